/*
 * Shows the user's favorite villages as a vertical pull-to-refresh list and acts as the view that
 * a FavoritesPresenter drives. onCreate wires the API service, preferences and village repository
 * into the presenter and attaches it, and onCreateView builds the RecyclerView and its adapter.
 * onResume registers a login receiver, asks the presenter to load favorites and check for updates,
 * binds the loading state to the refresh spinner and installs the row click handlers, and onPause
 * undoes all of these. The presenter reports back through favoritesLoaded, showHint, showLoading
 * and the error methods. Row selection and add or search requests go to the host activity, which
 * must implement both listener interfaces.
 */
package nl.valnevik.android.ui.favorites;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment to display and edit a favorite list of villages.
 */
public class FavoritesListFragment extends Fragment implements FavoritesContract.View, AdapterView.OnItemClickListener, FavoritesContract.Callbacks {
    
    /**
     * Image that the presenter shows or hides through showHint, for example when there is no
     * favorite to list.
     */
    private ImageView mHint;
    private FavoritesAdapter mAdapter;
    /**
     * Both host callbacks are cast from the attached context in onAttach, so they are non-null
     * once the fragment is attached.
     */
    private FavoritesContract.Callbacks.OnFavoriteSelectedListener mSelectFavoriteCallback;
    private FavoritesContract.Callbacks.OnAddVillageSelectedListener mAddVillageCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept so onPause can dismiss the delete confirmation if it is still open.
     */
    private MaterialDialog mDialog;

    private FavoritesPresenter mPresenter;
    /**
     * Holds the latest loading flag from showLoading; because a BehaviorSubject replays its last
     * value, the spinner subscription made in onResume immediately picks up the current state.
     */
    private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
    /**
     * Filled in onResume and emptied in onPause, so the spinner binding only lives while the
     * fragment is resumed.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        // If the host implements only one of the two listener interfaces, the failing cast is
        // rethrown with a message naming the context.
        try {
            mSelectFavoriteCallback = (FavoritesContract.Callbacks.OnFavoriteSelectedListener) context;
            mAddVillageCallback = (FavoritesContract.Callbacks.OnAddVillageSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement callbacks");
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorites_menu_new, menu);
    }
    
    /**
     * {@inheritDoc}
     * Handle favorites menu actions.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        
        // The add action is capped at 20 favorites and is reported as handled even when the
        // adapter does not exist yet.
        if (id == R.id.menu_new) {
            if (mAdapter != null) {
                // Count the favorite rows in the list
                int count = 0;
    
                // Only rows of view type FavoritesAdapter.FAVORITE count as favorites. Rows of any
                // other view type in the adapter are left out of the count.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItemViewType(i) == FavoritesAdapter.FAVORITE) {
                        count++;
                    }
                }
    
                // With 20 favorite rows the limit dialog is shown and nothing is added; with 19
                // the host is asked to add a village.
                if (count >= 20) {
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
        }

        // Search is passed to the host, and the result of the superclass call is then returned for
        // this item as well.
        if (id == R.id.menu_search) {
            mAddVillageCallback.onSearchVillageSelected();
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

        // The service, preferences and repository are all built from the application context, so
        // they do not hold on to the activity.
        ApiService service = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/", (Application) requireActivity().getApplicationContext());
        PreferencesRepository preferencesRepository = new PreferencesRepository((Application) requireActivity().getApplicationContext());
        VillagesRepository villagesRepository = VillagesRepository.getInstance(VillagesLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication())), VillagesRemoteDataSource.getInstance(service, preferencesRepository));

        mPresenter = new FavoritesPresenter(villagesRepository, preferencesRepository);
        // The presenter is attached here and detached in onDestroy, so it survives the view being
        // destroyed and recreated between those calls.
        mPresenter.attachView(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_main, container, false);
    
        mSwipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        // A pull gesture forces an update check by passing true, while onResume passes false.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.checkForUpdate(true));

        mHint = v.findViewById(R.id.hint);
        
        RecyclerView recyclerView = v.findViewById(R.id.selectedVillages);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        SeparatorDecoration separatorDecoration = new SeparatorDecoration(ContextCompat.getColor(requireActivity(), R.color.default_list_divider), 1f);
        recyclerView.addItemDecoration(separatorDecoration);

        // Adds the bottom system bar inset as bottom padding so the last rows can scroll clear of
        // the navigation bar; the other padding is kept and the insets are returned so other views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);

            return windowInsets;
        });

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.drawer_item_favorites));
        }

        // Set adapter
        mAdapter = new FavoritesAdapter(requireActivity());
        // Lets RecyclerView match rows by item id across updates; this depends on FavoritesAdapter
        // returning a stable id for each row.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * {@inheritDoc}
     * Send screen view, load favorites and set the click listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favorieten");

        IntentFilter filter = new IntentFilter("nl.valnevik.android.localcast.commonutilities.user_logged_in.BROADCAST");
        // Registered here and unregistered in onPause, so login broadcasts are only handled while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onLoggedIn, filter);
        
        // Load favorite data
        mPresenter.loadFavorites(true);
        // Passes false on resume; a forced check with true comes only from a pull-to-refresh or a
        // login broadcast.
        mPresenter.checkForUpdate(false);
        
        // Switches to the main thread before touching the SwipeRefreshLayout, whatever thread
        // showLoading was called on.
        mSubscriptions.add(mIsRefreshing.observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshing -> mSwipeRefreshLayout.setRefreshing(refreshing)));
        
        // Set again on each resume because onPause removes it.
        mAdapter.setClickListener(new FavoritesAdapter.ClickListener() {
            @Override
            public void onFavoriteSelected(final long id) {
                mSelectFavoriteCallback.onFavoriteSelected(id);
            }
    
            @Override
            public void onLongClick(final long id, final String name) {
                // Confirmation dialog
                mDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getString(R.string.context_menu_title))
                        .content(R.string.confirm_delete_favorite)
                        .positiveText(R.string.context_menu_delete)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog, which) -> {
                            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Verwijderen (" + name + ")", 0L);
                            mPresenter.removeFavorite(String.valueOf(id));
                        })
                        .show();
            }
        });
    }
    
    /**
     * {@inheritDoc}
     * Unsubscribe, unregister the receiver, drop the click listener and close the dialog.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Ends the spinner binding so no update reaches the view while the fragment is paused.
        RxUtil.unsubscribe(mSubscriptions);

        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onLoggedIn);
        
        // Stops taps and long presses from reaching the callbacks or opening dialogs while paused.
        mAdapter.removeClickListener();
        
        // Dismisses an open confirmation dialog so it does not outlive the paused screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * The presenter null check covers a broadcast arriving before onCreate has created it; a login
     * always forces an update check.
     */
    private final BroadcastReceiver onLoggedIn = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mPresenter != null) {
                mPresenter.checkForUpdate(true);
            }
        }
    };
    
    /**
     * {@inheritDoc}
     * Copy data to current dataset and update list.
     */
    @Override
    public void favoritesLoaded(List<Object> items) {
        // Items arrive as plain objects, and the adapter sorts them into view types such as
        // FavoritesAdapter.FAVORITE.
        mAdapter.loadFavorites(items);
    }
    
    @Override
    public void showHint(boolean show) {
        // GONE removes the hint from the layout entirely rather than leaving an empty gap.
        if (show) {
            mHint.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void addVillage(final int oordId) {
        // The list passes false here, where the pager fragment passes true.
        mPresenter.addFavorite(oordId, false);
    }
    
    @Override
    public void showLoading(boolean loading) {
        // The value is only buffered here; the subscription made in onResume applies it to the
        // spinner.
        mIsRefreshing.onNext(loading);
    }
    
    @Override
    public void displayApiError() {
        CommonUtilities.displayToast(requireActivity(), getString(R.string.update_failed));
    }

    @Override
    public void displayNonRecoverableApiError() {
        CommonUtilities.displayToast(requireActivity(), getString(R.string.txt_auth_err));
    }

    @Override
    public void reloadBanner() {
        // The adapter exists only after onCreateView, so a banner reload that comes earlier is
        // ignored.
        if (mAdapter != null) {
            mAdapter.initAds();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        // Uses the same header title as the delete confirmation dialog.
        menu.setHeaderTitle(getString(R.string.context_menu_title));
        requireActivity().getMenuInflater().inflate(R.menu.valnevik_context_menu, menu);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter view's row id is passed to the host unchanged as the favorite id.
        mSelectFavoriteCallback.onFavoriteSelected(id);
    }
}
