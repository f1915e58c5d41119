/*
 * Hosts the live updates list: it builds the repository and presenter, wires a swipe-to-refresh
 * layout, a paged RecyclerView and an add button, and renders whatever the presenter pushes
 * through the view contract. The presenter is created in onCreate and detached in onDestroy, while
 * the view is built in onCreateView, which also starts a full refresh and the list load. The
 * refresh indicator subscription, the endless scroll listener and the adapter clicks are attached
 * in onResume and removed in onPause. Whether a details pane exists decides if the selected row is
 * highlighted and whether adding an update opens a dialog or a separate activity.
 */
package nl.valnevik.android.ui.liveupdates;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.UploadPhotoFromLiveUpdateActivity;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.fragments.SelectFavoriteForUploadFragment;
import nl.valnevik.android.interfaces.LiveUpdateItemSelectedListener;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.EndlessRecyclerViewScrollListener;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class LiveUpdatesFragment extends Fragment implements LiveUpdatesContract.View {

    private RecyclerView mRecyclerView;
    private LiveUpdatesAdapter mAdapter;
    /**
     * True when the host activity's layout has a details frame, set in onCreateView; it drives row
     * highlighting and how addLiveUpdate opens the upload flow.
     */
    private boolean mDualPane;
    /**
     * The host activity, cast in onAttach; row selections are forwarded to it.
     */
    private LiveUpdateItemSelectedListener mItemSelectedCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Carries loading state from the presenter to the swipe indicator; as a BehaviorSubject it
     * hands its latest value to each new subscriber, so a state emitted while paused is shown on
     * the next onResume.
     */
    private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
    /**
     * Holds the subscriptions made in onResume and is unsubscribed in onPause.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private LiveUpdatesPresenter mPresenter;
    /**
     * Set in createPresenter and shared by the remote source, the presenter and the adapter's
     * initial photo filter, so onCreate must run before onCreateView reads it.
     */
    private PreferencesRepository mPrefs;

    public LiveUpdatesFragment() {
    }

    public static LiveUpdatesFragment newInstance() {
        Bundle args = new Bundle();
        LiveUpdatesFragment fragment = new LiveUpdatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement LiveUpdateItemSelectedListener; a host that does not fails
            // here with a ClassCastException naming the context.
            mItemSelectedCallback = (LiveUpdateItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement LiveUpdateItemSelectedListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        setHasOptionsMenu(true);
    }

    private void createPresenter() {
        final ApiService api = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/", (Application) requireActivity().getApplicationContext());

        mPrefs = new PreferencesRepository((Application) requireActivity().getApplicationContext());

        // The repository combines the local database source with the remote API source, and the
        // same preferences instance feeds both the remote source and the presenter.
        final LiveUpdatesRepository repository = LiveUpdatesRepository.getInstance(
                LiveUpdatesLocalDataSource.getInstance(
                        DbModule.provideDatabase(requireActivity().getApplication())),
                LiveUpdatesRemoteDataSource.getInstance(api, mPrefs),
                requireActivity().getApplicationContext());

        final Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mPresenter = new LiveUpdatesPresenter(repository, mPrefs);
        mPresenter.attachView(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.live_updates_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            addLiveUpdate();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here rather than when the view is destroyed keeps the presenter bound to this
        // fragment across view recreation; the presenter also cancels its load subscription on
        // detach.
        mPresenter.detachView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.live_updates, container, false);

        @Nullable final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.drawer_item_live_updates));
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        // A pull starts again from the newest update (fromUpdate 0) and, with pullToRefresh true,
        // makes the presenter reset the stored last update id.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.update(0, true));

        mRecyclerView = view.findViewById(R.id.live_updates);

        // Pads the list's bottom by the system bar height so the last rows can scroll clear of the
        // navigation bar; top and side padding are kept.
        ViewCompat.setOnApplyWindowInsetsListener(mRecyclerView, (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
            return windowInsets;
        });

        mRecyclerView.setItemAnimator(null);

        final FloatingActionButton fab = view.findViewById(R.id.newUpdate);
        fab.setOnClickListener(v -> addLiveUpdate());

        final ViewGroup.MarginLayoutParams fabLayoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        // The layout's bottom margin is captured once, so each insets pass sets margin plus inset
        // instead of adding to the previous result; a 16px margin and a 48px bar give 64px on
        // every pass.
        final int margin = fabLayoutParams.bottomMargin;

        ViewCompat.setOnApplyWindowInsetsListener(fab, (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            fabLayoutParams.bottomMargin = margin + insets.bottom;
            fab.setLayoutParams(fabLayoutParams);
            return windowInsets;
        });

        @SuppressLint("WrongConstant") final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SeparatorDecoration(ContextCompat.getColor(requireActivity(), R.color.live_updates_divider_color), 30.0f));
        // Check to see if we have a frame in which to embed the details
        // fragment directly in the containing UI.
        View detailsFrame = requireActivity().findViewById(R.id.extra_content_frame);

        if (detailsFrame != null) {
            mDualPane = true;
        }

        // Built once mDualPane is known, so the tablet's selected-row highlight shows.
        mAdapter = new LiveUpdatesAdapter(mDualPane, mPrefs.getShowOnlyLiveUpdatesWithPhotos(), requireActivity());
        // Stable ids let the RecyclerView keep row identity when loadData replaces the list.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Runs on every view creation: a full refresh from id 0, whose progress drives the swipe
        // indicator, and then the list load that delivers rows through showUpdates.
        mPresenter.resetSubscriptions();
        mPresenter.update(0, true);
        mPresenter.loadUpdates();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void addLiveUpdate() {
        // On a two-pane layout the upload picker opens as a dialog over the current screen;
        // otherwise a separate upload activity is started.
        if (mDualPane) {
            // Make new fragment to show this selection.
            final SelectFavoriteForUploadFragment upload = SelectFavoriteForUploadFragment.newInstance();
            upload.show(requireActivity().getSupportFragmentManager(), "dialog");
        } else {
            // Otherwise launch the upload activity.
            final Intent upload = new Intent();
            upload.setClass(requireActivity(), UploadPhotoFromLiveUpdateActivity.class);
            startActivity(upload);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Live updates");
        // Indicator changes are delivered on the main thread, keeping only the newest pending
        // value when they arrive faster than they are consumed.
        mSubscriptions.add(
                mIsRefreshing
                        .onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(refresh -> mSwipeRefreshLayout.setRefreshing(refresh), e -> Timber.e(e, "Error updating refresh state")));

        // Near the end of the list, the id of the last loaded update becomes the starting point
        // for the next older page; pullToRefresh false leaves the stored last id alone.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                final LiveUpdate lastItem = mAdapter.getLastItemInList();

                // An empty adapter has no last item, so no page is requested.
                if (lastItem != null) {
                    mPresenter.update(lastItem.app_fotos_id(), false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new LiveUpdatesAdapter.ClickListener() {
            @Override
            public void onUpdateSelected(final int updateId, final int villageId) {
                mItemSelectedCallback.onLiveUpdateSelected(updateId, villageId);
            }

            @Override
            public void onLikeClicked(final int updateId, final boolean hasLiked, final int count) {
                // The adapter reports the current like state, so it is inverted to give the
                // requested new state; the count passed is the count before the change.
                mPresenter.likeUpdate(updateId, !hasLiked, count);
            }

            @Override
            public void onPhotoToggle(final boolean showOnlyWithPhotos) {
                mPresenter.toggleShowOnlyPhotos(showOnlyWithPhotos);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so neither the indicator subscription nor the click listener reaches
        // the presenter or the views while paused.
        RxUtil.unsubscribe(mSubscriptions);
        mAdapter.removeClickListener();
        // onResume adds a new scroll listener, so one scroll to the end asks for one older page.
        mRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void showLoading(final boolean show) {
        // Only pushes to the subject; the indicator changes when the onResume subscription
        // delivers the value on the main thread.
        mIsRefreshing.onNext(show);
    }

    @Override
    public void showUpdates(final List<Object> updates) {
        // The rows are shown first; the banner ad view is created only when the consent manager
        // allows ad requests.
        mAdapter.loadData(updates);
        final GoogleMobileAdsConsentManager manager = new GoogleMobileAdsConsentManager(requireActivity());

        if (manager.getCanRequestAds()) {
            mAdapter.createAdView(getString(R.string.banner_ad_live_updates_generic));
        }
    }

    @Override
    public void showApiError() {
        // Used for any failure the presenter does not classify as unauthorized.
        Toast.makeText(getContext(), R.string.update_fail, Toast.LENGTH_LONG).show();
    }

    @Override
    public void displayNonRecoverableApiError() {
        // Chosen by the presenter when the API reports the request as unauthorized.
        CommonUtilities.displayToast(requireActivity(), getString(R.string.txt_auth_err));
    }
}
