/*
 * Feeds a RecyclerView with a mixed list. The string markers "TOGGLE" and "BANNER" become a
 * photos-only switch row and an ad row, and every other item is bound as a LiveUpdate row.
 * loadData swaps in the list, and createAdView requests a single medium-rectangle ad whose arrival
 * triggers a full rebind. onBindViewHolder fills update rows with the place name, message,
 * thumbnail, like state, comment count and a relative date. Taps, like presses and switch changes
 * go through a ClickListener held in a static field, so setting or removing it on one adapter
 * affects every instance. In two-pane mode the adapter also tracks and highlights the selected
 * row.
 */
package nl.valnevik.android.ui.liveupdates;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.utilities.Truss;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveUpdatesAdapter extends RecyclerView.Adapter {

    public static final String ROW_TOGGLE = "TOGGLE";
    public static final String ROW_BANNER = "BANNER";

    private static final int TYPE_TOGGLE = 1;
    private static final int TYPE_BANNER = 2;

    private final Context mContext;
    private final boolean mDualPane;
    /**
     * Starts as an immutable empty list, so getItemCount is 0 until loadData supplies items.
     */
    private List<Object> mItems = Collections.emptyList();
    /**
     * Parses the stored timestamp of each update; one instance is reused for every bind.
     */
    private final SimpleDateFormat mDatabaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Static: a single listener shared by all adapter instances and their holders.
     */
    private static ClickListener mClickListener;
    /**
     * Only used in dual-pane mode. Starting at 0 highlights the first row before any tap.
     */
    private int mSelectedPosition = 0;
    private boolean mShowOnlyPhotos;
    /**
     * Set only after an ad has loaded; until then banner rows stay hidden.
     */
    private AdView mAdView;
    /**
     * Guards createAdView so that at most one ad request is made per adapter.
     */
    private boolean didLoadAd = false;

    /**
     * Constructs new instance.
     *
     * @param twoPane Indicates if two-pane mode is used
     */
    public LiveUpdatesAdapter(final boolean twoPane, final boolean showOnlyPhotos, final Context context) {
        mDualPane = twoPane;
        mShowOnlyPhotos = showOnlyPhotos;
        mContext = context;
    }

    public void loadData(List<Object> items) {
        // List.equals compares element by element, so passing an equal list skips the full
        // refresh. A different list is kept by reference and is not copied.
        if(!mItems.equals(items)) {
            mItems = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches most recent LiveUpdate in datasource.
     *
     * @return The LiveUpdate if the last item is one, null otherwise
     */
    LiveUpdate getLastItemInList() {
        // Returns null for an empty list or when the last entry is a marker string such as a
        // banner.
        if (mItems.size() > 0) {
            Object obj = mItems.get(mItems.size() - 1);
            if (obj instanceof LiveUpdate) {
                return (LiveUpdate) obj;
            }
        }
        return null;
    }

    public void createAdView(final String adUnitId) {
        if (!didLoadAd) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setContentUrl("https://www.ski-app.example/");

            final AdView adView = new AdView(this.mContext);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(adUnitId);
            adView.loadAd(builder.build());
            // Both outcomes rebind all rows. Success stores the view so banner rows show it;
            // failure leaves mAdView null so they stay hidden.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    mAdView = adView;
                    notifyDataSetChanged();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);

                    notifyDataSetChanged();
                }
            });
            // Set right after the request rather than on success, so a failed load is not retried
            // by later calls.
            didLoadAd = true;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        Object item = mItems.get(position);
        // Strings other than the two markers, and all non-strings, fall through to the default
        // type 0. onCreateViewHolder and onBindViewHolder treat that type as a LiveUpdate row.
        if (item instanceof String) {
            if (item.equals(ROW_TOGGLE)) {
                return TYPE_TOGGLE;
            } else if (item.equals(ROW_BANNER)) {
                return TYPE_BANNER;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view;

        switch (viewType) {
            case TYPE_TOGGLE:
                view = layoutInflater.inflate(R.layout.toggle_row, viewGroup, false);
                holder = new ToggleViewHolder(view);
                break;
            case TYPE_BANNER:
                view = layoutInflater.inflate(R.layout.village_live_updates_ad_holder, viewGroup, false);
                holder = new BannerHolder(view);
                break;
            default:
                view = layoutInflater.inflate(R.layout.live_update_row, viewGroup, false);
                holder = new UpdateHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        String dorpName;
        String msg;
        LiveUpdate lu;
        switch (holder.getItemViewType()) {
            case TYPE_TOGGLE:
                break;
            case TYPE_BANNER:
                BannerHolder bannerHolder = (BannerHolder) holder;
                // Hidden by default, so a banner slot takes no space until an ad exists.
                bannerHolder.mAdHolder.setVisibility(View.GONE);

                if (mAdView != null) {
                    bannerHolder.mAdHolder.removeAllViews();

                    // setPadding takes pixels, so this is 16 px above and below, not dp.
                    bannerHolder.mAdHolder.setPadding(0, 16, 0, 16);
                    // A View can have only one parent, so the single AdView is detached from
                    // whichever banner row showed it last before being added here. Only one banner
                    // row displays the ad at a time. The cast expects that earlier parent to be a
                    // banner holder's LinearLayout.
                    final LinearLayout parent = (LinearLayout) mAdView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    bannerHolder.mAdHolder.setVisibility(View.VISIBLE);

                    bannerHolder.mAdHolder.addView(mAdView);
                }
                break;
            default:
                final UpdateHolder updateHolder = (UpdateHolder) holder;
                Context context = updateHolder.mContext;
                lu = (LiveUpdate) mItems.get(position);
                // In dual-pane mode the row at mSelectedPosition is tinted as pressed and every
                // other row is set to white. The reset matters because recycled views keep their
                // previous background.
                if (mSelectedPosition == position && mDualPane) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.favorite_list_item_background_pressed));
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                msg = lu.message();
                if (msg == null) {
                    msg = "";
                }

                dorpName = lu.dorpnaam();
                if (dorpName == null) {
                    dorpName = "";
                }

                // Liked state
                setLikedState(holder, lu.liked());

                // Thumbnail, if any
                String imgUrl = lu.url_thumbnail();
                // Rows with a thumbnail hide the divider; rows without one hide the image and show
                // the divider instead.
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    updateHolder.imgView.setVisibility(View.VISIBLE);
                    Picasso.get().load(lu.url_thumbnail()).centerCrop().fit().into(updateHolder.imgView);
                    updateHolder.divider.setVisibility(View.GONE);
                } else {
                    updateHolder.imgView.setVisibility(View.GONE);
                    updateHolder.divider.setVisibility(View.VISIBLE);
                }

                // The literal text "null" counts as no message. With both parts, the place name is
                // shown in the alternate colour, followed by ": " and the message in the default
                // colour. With only one part, that part alone is shown; with neither, the text is
                // cleared.
                if (msg.length() > 0 && !msg.equals("null")) {
                    if(dorpName.length() > 0) {
                        final Truss truss = new Truss();
                        truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_text_color_alt)))
                                .append(dorpName)
                                .append(": ")
                                .popSpan()
                                .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_text_color)))
                                .append(msg);
                        updateHolder.location.setText(truss.build());
                    } else{
                        updateHolder.location.setText(msg);
                    }
                } else if(dorpName.length() > 0){
                    final Truss truss = new Truss();
                    truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_text_color_alt)))
                            .append(dorpName);
                    updateHolder.location.setText(truss.build());
                } else {
                    updateHolder.location.setText("");
                }

                int reactiesCount = 0;
                try {
                    // reacties holds JSON array text, and only its length is used. If it does not
                    // parse, the count stays 0. Three entries give "3" with the plural comments
                    // string; exactly one gives the singular comment string.
                    JSONArray reacties = new JSONArray(lu.reacties());
                    reactiesCount = reacties.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String reactieText = String.format(Locale.getDefault(),
                        "%d %s", reactiesCount, (reactiesCount == 1 ?
                                mContext.getResources().getString(R.string.comment) :
                                mContext.getResources().getString(R.string.comments)));

                // Combines the like count and the comment text through the num_cool_and_comments
                // format string.
                updateHolder.coolAndComments.setText(mContext.getString(R.string.num_cool_and_comments,
                        lu.likes(), reactieText));

                try {
                    Date date = mDatabaseDateFormat.parse(lu.datum_foto());

                    String todayString = mContext.getString(R.string.today);
                    String yesterdayString = mContext.getString(R.string.yesterday);
                    String beforeYesterdayString = mContext.getString(R.string.day_before_yesterday);

                    // today, yesterday and beforeYesterday are the current moment minus 0, 1 and 2
                    // days; only their formatted day parts are used.
                    Calendar calendar = Calendar.getInstance();

                    Date today = calendar.getTime();
                    calendar.add(Calendar.DATE, -1);
                    Date yesterday = calendar.getTime();
                    calendar.add(Calendar.DATE, -1);
                    Date beforeYesterday = calendar.getTime();

                    SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.date_ddmmyyyy), Locale.getDefault());
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(mContext.getString(R.string.date_ddmmyyyyHHMM), Locale.getDefault());
                    String formattedDate = dateTimeFormat.format(date);

                    // The first ten characters of the formatted date-time are taken as its day
                    // part and compared with each reference day. On a match that day text is
                    // replaced by the label, so a photo from yesterday reads as the yesterday
                    // label followed by its time.
                    if (formattedDate.substring(0, 10).equals(dateFormat.format(today))) {
                        formattedDate = formattedDate.replace(dateFormat.format(today), todayString);
                    }

                    if (formattedDate.substring(0, 10).equals(dateFormat.format(yesterday))) {
                        formattedDate = formattedDate.replace(dateFormat.format(yesterday), yesterdayString);
                    }

                    if (formattedDate.substring(0, 10).equals(dateFormat.format(beforeYesterday))) {
                        formattedDate = formattedDate.replace(dateFormat.format(beforeYesterday), beforeYesterdayString);
                    }

                    // The uploader's name is appended after a bullet when it is present.
                    if (lu.name() != null && !lu.name().isEmpty()) {
                        updateHolder.dateView.setText(String.format("%s \u2022 %s", formattedDate, lu.name()));
                    } else {
                        updateHolder.dateView.setText(formattedDate);
                    }
                } catch (ParseException e) {
                    // An unparseable timestamp leaves the date line empty instead of failing the
                    // bind.
                    updateHolder.dateView.setText("");
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Casts to UpdateHolder, so it must only be called for update rows. Liked shows ic_cool_on,
     * the default text colour and liked_txt; otherwise it shows ic_cool_off, the alternate colour
     * and like_txt.
     */
    private void setLikedState(final RecyclerView.ViewHolder holder, final boolean liked) {
        if (liked) {
            ((UpdateHolder)holder).likeImg.setImageResource(R.drawable.ic_cool_on);
            ((UpdateHolder)holder).likeTxt.setTextColor(ContextCompat.getColor(((UpdateHolder) holder).mContext, R.color.default_text_color));
            ((UpdateHolder)holder).likeTxt.setText(((UpdateHolder)holder).mContext.getResources().getText(R.string.liked_txt));
        } else {
            ((UpdateHolder)holder).likeImg.setImageResource(R.drawable.ic_cool_off);
            ((UpdateHolder)holder).likeTxt.setTextColor(ContextCompat.getColor(((UpdateHolder) holder).mContext, R.color.default_text_color_alt));
            ((UpdateHolder)holder).likeTxt.setText(((UpdateHolder)holder).mContext.getResources().getText(R.string.like_txt));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(final int position) {
        // Ids are row positions, not item identities.
        return position;
    }

    public void setOnItemClickListener(final ClickListener clickListener) {
        // Writes the static field, replacing the listener for every adapter instance.
        LiveUpdatesAdapter.mClickListener = clickListener;
    }

    public void removeClickListener() {
        // Clearing the listener also stops switch changes from being stored, because the toggle
        // holder only updates mShowOnlyPhotos while a listener is set.
        LiveUpdatesAdapter.mClickListener = null;
    }

    /**
     * onLikeClicked receives the row's current liked state and like count; onPhotoToggle receives
     * the switch's new checked state.
     */
    public interface ClickListener {
        void onUpdateSelected(int app_fotos_id, int dorpen_id);
        void onLikeClicked(int app_fotos_id, boolean liked, int likes);

        void onPhotoToggle(boolean checked);
    }

    /**
     * The whole row and its like button both use this holder as their click listener; onClick
     * tells them apart by view id.
     */
    private class UpdateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final Context mContext;
        final View likeButton;
        final ImageView likeImg;
        final TextView likeTxt;
        final TextView location;
        final TextView coolAndComments;
        final ImageView imgView;
        final TextView dateView;
        final View divider;

        UpdateHolder(final View view) {
            super(view);

            mContext = view.getContext();
            location = view.findViewById(R.id.location);
            coolAndComments = itemView.findViewById(R.id.cool_and_comments);
            imgView = itemView.findViewById(R.id.image);
            dateView = itemView.findViewById(R.id.dateview);
            likeButton = view.findViewById(R.id.like_btn);
            likeImg = view.findViewById(R.id.like_img);
            likeTxt = view.findViewById(R.id.like_txt);
            divider = view.findViewById(R.id.divider);

            view.setOnClickListener(this);
            likeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Taps made while the row has no adapter position, such as during removal or a pending
            // rebind, are ignored.
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            LiveUpdate lu = (LiveUpdate) LiveUpdatesAdapter.this.mItems.get(position);
            int id = view.getId();
            // A tap on the view with id live_update_row selects the update; a tap on like_btn
            // reports a like instead.
            if (id == R.id.live_update_row) {
                if (mDualPane) {
                    // The previous and the new selection are both refreshed, so the old row loses
                    // its tint and the new one gains it.
                    notifyItemChanged(mSelectedPosition);
                    mSelectedPosition = position;
                    notifyItemChanged(mSelectedPosition);
                }
                if (mClickListener != null) {
                    mClickListener.onUpdateSelected(lu.app_fotos_id(), lu.dorpen_id());
                }
            } else if (id == R.id.like_btn) {
                if (mClickListener != null) {
                    mClickListener.onLikeClicked(lu.app_fotos_id(), lu.liked(), lu.likes());
                }
            }
        }
    }

    private class ToggleViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        private final SwitchCompat mToggle;

        ToggleViewHolder(final View view) {
            super(view);

            mToggle = view.findViewById(R.id.togglePhoto);
            // The initial state is set before the listener is attached, so restoring it does not
            // fire onPhotoToggle.
            mToggle.setChecked(mShowOnlyPhotos);
            mToggle.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Without a listener the change is neither stored nor reported, so a rebound toggle
            // row shows the old value.
            if (mClickListener != null) {
                mShowOnlyPhotos = isChecked;
                mClickListener.onPhotoToggle(isChecked);
            }
        }
    }

    /**
     * Only wraps the container that receives the shared AdView when the row is bound.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mAdHolder;

        BannerHolder(final View view) {
            super(view);

            mAdHolder = view.findViewById(R.id.bannerHolder);
        }

    }

}
