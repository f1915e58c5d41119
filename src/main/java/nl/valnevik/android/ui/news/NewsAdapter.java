/*
 * Shows a mixed list of NewsItem rows and AdView banners in a RecyclerView, choosing the view type
 * by each item's class. update swaps in a whole new list and redraws everything. Clicks reach
 * NewsHolder, which reads the current row and forwards its weather_id to the registered
 * ClickListener. In dual pane the adapter also keeps the highlighted article's weather_id in
 * mSelectedId. It repaints all rows when a tap changes the highlight.
 */
package nl.valnevik.android.ui.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.data.news.local.NewsItem;

/**
 * Items are NewsItem rows or the one AdView of the list. A row click reports the article's
 * weather_id, not its position, because the ad takes a position among the articles.
 */
class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_BANNER = 1;

    private final boolean mDualPane;
    /**
     * Starts empty, so getItemCount is 0 before the first update. The list given to update is kept
     * as it is, not copied.
     */
    private List<Object> mItems = Collections.emptyList();
    /**
     * Null when nobody listens; a tap still moves the dual-pane highlight in that case.
     */
    private ClickListener mClickListener;
    /**
     * weather_id of the highlighted article in dual pane; the first article until one is tapped.
     */
    private int mSelectedId = -1;

    interface ClickListener {
        void onNewsItemClicked(int newsId);
    }

    NewsAdapter(boolean dualPane) {
        mDualPane = dualPane;
    }

    void update(List<Object> items) {
        mItems = items;
        // An existing selection is kept even if that article is missing from the new list. Only
        // when nothing was selected yet does the first NewsItem win, skipping ads before it: [ad,
        // news 12, news 9] selects 12.
        if (mSelectedId == -1) {
            for (Object item : items) {
                if (item instanceof NewsItem) {
                    mSelectedId = ((NewsItem) item).weather_id();
                    break;
                }
            }
        }
        // The list was swapped without diffing, so every row is rebound.
        notifyDataSetChanged();
    }

    void addClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    void removeClickListener() {
        mClickListener = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an AdView is treated as a news row, which onBindViewHolder then
        // casts to NewsItem.
        return mItems.get(position) instanceof AdView ? TYPE_BANNER : TYPE_NEWS;
    }

    @Override
    public long getItemId(int position) {
        Object item = mItems.get(position);
        // Articles use their weather_id and every ad shares Long.MIN_VALUE. RecyclerView uses
        // these ids only when stable ids are enabled.
        return item instanceof NewsItem ? ((NewsItem) item).weather_id() : Long.MIN_VALUE;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.news_ad_holder, parent, false));
        }
        return new NewsHolder(inflater.inflate(R.layout.news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            AdView adView = (AdView) mItems.get(position);
            LinearLayout bannerHolder = ((BannerHolder) holder).mAdHolder;
            // Clears whatever this recycled holder showed before, so it holds only the ad added
            // below.
            bannerHolder.removeAllViews();
            // A view can have only one parent, so the ad leaves the holder that showed it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            bannerHolder.addView(adView);
            return;
        }

        NewsHolder newsHolder = (NewsHolder) holder;
        NewsItem item = (NewsItem) mItems.get(position);
        Context context = holder.itemView.getContext();

        newsHolder.title.setText(item.title());
        newsHolder.intro.setText(item.intro());
        newsHolder.date.setText(formatDate(item.date()));
        // The plural form is chosen by num_comments, and the same number fills the format
        // argument, so 1 gives the singular string.
        newsHolder.comments.setText(context.getResources().getQuantityString(R.plurals.news_num_comments,
                item.num_comments(), item.num_comments()));
        // When the image is empty, any pending Picasso load into this recycled ImageView is
        // cancelled and the image cleared. Without that, the earlier article's picture could
        // arrive late and show on this row.
        if (!item.image().isEmpty()) {
            Picasso.get().load(item.image()).fit().centerCrop().into(newsHolder.image);
        } else {
            Picasso.get().cancelRequest(newsHolder.image);
            newsHolder.image.setImageDrawable(null);
        }

        // The highlight shows only in dual pane; on a single pane every row stays transparent.
        boolean selected = mDualPane && item.weather_id() == mSelectedId;
        holder.itemView.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.news_row_selected) : Color.TRANSPARENT);
    }

    /**
     * The stored date is "yyyy-MM-dd HH:mm:ss" in CET, shown as in the article; an unparsable date
     * is shown as stored.
     */
    private static String formatDate(String date) {
        // Parsing and display both use CET, so the shown hours and minutes match the stored clock
        // time whatever the device's time zone.
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        storedFormat.setTimeZone(TimeZone.getTimeZone("CET"));
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());
        displayFormat.setTimeZone(TimeZone.getTimeZone("CET"));
        try {
            return displayFormat.format(storedFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static class BannerHolder extends RecyclerView.ViewHolder {
        final LinearLayout mAdHolder;

        BannerHolder(View view) {
            super(view);
            // This container inside news_ad_holder receives the AdView when the row is bound.
            mAdHolder = view.findViewById(R.id.bannerHolder);
        }
    }

    private class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;
        final TextView intro;
        final TextView date;
        final TextView comments;

        NewsHolder(View view) {
            super(view);
            image = view.findViewById(R.id.news_image);
            title = view.findViewById(R.id.news_title);
            intro = view.findViewById(R.id.news_intro);
            date = view.findViewById(R.id.news_date);
            comments = view.findViewById(R.id.news_num_comments);
            // The holder itself listens, so onClick reads the row's current position rather than
            // one captured at bind time.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // NO_POSITION occurs while the row is being removed or before a pending data change is
            // laid out; the click is then dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only NewsHolder registers this listener and it binds only news positions, so the
            // item here is read as a NewsItem.
            int newsId = ((NewsItem) mItems.get(position)).weather_id();
            if (mDualPane) {
                mSelectedId = newsId;
                // Rebinding every row moves the highlight off the old row and onto the tapped one.
                notifyDataSetChanged();
            }
            if (mClickListener != null) {
                mClickListener.onNewsItemClicked(newsId);
            }
        }
    }
}
