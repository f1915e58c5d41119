/*
 * Binds a mixed list for the favorites screen in which String entries mark ad slots and other
 * entries are FavoriteListItem rows. The first non-empty load creates one AdView per String entry,
 * once consent allows ad requests, and slots at index 3 or lower share the first stored AdView and
 * success flag while later slots use the second. Ad listener callbacks store the loaded view or
 * the failure and rebind their slot. onBindViewHolder then moves the stored AdView into that
 * slot's holder or hides the slot. Taps and long presses on rows are forwarded to a ClickListener
 * with the village id.
 */
package nl.valnevik.android.ui.favorites;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.models.FavoriteListItem;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.Typefaces;

import timber.log.Timber;

class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: getItemViewType returns BANNER for any String entry and FAVORITE for everything
     * else.
     */
    static final int FAVORITE = 1;

    static final int BANNER = 0;

    /**
     * Parses measurement timestamps stored as yyyy-MM-dd HH:mm:ss; one instance is reused across
     * binds.
     */
    private final SimpleDateFormat mDatabaseDateFormat;
    /**
     * Starts as an empty list so getItemCount is zero before loadFavorites; the list passed in is
     * kept as is, not copied.
     */
    private List<Object> mItems;

    private ClickListener mClickListener;
    /**
     * Becomes true once ads have been requested, so later loads create no new AdViews; it stays
     * false while consent forbids requests, so initAds can try again.
     */
    private boolean didLoadAd = false;
    /**
     * Both flags start true so a slot is not hidden before its ad answers; a failure sets the flag
     * false and a later successful load sets it back. Slots at index 3 or lower use the first
     * flag, later ones the second.
     */
    private boolean adLoadSuccess = true;
    private boolean adLoadSuccess2 = true;
    private final Activity activity;
    private AdView mAdView;
    private AdView mAdView2;
    private final GoogleMobileAdsConsentManager consentManager;

    FavoritesAdapter(Activity activity) {
        mDatabaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        mItems = Collections.emptyList();
        this.activity = activity;
        this.consentManager = new GoogleMobileAdsConsentManager(activity);
    }

    /**
     * Replaces the whole list and redraws every row, then requests ads on the first non-empty
     * load.
     */
    public void loadFavorites(List<Object> items) {
        mItems = items;

        this.notifyDataSetChanged();

        if (!didLoadAd && mItems.size() > 0) {
            createAdView();
        }
    }

    /**
     * Runs the same check as loadFavorites without touching the list, so ads can be requested
     * later once consentManager allows it.
     */
    public void initAds() {
        if (!didLoadAd && mItems.size() > 0) {
            createAdView();
        }
    }

    /**
     * When consent allows, walks the list and builds one medium-rectangle AdView per String entry.
     * An entry at index 4 or beyond uses the second ad unit and lower ones the first; with String
     * entries at indexes 2 and 6, index 2 gets the first unit and index 6 the second. When
     * requests are not allowed nothing happens and didLoadAd stays false.
     */
    private void createAdView() {
        if (consentManager.getCanRequestAds()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setContentUrl("https://www.snowreport.example/");

            for (int i = 0; i < mItems.size(); i++) {
                if (!(mItems.get(i) instanceof String)) continue;

                final AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                if (i > 3) {
                    adView.setAdUnitId(activity.getString(R.string.banner_ad_home_tag2));
                } else {
                    adView.setAdUnitId(activity.getString(R.string.banner_ad_home_tag));
                }
                adView.loadAd(adRequestBuilder.build());

                // Copied into a final local so the listener can refer to the slot index it was
                // created for.
                final int position = i;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // The same split at index 3 used for the ad unit decides which stored view
                        // and flag this ad fills; notifyItemChanged then rebinds the slot so the
                        // ad gets attached.
                        if (position <= 3) {
                            mAdView = adView;
                            adLoadSuccess = true;
                        } else {
                            mAdView2 = adView;
                            adLoadSuccess2 = true;
                        }

                        notifyItemChanged(position);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        // A failure marks the slot's flag false and rebinds the slot, which hides
                        // its holder.
                        Timber.d("AD LOAD ERROR: %s", adError);
                        if (position <= 3) {
                            adLoadSuccess = false;
                        } else {
                            adLoadSuccess2 = false;
                        }

                        notifyItemChanged(position);
                    }
                });
            }
            didLoadAd = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof String) {
            return BANNER;
        }

        return FAVORITE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case BANNER: {
                View view = inflater.inflate(R.layout.favorites_ad_holder, parent, false);
                return new BannerHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.favorites_row, parent, false);
                return new FavoritesHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case BANNER: {
                // Picks the first or second stored ad by position, using the same split as when
                // the ads were made. A loaded ad makes the holder visible and is moved into it; a
                // failed one collapses and hides the holder; while the ad is still pending with
                // its flag true, the holder is left untouched.
                AdView adView = mAdView;
                boolean loadSuccess = adLoadSuccess;
                if (position > 3) {
                    adView = mAdView2;
                    loadSuccess = adLoadSuccess2;
                }

                if (adView != null && loadSuccess) {
                    final BannerHolder bannerHolder = (BannerHolder) holder;
                    bannerHolder.mAdHolder.setVisibility(View.VISIBLE);
                    bannerHolder.mAdHolder.removeAllViews();
                    // These padding values are raw pixels, not density-scaled.
                    bannerHolder.mAdHolder.setPadding(0, 16, 0, 16);

                    // Detach the ad from a previous holder before adding it here
                    ViewGroup parent = (LinearLayout) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    bannerHolder.mAdHolder.addView(adView);
                } else if (!loadSuccess) {
                    final BannerHolder bannerHolder = (BannerHolder) holder;

                    bannerHolder.mAdHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bannerHolder.mAdHolder.setVisibility(View.GONE);
                }

                break;
            }
            case FAVORITE: {
                FavoriteListItem item = (FavoriteListItem) mItems.get(position);
                FavoritesHolder favoritesHolder = (FavoritesHolder) holder;

                favoritesHolder.mVillage.setText(item.getOord());
                // A missing snow height is shown as "0" rather than as an empty field.
                favoritesHolder.mHeightMountain.setText(item.getSneeuw_berg() == null ? "0" : item.getSneeuw_berg());
                favoritesHolder.mHeightValley.setText(item.getSneeuw_dal() == null ? "0" : item.getSneeuw_dal());

                // With no measurement date, the date view is cleared in this bind.
                favoritesHolder.mDate.setText("");
                // A null date counts as empty, so the date view stays cleared.
                String favstring = item.getSneeuw_meetdatum() == null ? "" : item.getSneeuw_meetdatum();
                if (!favstring.isEmpty()) {
                    try {
                        // parse date string from database
                        Date favdate = mDatabaseDateFormat.parse(favstring);

                        // Get the strings for today, yesterday and the day before yesterday
                        String today = activity.getString(R.string.today);
                        String yesterday = activity.getString(R.string.yesterday);
                        String before = activity.getString(R.string.day_before_yesterday);

                        // Create the dates for today, yesterday and the day before yesterday
                        Calendar c = Calendar.getInstance();
                        Date datetoday = c.getTime();
                        c.add(Calendar.DATE, -1);
                        Date dateyesterday = c.getTime();
                        c.add(Calendar.DATE, -1);
                        Date datebefore = c.getTime();

                        // Format dates properly
                        final SimpleDateFormat onlyDateDisplayFormat = new SimpleDateFormat(activity.getString(R.string.date_ddmmyyyy), Locale.getDefault());
                        final SimpleDateFormat dateTimeDisplayFormat = new SimpleDateFormat(activity.getString(R.string.date_ddmmyyyyHHMM), Locale.getDefault());

                        // Get favitem date in correct format
                        String resultdate = dateTimeDisplayFormat.format(favdate);

                        // The first ten characters of the formatted timestamp are compared with
                        // the date-only text for today, yesterday and the day before; on a match
                        // that date text is replaced by the matching word, so a reading from
                        // yesterday shows the yesterday word followed by the time. This relies on
                        // the date_ddmmyyyy pattern producing exactly the first ten characters of
                        // date_ddmmyyyyHHMM.
                        if (resultdate.substring(0, 10).equals(onlyDateDisplayFormat.format(datetoday))) {
                            resultdate = resultdate.replace(onlyDateDisplayFormat.format(datetoday), today);
                        }
                        if (resultdate.substring(0, 10).equals(onlyDateDisplayFormat.format(dateyesterday))) {
                            resultdate = resultdate.replace(onlyDateDisplayFormat.format(dateyesterday), yesterday);
                        }
                        if (resultdate.substring(0, 10).equals(onlyDateDisplayFormat.format(datebefore))) {
                            resultdate = resultdate.replace(onlyDateDisplayFormat.format(datebefore), before);
                        }

                        // Appends the localized hour word after the date and time.
                        favoritesHolder.mDate.setText(String.format(Locale.getDefault(), "%s %s", resultdate, activity.getString(R.string.hour)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // On a parse failure the stored string is shown unformatted.
                        favoritesHolder.mDate.setText(item.getSneeuw_meetdatum());
                    }
                }
                final Resources resources = activity.getResources();
                String icon = item.getIcon();
                if (icon != null) {
                    // The icon string is looked up as a drawable name in this app's package; with
                    // a null icon the image view is not touched in this bind.
                    int resourceId = resources.getIdentifier(icon, "drawable",
                            activity.getPackageName());
                    favoritesHolder.mImage.setImageResource(resourceId);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holder clicks check mClickListener for null, so removeClickListener can be called at any
     * time to stop forwarding.
     */
    void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void removeClickListener() {
        this.mClickListener = null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id identifies a slot, not a particular favorite.
        return position;
    }

    private static class BannerHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mAdHolder;

        BannerHolder(View itemView) {
            super(itemView);
            mAdHolder = itemView.findViewById(R.id.bannerHolder);
        }
    }

    private class FavoritesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView mImage;
        final TextView mVillage;
        final TextView mHeightMountain;
        final TextView mHeightValley;
        final TextView mDate;
        final TextView mIconView;

        FavoritesHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.weatherimg);
            mVillage = itemView.findViewById(R.id.oord);
            mHeightMountain = itemView.findViewById(R.id.snowheight1);
            mHeightValley = itemView.findViewById(R.id.snowheight2);
            mDate = itemView.findViewById(R.id.dateview);
            mIconView = itemView.findViewById(R.id.refresh);
            // The refresh view is drawn with the icon font loaded from assets.
            mIconView.setTypeface(Typefaces.get(itemView.getContext(), "fonts/fontawesome-webfont.ttf"));

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the holder has no adapter position, such as during removal, and
            // taps on any entry that is not a favorite.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) { return; }
            if (!(mItems.get(getBindingAdapterPosition()) instanceof FavoriteListItem)) { return; }

            if (mClickListener != null) {
                mClickListener.onFavoriteSelected(((FavoriteListItem) mItems.get(getBindingAdapterPosition())).getOord_id());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) { return true; }
            if (!(mItems.get(getBindingAdapterPosition()) instanceof FavoriteListItem)) { return true; }
            if (mClickListener != null) {
                mClickListener.onLongClick(
                        ((FavoriteListItem) mItems.get(getBindingAdapterPosition())).getOord_id(),
                        ((FavoriteListItem) mItems.get(getBindingAdapterPosition())).getOord()
                );
            }
            // Always returns true, consuming the long press so it never also counts as a normal
            // click.
            return true;
        }
    }

    public interface ClickListener {
        void onFavoriteSelected(long villageId);

        void onLongClick(long villageId, String villageName);
    }
}
