/*
 * Shows a list of expected-snowfall entries with a search box and pull-to-refresh, acting as the
 * view for ExpectedSnowPresenter. onCreate builds the adapter and a presenter backed by a
 * repository that combines a local database source and a remote API source. On each resume the
 * fragment asks the presenter to update and to load unfiltered data, and the presenter answers
 * through showLoading and loadExpectedSnow. Loading state passes through a BehaviorSubject that is
 * subscribed on resume and cleared on pause. Tapping an entry opens the village in a side pane
 * when the activity has one, and otherwise in a separate activity.
 */
package nl.valnevik.android.ui.expected;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.snow.ExpectedSnowRepository;
import nl.valnevik.android.data.snow.local.ExpectedSnowItem;
import nl.valnevik.android.data.snow.local.ExpectedSnowLocalDataSource;
import nl.valnevik.android.data.snow.remote.ExpectedSnowRemoteDataSource;
import nl.valnevik.android.fragments.VillageDetailWeatherAdvancedFragment;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.Truss;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ExpectedSnowFragment extends Fragment implements ExpectedSnowContract.View, SearchView.OnQueryTextListener {

    /**
     * Holds the latest loading flag, so showLoading can be called before the view subscribes or
     * from another thread. Each new subscriber made in onResume first receives the last value and
     * then applies it to the swipe layout on the main thread.
     */
    private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();

    /**
     * Set in onViewCreated when the hosting activity's layout contains the extra content frame;
     * onStart, onPause and showVillage read it.
     */
    private boolean mDualPane = false;
    private View mLayout;
    private MenuItem mSearchViewItem;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpectedSnowPresenter presenter;
    private ExpectedSnowAdapter mAdapter;
    /**
     * Holds the refresh-state subscription only between onResume and onPause; clear() unsubscribes
     * but keeps the composite usable for the next resume.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row callback opens the selected village and collapses the search action view so the
        // filter closes after a choice; mSearchViewItem stays null until the options menu has been
        // created, hence the check.
        mAdapter = new ExpectedSnowAdapter(requireActivity(), villageId -> {
            showVillage(villageId);
            if (mSearchViewItem != null) {
                mSearchViewItem.collapseActionView();
            }
            return null;
        });
        // The presenter must exist before onCreateView, which binds swipe-to-refresh to
        // presenter::update.
        createPresenter();
    }

    /**
     * Builds the data chain: the API service and preferences feed the remote source, the database
     * feeds the local source, the repository combines both, and the presenter gets the repository
     * and this fragment as its view.
     */
    private void createPresenter() {
        final ApiService apiService = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/",
                (Application) requireActivity().getApplicationContext());
        final PreferencesRepository preferencesRepository = new PreferencesRepository(
                (Application) requireActivity().getApplicationContext());
        final ExpectedSnowLocalDataSource expectedSnowLocalDataSource = new ExpectedSnowLocalDataSource(
                DbModule.provideDatabase(requireActivity().getApplication()));
        final ExpectedSnowRemoteDataSource expectedSnowRemoteDataSource = new ExpectedSnowRemoteDataSource(
                apiService, preferencesRepository);
        final ExpectedSnowRepository expectedSnowRepository = new ExpectedSnowRepository(expectedSnowLocalDataSource,
                expectedSnowRemoteDataSource);
        presenter = new ExpectedSnowPresenter(expectedSnowRepository);
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // In dual-pane mode, show the title in the action bar
        if (mDualPane) {
            final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Sneeuwverwachting");
        // update() refreshes the data, while load(null) asks for the list without a search filter;
        // null is the same value onQueryTextChange passes for an empty query.
        presenter.update();
        presenter.load(null);

        // The swipe layout is assigned in onCreateView, which runs before onResume, so this
        // subscriber can use it.
        mSubscriptions.add(mIsRefreshing
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        isRefreshing -> mSwipeRefreshLayout.setRefreshing(isRefreshing),
                        error -> Timber.e(error, "Error updating refresh state")
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked and the search item never exists.
        setHasOptionsMenu(true);

        mLayout = inflater.inflate(R.layout.expected_snow_layout, container, false);

        final RecyclerView recyclerView = mLayout.findViewById(R.id.rv_expected);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        // Sets the list's bottom padding to the system bar inset so the last rows can scroll above
        // the navigation bar; the other paddings are kept and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, compatInsets) -> {
            Insets insets = compatInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                insets.bottom
            );
            return compatInsets;
        });

        mSwipeRefreshLayout = mLayout.findViewById(R.id.swipeToRefresh);
        // A manual pull triggers the same presenter update as onResume; the spinner state
        // afterwards follows whatever the presenter sends through showLoading.
        mSwipeRefreshLayout.setOnRefreshListener(presenter::update);

        return mLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.expected_snow_search, menu);

        // Replace search hint in SearchView
        mSearchViewItem = menu.findItem(R.id.search_village);
        // The action view is cast to the AndroidX SearchView, so the menu resource must declare
        // that class for this item.
        final SearchView searchView = (SearchView) mSearchViewItem.getActionView();
        searchView.setQueryHint(getText(R.string.search_village_hint_expected));

        // Set hint color of the search input
        final AutoCompleteTextView searchtext = searchView.findViewById(R.id.search_src_text);
        searchtext.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check to see if we have a frame for the detail fragment
        if (requireActivity().findViewById(R.id.extra_content_frame) != null) {
            mDualPane = true;
        }

        final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.drawer_item_great_expectations));
        }
    }

    /**
     * Builds the screen title from an item's start and end dates, both stored as yyyy-MM-dd. Each
     * date appears as an uppercased full weekday name followed by its uppercased day-and-month
     * text, with the weekdays and the localized "until" word in white and the dates in the
     * expected_date color. If either field is null, parses to null or throws ParseException, the
     * title keeps its previous text.
     */
    private void setDate(ExpectedSnowItem expectedSnowItem) {
        // Create date formats
        final SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final SimpleDateFormat displayDayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // The day-and-month pattern is read from a string resource, so it can differ between
        // resource sets.
        final SimpleDateFormat displayDateFormat = new SimpleDateFormat(getString(R.string.date_ddmm), Locale.getDefault());

        try {
            // Get start and end time from expected snow item and parse them to a date
            if (expectedSnowItem.datum_start() != null && expectedSnowItem.datum_eind() != null) {
                final Date startDate = databaseDateFormat.parse(expectedSnowItem.datum_start());
                final Date endDate = databaseDateFormat.parse(expectedSnowItem.datum_eind());

                // First line with dates and days
                if (startDate != null && endDate != null) {
                    Truss truss = new Truss();
                    truss.pushSpan(new ForegroundColorSpan(Color.WHITE))
                            .append(displayDayFormat.format(startDate).toUpperCase())
                            .append(" ")
                            .popSpan()
                            .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.expected_date)))
                            .append(displayDateFormat.format(startDate).toUpperCase())
                            .append(" ")
                            .popSpan()
                            .pushSpan(new ForegroundColorSpan(Color.WHITE))
                            .append(getString(R.string.until).toUpperCase())
                            .append(" ")
                            .append(displayDayFormat.format(endDate).toUpperCase())
                            .append(" ")
                            .popSpan()
                            .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.expected_date)))
                            .append(displayDateFormat.format(endDate).toUpperCase());
                    final TextView title = mLayout.findViewById(R.id.title);
                    title.setText(truss.build());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * In dual-pane mode the detail goes into the side frame of this activity; otherwise
     * VillageDetailActivity is started with the village id under the "id" extra.
     */
    private void showVillage(int id) {
        if (mDualPane) {
            showWeatherFragment(new VillageDetailWeatherAdvancedFragment(), id);
        } else {
            final Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.setClass(requireActivity(), VillageDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes the id and a showGoToDetailMenu flag as arguments, then replaces whatever is in the
     * side frame under the tag "FavPaneExtra". commitAllowingStateLoss lets the transaction run
     * even after the activity state has been saved, but then the change can be lost if the
     * activity is recreated.
     */
    public void showWeatherFragment(Fragment villageDetailWeatherAdvancedFragment, int id) {
        // Add fragment args
        final Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("showGoToDetailMenu", true);

        villageDetailWeatherAdvancedFragment.setArguments(args);

        requireActivity()
          .getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.extra_content_frame, villageDetailWeatherAdvancedFragment, "FavPaneExtra")
          .commitAllowingStateLoss();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query becomes null, so clearing the box reloads the full list the same way
        // onResume does; every text change starts a new load.
        final String query = TextUtils.isEmpty(newText) ? null : newText;
        presenter.load(query);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the refresh-state subscription so no spinner updates reach the view while paused;
        // onResume adds a fresh one.
        mSubscriptions.clear();
        // Undoes the title display that onStart enabled for dual-pane mode.
        if (mDualPane) {
            final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Only emits into the subject; the subscriber made in onResume moves the value to the main
        // thread.
        mIsRefreshing.onNext(show);
    }

    @Override
    public void loadExpectedSnow(List<? extends ExpectedSnowItem> items) {
        // Results can arrive after the fragment has been detached; without this check getString
        // and requireActivity inside setDate would throw.
        if (!isAdded()) {
            return;
        }

        // The title comes from the first item only and is left unchanged for an empty list.
        if (!items.isEmpty()) {
            setDate(items.get(0));
        }

        // The whole list, including the item used for the title, goes to the adapter.
        mAdapter.addBannerAndSubmitList(items);
    }
}
