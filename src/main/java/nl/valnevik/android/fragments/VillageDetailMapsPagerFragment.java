/*
 * Looks up one village's row in favorieten, parses the JSON array in its pistekaarten column into
 * PisteMap objects, and pages through them with one child fragment per map. onCreate reads the
 * village id from the arguments, and the loader that onCreateView restarts binds that id into its
 * query. onLoadFinished refills the shared list, sets the action bar title and a fresh adapter,
 * and attaches the circle indicator only when there are at least two maps. When consent allows, a
 * banner ad is placed in a wrapper that is shown when an ad loads and hidden when loading fails.
 * The banner is destroyed together with the view.
 */
package nl.valnevik.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.google.android.gms.ads.LoadAdError;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.models.PisteMap;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.SQLiteCursorLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class VillageDetailMapsPagerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = VillageDetailMapsPagerFragment.class.getSimpleName();
    /**
     * Passed by reference to MapsAdapter, so the adapter serves whatever this list holds; each
     * load clears it and refills it in place.
     */
    private final List<PisteMap> mMapsList = new ArrayList<>();
    private ViewPager mPager;
    private int mVillageId;
    private CirclePageIndicator mIndicator;
    /**
     * Created in onCreate; onCreateView asks it whether ads may be requested before it builds any
     * banner.
     */
    GoogleMobileAdsConsentManager consentManager;
    /**
     * Stays null when consent does not allow ads, which is why onDestroyView checks it before
     * destroying.
     */
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentManager = new GoogleMobileAdsConsentManager(requireActivity());
        // Bundle.getInt gives 0 when the "villageId" key is absent, and the query then runs with
        // that value.
        mVillageId = getArguments().getInt("villageId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.village_maps_pager, container, false);
        mPager = view.findViewById(R.id.maps_pager);

        ConstraintLayout mapsWrapper = view.findViewById(R.id.maps_wrapper);
        // Adds the system bar bottom inset as bottom padding and keeps the other padding, so the
        // pager and banner stay clear of the navigation bar; the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mapsWrapper, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);

            return windowInsets;
        });

        mIndicator = view.findViewById(R.id.indicator);
        mIndicator.setSnap(true);

        if (consentManager.getCanRequestAds()) {
            mAdView = new AdView(requireContext());
            mAdView.setAdUnitId(getString(R.string.banner_ad_piste_maps));
            mAdView.setAdSize(AdSize.LARGE_BANNER);

            final FrameLayout adWrapper = view.findViewById(R.id.adWrapper);
            // Empties the wrapper first so the new AdView is its only child.
            adWrapper.removeAllViews();
            adWrapper.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .setContentUrl("https://www.skiresorts.example/")
                    .build();

            mAdView.loadAd(adRequest);
            // The wrapper's visibility follows the outcome: visible once an ad arrives, gone if
            // the request fails.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adWrapper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adWrapper.setVisibility(View.GONE);
                }
            });
        }

        // restartLoader discards any earlier loader with this id, so every new view runs the query
        // again instead of receiving a cached cursor.
        LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_PISTE_MAPS, null, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The AdView belongs to this view hierarchy, so it is destroyed with it; nulling the field
        // lets the next onCreateView create a new one.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroyView();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The village id is bound as a parameter, and only the village name and its JSON map list
        // are selected.
        return new SQLiteCursorLoader(requireActivity(), DatabaseHelper.getInstance(requireActivity()), "SELECT oord, pistekaarten FROM favorieten WHERE oord_id = ?", new String[]{String.valueOf(mVillageId)});
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // isAdded is checked because requireActivity and getResources below throw when the
        // fragment is detached; an empty cursor leaves the list and pager as they were.
        if (data != null && data.getCount() > 0 && isAdded()) {
            mMapsList.clear();
            // Only the first row is read; the screen name and the title are both the map title
            // string, a space, then the oord value.
            data.moveToFirst();

            AnalyticsManager.Companion.sendScreenView(requireActivity(), getResources().getString(R.string.title_map_activity) + " " + data.getString(data.getColumnIndexOrThrow("oord")));
            ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

            if (null != actionBar) {
                actionBar.setTitle(getResources().getString(R.string.title_map_activity) + " " + data.getString(data.getColumnIndexOrThrow("oord")));
            }

            try {
                // Each element of the JSON array becomes a PisteMap together with its index, e.g.
                // three objects give maps 0, 1 and 2.
                JSONArray maps = new JSONArray(data.getString(data.getColumnIndexOrThrow("pistekaarten")));
                int total = maps.length();
                for (int i = 0; i < total; i++) {
                    PisteMap pisteMap = new PisteMap(maps.getJSONObject(i), i);
                    mMapsList.add(pisteMap);
                }

                // A new adapter on every load makes the pager rebuild its pages from the refilled
                // list.
                mPager.setAdapter(new MapsAdapter(getChildFragmentManager(), mMapsList));

                // With a single map the indicator is never attached, so it shows no page dots.
                if (mMapsList.size() > 1) {
                    mIndicator.setViewPager(mPager);
                    mIndicator.setCurrentItem(0);
                }
            } catch (JSONException e) {
                // On malformed JSON the maps parsed before the error stay in the list, but no new
                // adapter is set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Static, so it holds no reference to the fragment. The state pager adapter keeps only saved
     * state for pages that are off screen.
     */
    private static class MapsAdapter extends FragmentStatePagerAdapter {
        private final List<PisteMap> mMapsList;

        public MapsAdapter(FragmentManager fm, List<PisteMap> mapsList) {
            super(fm);
            mMapsList = mapsList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Builds a new page fragment from the map at this index; positions run from 0 to
            // getCount() - 1.
            return VillagePisteMapsFragment.newInstance(mMapsList.get(position));
        }

        @Override
        public int getCount() {
            return mMapsList.size();
        }
    }
}
