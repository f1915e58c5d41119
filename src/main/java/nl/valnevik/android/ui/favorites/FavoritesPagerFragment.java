/*
 * Shows the favorite villages side by side as pages of a horizontal ViewPager, one
 * VillageDetailFragment per favorite, sized so that several pages fit across a wide screen. Like
 * the list fragment, it builds the repositories into a FavoritesPresenter in onCreate and asks the
 * presenter to load favorites and check for updates in onResume. favoritesLoaded turns swiping on
 * only when there are more pages than fit on screen, then passes the items to the inner adapter,
 * which rebuilds every page when the items change. Add and search requests go to the host
 * activity, which must implement both listener interfaces.
 */
package nl.valnevik.android.ui.favorites;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.models.FavoriteListItem;
import nl.valnevik.android.ui.villages.VillageDetailFragment;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.views.DisablingViewPager;

public class FavoritesPagerFragment extends Fragment implements FavoritesContract.View, FavoritesContract.Callbacks {
    /** Width of one page in dp **/
    private static final int FRAGMENT_SIZE = 360;
    
    private DisablingViewPager mPager;
    private View mHint;
    /**
     * The fraction of the pager width that each page takes, derived from the screen width in
     * onCreateView.
     */
    private float mPageSize;
    /**
     * The number of whole pages that fit on screen; favoritesLoaded enables swiping only when
     * there are more items than this.
     */
    private int mSwipeDisabledBelow;
    private FavoritesAdapter mAdapter;
    private FavoritesContract.Callbacks.OnFavoriteSelectedListener mSelectFavoriteCallback;
    private FavoritesContract.Callbacks.OnAddVillageSelectedListener mAddVillageCallback;

    private FavoritesPresenter mPresenter;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        try {
            mSelectFavoriteCallback = (FavoritesContract.Callbacks.OnFavoriteSelectedListener) context;
            mAddVillageCallback = (FavoritesContract.Callbacks.OnAddVillageSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callbacks");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Created before the view exists with the child fragment manager, so the page fragments
        // belong to this fragment.
        mAdapter = new FavoritesAdapter(getChildFragmentManager());

        ApiService service = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/", (Application) requireActivity().getApplicationContext());
        PreferencesRepository preferencesRepository = new PreferencesRepository((Application) requireActivity().getApplicationContext());
        VillagesRepository villagesRepository = VillagesRepository.getInstance(VillagesLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication())), VillagesRemoteDataSource.getInstance(service, preferencesRepository));

        mPresenter = new FavoritesPresenter(villagesRepository, preferencesRepository);
        mPresenter.attachView(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorites_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_new) {
            if (mAdapter != null) {
                // Only FavoriteListItem entries count toward the limit of 20; at 20 or more the
                // limit dialog is shown instead of the add request.
                if (mAdapter.getNumFavorites() >= 20) {
                    new MaterialDialog.Builder(requireActivity())
                            .content(R.string.max_number_of_favorites_reached)
                            .positiveText(R.string.ok)
                            .onPositive((dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    mAddVillageCallback.onAddVillageSelected();
                }
            }

            return true;
        } else if (itemId == R.id.menu_refresh) {
            // The pager has no pull-to-refresh, so this menu item is the way to force an update
            // check.
            mPresenter.checkForUpdate(true);
            return true;
        } else if (itemId == R.id.menu_search) {
            mAddVillageCallback.onSearchVillageSelected();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so login broadcasts are ignored while paused.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onLoggedIn);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.drawer_item_favorites));
        }
    
        Point size = new Point();
        // Gives the display width in pixels, which is converted to dp below.
        requireActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
    
        float density = requireActivity().getResources().getDisplayMetrics().density;
        // Example: 1600 px at density 2 is 800 dp, so offscreenPages is about 2.22, each page gets
        // about 0.45 of the width and swiping stays off up to 2 items; 1080 px at density 3 is 360
        // dp, which gives one full-width page.
        float scaledWidth = screenWidth / density;
        float offscreenPages = scaledWidth / FRAGMENT_SIZE;
        
        mPageSize = 1f / offscreenPages;
        mSwipeDisabledBelow = (int) Math.floor(offscreenPages);
        
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.favorites_pager, container, false);
        mPager = v.findViewById(R.id.pager);
        mHint = v.findViewById(R.id.hint);
        
        // Keeps up to 9 pages on each side of the current one alive, so nearby pages are not
        // recreated while swiping.
        mPager.setOffscreenPageLimit(9);
        mPager.setAdapter(mAdapter);
        
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favorieten");

        IntentFilter filter = new IntentFilter("nl.valnevik.android.localcast.commonutilities.user_logged_in.BROADCAST");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onLoggedIn, filter);
        
        // The pager passes false here, where the list fragment passes true.
        mPresenter.loadFavorites(false);
        mPresenter.checkForUpdate(false);
    }
    
    private final BroadcastReceiver onLoggedIn = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mPresenter != null) {
                mPresenter.checkForUpdate(true);
            }
        }
    };
    
    /**
     * Adapter for the horizontally scrolling favorites pager.
     */
    private class FavoritesAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts empty so getCount is 0 before the first load, and the list passed to loadData
         * replaces it as it is.
         */
        private List<Object> mItems = Collections.emptyList();
    
        FavoritesAdapter(FragmentManager fm) {
            super(fm);
        }
        
        void loadData(List<Object> items) {
            // List equality compares element by element, so an identical reload does not trigger a
            // rebuild of every page.
            if (!mItems.equals(items)) {
                mItems = items;
                notifyDataSetChanged();
            }
        }
        
        int getNumFavorites() {
            int count = 0;

            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) instanceof FavoriteListItem) {
                    count++;
                }
            }

            return count;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Each page is built from the favorite at its position, which is why this cast needs
            // every item to be a FavoriteListItem.
            FavoriteListItem fav = (FavoriteListItem) mItems.get(position);

            Fragment currentFragment = new VillageDetailFragment();
            Bundle args = new Bundle();
            // The village id and the favorite row id are narrowed from long to int to fit the page
            // arguments.
            args.putInt("id", (int) fav.getOord_id());
            args.putInt("loaderId", (int) fav.getId());

            currentFragment.setArguments(args);

            return currentFragment;
        }
        
        @Override
        public int getCount() {
            return mItems.size();
        }
        
        @Override
        public float getPageWidth(int position) {
            // Every page gets the same width, so as many fit on screen as were computed in
            // onCreateView.
            return mPageSize;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every page makes the pager drop and recreate all pages
            // from getItem after each notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
    }
    
    /**
     * {@inheritDoc}
     * Copy data to current dataset and update list.
     */
    @Override
    public void favoritesLoaded(List<Object> items) {
        // Example: with 2 pages fitting on screen, 2 favorites leave swiping off and 3 turn it on;
        // this is set before the adapter gets the new items.
        mPager.setSwipeEnabled(items.size() > mSwipeDisabledBelow);
        mAdapter.loadData(items);
    }
    
    @Override
    public void showHint(boolean show) {
        if (show) {
            mHint.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void addVillage(final int oordId) {
        // The pager passes true here, where the list fragment passes false.
        mPresenter.addFavorite(oordId, true);
    }
    
    /**
     * Does nothing, since the pager has no loading indicator.
     */
    @Override
    public void showLoading(boolean loading) {
    }
    
    @Override
    public void displayApiError() {
        CommonUtilities.displayToast(requireActivity(), getString(R.string.update_failed));
    }

    @Override
    public void displayNonRecoverableApiError() {
        CommonUtilities.displayToast(requireActivity(), getString(R.string.txt_auth_err));
    }

    /**
     * Public pass-through that lets other code holding this fragment remove a favorite by its id
     * string.
     */
    public void removeFavorite(String id) {
        mPresenter.removeFavorite(id);
    }

    /**
     * Does nothing in this fragment.
     */
    @Override
    public void reloadBanner() {

    }
}
