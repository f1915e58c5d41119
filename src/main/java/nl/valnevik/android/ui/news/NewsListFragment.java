/*
 * Shows the news list in a RecyclerView with pull-to-refresh and an optional ad placed among the
 * items, and reports selections to the host activity. onCreate builds the repository and
 * presenter, and onCreateView sets up the list and detects a two-pane layout. onResume attaches
 * this view, loads the list and starts an update, and onPause undoes that. Loading state passes
 * through a BehaviorSubject that drives the refresh spinner on the main thread. In two-pane mode
 * the first item is selected automatically, once per instance.
 */
package nl.valnevik.android.ui.news;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.news.NewsRepository;
import nl.valnevik.android.data.news.local.NewsItem;
import nl.valnevik.android.data.news.local.NewsLocalDataSource;
import nl.valnevik.android.data.news.remote.NewsRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class NewsListFragment extends Fragment implements NewsListContract.View {
    /**
     * Holds the latest loading flag and replays it to the subscription made in each onResume, so
     * the spinner matches the current state.
     */
    private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
    /**
     * Cleared rather than unsubscribed in onPause, so it keeps accepting new subscriptions on the
     * next resume.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnNewsItemSelectedListener mSelectNewsItemCallback;
    private NewsListPresenter mPresenter;
    private NewsAdapter mAdapter;

    private AdView adView;

    private boolean mDualPane;
    /**
     * Set after the first item has been auto-selected in two-pane mode, so later reloads do not
     * select it again.
     */
    private boolean didClickOnTablet = false;

    private List<NewsItem> newsItems;

    public static NewsListFragment newInstance() {
        Bundle args = new Bundle();

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public NewsListFragment() {
        newsItems = new ArrayList<>();
    }

    // Callback to notify the host activity that a news item was selected
    public interface OnNewsItemSelectedListener {
        void onNewsItemSelected(int newsId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnNewsItemSelectedListener. Otherwise attaching fails with a
        // ClassCastException that names the context.
        try {
            mSelectNewsItemCallback = (OnNewsItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnNewsItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are built before the view exists. The presenter must be ready before onCreateView
        // wires the refresh listener to it.
        createBannerAd();
        createPresenter();
    }

    private void createBannerAd() {
        GoogleMobileAdsConsentManager googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(requireActivity());

        // Without consent to request ads, adView stays null and the list is shown with no ad.
        if (googleMobileAdsConsentManager.getCanRequestAds()) {
            adView = new AdView(requireContext());
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getString(R.string.banner_ad_news));

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.setContentUrl("https://www.app-site.example/");
            adView.loadAd(adRequestBuilder.build());
        }
    }

    private void createPresenter() {
        ApiService apiService = ApiUtil.createService(ApiService.class, "https://api.app-site.example/v1.6/", (Application) requireActivity().getApplicationContext());
        PreferencesRepository preferencesRepository = new PreferencesRepository((Application) requireActivity().getApplicationContext());

        NewsLocalDataSource localDataSource = NewsLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication()));
        NewsRemoteDataSource remoteDataSource = NewsRemoteDataSource.getInstance(apiService, preferencesRepository);
        // A fresh repository is assembled from the database, the API service and preferences, and
        // the presenter receives only the repository.
        NewsRepository repository = new NewsRepository(localDataSource, remoteDataSource);

        mPresenter = new NewsListPresenter(repository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.drawer_item_weather));
        }

        View rootView = inflater.inflate(R.layout.news_main, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.news);
        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        int dividerColor = ContextCompat.getColor(requireContext(), R.color.default_list_divider);
        recyclerView.addItemDecoration(new SeparatorDecoration(dividerColor, 1f));

        // Inset the list to avoid content overlaying the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (listView, insets) -> {
            // Only the bottom padding is replaced with the system-bar inset, and the other sides
            // keep their padding. The insets are returned unconsumed, so other views still receive
            // them.
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            listView.setPadding(
                    listView.getPaddingLeft(),
                    listView.getPaddingTop(),
                    listView.getPaddingRight(),
                    systemBarsInsets.bottom);

            return insets;
        });

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // A swipe starts an update through the presenter, which reports progress back through
        // showLoading.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.update());

        // Determine whether we have 1 or 2 panes
        if (requireActivity().findViewById(R.id.extra_content_frame) != null) {
            // mDualPane is only ever set here, and only to true, when the host layout contains the
            // extra content frame.
            mDualPane = true;
        }

        mAdapter = new NewsAdapter(mDualPane);
        // The adapter needs stable ids so RecyclerView can keep item identity across update calls.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen view is reported on every resume, not only the first.
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Weerbericht overzicht");

        // Enable refreshing
        mSubscriptions.add(mIsRefreshing
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSwipeRefreshLayout::setRefreshing));

        // The view is attached here and onPause detaches it. Presenter subscriptions are reset
        // first, then the stored list is shown, then a remote update is started.
        mPresenter.attachView(this);
        mPresenter.resetSubscriptions();
        mPresenter.loadNews();
        mPresenter.update();

        // Added on each resume and removed in onPause, so selections are forwarded only while the
        // fragment is resumed.
        mAdapter.addClickListener(newsId -> {
            mSelectNewsItemCallback.onNewsItemSelected(newsId);
        });
    }

    @Override
    public void loadNews(List<NewsItem> news) {
        // The plain news list is kept apart from the adapter list, which may also hold the ad
        // view.
        newsItems = news;

        List<Object> items = new ArrayList<>(newsItems);

        // Place the ad after the second item, or at the end of shorter lists
        if (adView != null && !news.isEmpty()) {
            // Five items put the ad at index 2, between the second and third item. One or two
            // items get it appended at the end.
            if (items.size() > 2) {
                items.add(2, adView);
            } else if (!items.isEmpty()) {
                items.add(adView);
            }
            mAdapter.update(items);
        } else {
            mAdapter.update(items);
        }

        // Runs on every load but selects the first item's weather_id only once per instance, and
        // only when the list is not empty.
        if (!didClickOnTablet && mDualPane && !news.isEmpty()) {
            mSelectNewsItemCallback.onNewsItemSelected(news.get(0).weather_id());
            didClickOnTablet = true;
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The value goes through the subject rather than straight to the spinner, so it is applied
        // on the main thread.
        mIsRefreshing.onNext(isLoading);
    }

    @Override
    public void showApiError() {
        Toast.makeText(getContext(), R.string.update_fail, Toast.LENGTH_LONG).show();
    }

    @Override
    public void displayNonRecoverableApiError() {
        CommonUtilities.displayToast(requireActivity(), getString(R.string.txt_auth_err));
    }

    @Override
    public void onPause() {
        super.onPause();

        // The subject's value is delivered through observeOn and may arrive after the clear below
        // removes its subscriber, so the spinner is also stopped directly.
        showLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.removeClickListener();

        mPresenter.detachView();
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adView is null when ads could not be requested, and then there is nothing to destroy.
        if (adView != null) {
            adView.destroy();
        }
    }
}
