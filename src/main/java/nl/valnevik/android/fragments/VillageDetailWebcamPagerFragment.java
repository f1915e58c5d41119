/*
 * Lists every webcam URL for one village, joined with the village's name and country and sorted by
 * sort, and pages through them with one VillageDetailWebcamFragment per row under an underline
 * indicator. onCreateView sets the village id from saved state or from the arguments, and the
 * loader started in onViewCreated then binds that id into its query. When the cursor arrives, the
 * action bar title is set, a screen view is sent, the banner is set up for the village's country,
 * and an adapter that reads straight from the cursor is attached. A new banner request is sent on
 * every page change and on every resume after the first load. The page listener is removed in
 * onDestroyView, but the AdView lives until onDestroy.
 */
package nl.valnevik.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VolleyHelper;

public class VillageDetailWebcamPagerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    @SuppressWarnings("unused")
    private static final String TAG = VillageDetailWebcamPagerFragment.class.getSimpleName();
    private ViewPager mPager;
    private UnderlinePageIndicator mIndicator;
    private AdView mAdView;
    private DatabaseHelper mDatabase;
    private int mVillageId;
    /**
     * Kept from onCreateView so onLoadFinished can reach the support action bar.
     */
    private AppCompatActivity mActivity;
    private LinearLayout mAdHolder;
    /**
     * Set by setupAdView when ads are allowed; onResume uses it to request a fresh ad, and it
     * stays null until a load has delivered a country.
     */
    private String mCountry;
    /**
     * Each page selection sends a new ad request with a content URL built from the village id;
     * nothing is sent when there is no AdView or the fragment is detached.
     */
    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (null != mAdView && isAdded()) {
                AdRequest.Builder builder = new AdRequest.Builder()
                        .setContentUrl(String.format(Locale.getDefault(), "https://skiresorts.example/d/%d", mVillageId));
                mAdView.loadAd(builder.build());
            }
        }
    };
    /**
     * The inflated root; onLoadFinished does nothing while it is null.
     */
    private View mLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.village_webcam_pager, container, false);
        RelativeLayout webcamWrapper = mLayout.findViewById(R.id.webcam_wrapper);
        ViewCompat.setOnApplyWindowInsetsListener(webcamWrapper, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);

            return windowInsets;
        });
        mActivity = (AppCompatActivity) requireActivity();
        VolleyHelper.init(requireActivity());
        mDatabase = DatabaseHelper.getInstance(requireActivity());
        mPager = mLayout.findViewById(R.id.viewpager);
        mPager.setOffscreenPageLimit(0);
        mAdHolder = mLayout.findViewById(R.id.adHolder);
        mIndicator = mLayout.findViewById(R.id.indicator);

        // Saved state takes priority over the arguments, and the two use different keys:
        // "villageId" is saved, "id" is read from the arguments.
        if (null != savedInstanceState) {
            mVillageId = savedInstanceState.getInt("villageId");
        } else {
            mVillageId = getArguments().getInt("id");
        }

        return mLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("villageId", mVillageId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoader reuses an existing loader with this id, so a recreated view gets the cached
        // cursor again without a new query.
        LoaderManager.getInstance(this).initLoader(CommonUtilities.LOAD_WEBCAMS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns one row per webcam, and every row repeats the same oord and land because the
        // join is restricted to one village.
        return new SQLiteCursorLoader(requireActivity(), mDatabase, "SELECT favorieten_webcams.url, favorieten.oord, favorieten.land FROM favorieten_webcams INNER JOIN favorieten ON favorieten_webcams.oord_id = favorieten.oord_id WHERE favorieten.oord_id = ? ORDER BY sort ASC", new String[]{String.valueOf(mVillageId)});
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Also skips the delivery when the view is gone, the fragment is detached, or it is being
        // removed, since getResources and child fragment transactions need an attached fragment.
        if (data != null && data.getCount() > 0 && null != mLayout && isAdded() && !isRemoving()) {
            data.moveToFirst();

            final ActionBar actionBar = mActivity.getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(getResources().getString(R.string.title_webcams) + " " + data.getString(data.getColumnIndexOrThrow("oord")));
            }

            // The country from the first row chooses the banner's ad unit.
            setupAdView(data.getString(data.getColumnIndexOrThrow("land")));

            AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favorieten Detail Webcams - " + data.getString(data.getColumnIndexOrThrow("oord")));

            // The adapter reads rows lazily from this cursor whenever it builds a page, so the
            // cursor has to stay usable for as long as the adapter is attached.
            mPager.setAdapter(new WebcamFragmentAdapter(getChildFragmentManager(), data));
            mIndicator.setFades(false);
            mIndicator.setViewPager(mPager);
            mPager.addOnPageChangeListener(mPageChangeListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first load mCountry is null and nothing happens here; onLoadFinished sets up
        // the ad instead.
        if (null != mCountry) {
            setupAdView(mCountry);
        }
    }

    @Override
    public void onDestroyView() {
        if (null != mPager) {
            // The listener is removed with the view that owns the pager; onLoadFinished adds it
            // again.
            mPager.removeOnPageChangeListener(mPageChangeListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The AdView outlives view recreation; setupAdView moves it into the new holder, and it is
        // destroyed only here.
        if (null != mAdView) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }


    /**
     * With consent, creates the AdView once, attaches it to the current holder and sends a
     * request; without consent it hides the holder. If the holder is null, no request is sent and
     * mCountry is left unchanged.
     */
    private void setupAdView(final String country) {
        final GoogleMobileAdsConsentManager consentManager = new GoogleMobileAdsConsentManager(requireActivity());
        if (consentManager.getCanRequestAds()) {
            if (null != mAdHolder) {

                mCountry = country;

                // The AdView and its unit id are created only once per fragment. Later calls reuse
                // it with the unit chosen the first time and send a new request.
                if (null == mAdView) {
                    mAdView = new AdView(requireActivity());
                    String unitId = getString(R.string.banner_ad_webcams_generic);

                    // The country is passed through CommonUtilities.ucFirst and compared with the
                    // country string resources; when none matches, the generic unit is kept.
                    if (getString(R.string.country_de).equals(CommonUtilities.ucFirst(country))) {
                        unitId = getString(R.string.banner_ad_webcams_specific_de);
                    } else if (getString(R.string.country_fr).equals(CommonUtilities.ucFirst(country))) {
                        unitId = getString(R.string.banner_ad_webcams_specific_fr);
                    } else if (getString(R.string.country_au).equals(CommonUtilities.ucFirst(country))) {
                        unitId = getString(R.string.banner_ad_webcams_specific_au);
                    } else if (getString(R.string.country_ch).equals(CommonUtilities.ucFirst(country))) {
                        unitId = getString(R.string.banner_ad_webcams_specific_ch);
                    }

                    mAdView.setAdUnitId(unitId);
                    mAdView.setAdSize(AdSize.LARGE_BANNER);
                    mAdHolder.removeAllViews();
                    mAdHolder.addView(mAdView);

                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The holder is shown once an ad loads; there is no failure callback,
                            // so after a failed load the holder's visibility is left as it was.
                            mAdHolder.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // After the view is recreated, the reused AdView still sits in the old holder. A
                // View can have only one parent, and addView throws if it already has one, so it
                // is detached from that parent first.
                if (mAdView.getParent() != mAdHolder) {
                    if (mAdView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    }
                    mAdHolder.removeAllViews();
                    mAdHolder.addView(mAdView);
                }

                AdRequest.Builder builder = new AdRequest.Builder()
                        .setContentUrl(String.format(Locale.getDefault(), "https://skiresorts.example/d/%d", mVillageId));
                mAdView.loadAd(builder.build());
            }
        } else {
            if (null != mAdHolder) {
                // Only the holder is hidden; an AdView created earlier is neither removed nor
                // destroyed here.
                mAdHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    /**
     * Pages over the rows of a webcam cursor; each page gets the url and oord values of its row.
     */
    public static class WebcamFragmentAdapter extends FragmentStatePagerAdapter {
        private final Cursor mCursor;
        /**
         * The null check is made once, in the constructor, and getCount relies on it.
         */
        private final Boolean mCursorOk;

        public WebcamFragmentAdapter(FragmentManager fm, Cursor cursor) {
            super(fm);
            mCursor = cursor;
            mCursorOk = null != mCursor;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Moves the shared cursor to the requested row before reading it, so each page reads
            // its own row; positions run from 0 to getCount() - 1.
            mCursor.moveToPosition(position);
            String url = mCursor.getString(mCursor.getColumnIndexOrThrow("url"));
            return VillageDetailWebcamFragment.newInstance(url, mCursor.getString(mCursor.getColumnIndexOrThrow("oord")));
        }

        @Override
        public int getCount() {
            // A null cursor gives an empty pager.
            if (!mCursorOk) {
                return 0;
            } else {
                return mCursor.getCount();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page as removed when the data set changes, so all
            // pages are rebuilt from the cursor instead of being reused.
            return POSITION_NONE;
        }
    }
}
