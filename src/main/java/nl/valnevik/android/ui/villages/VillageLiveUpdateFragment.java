/*
 * Shows the live updates of one village in a list, sends user actions to
 * VillageLiveUpdatePresenter, and draws whatever the presenter pushes back through the
 * VillageLiveUpdatesContract.View methods. The village id travels in the fragment arguments.
 * onCreate builds the repositories, adapter and presenter, and onCreateView binds that adapter to
 * the list. onResume starts loading and wires the click handling, which onPause removes again.
 * Loading state flows through a BehaviorSubject into the swipe-refresh spinner, and taps on an
 * update go to the host activity's VillagePhotoSelectedListener.
 */
package nl.valnevik.android.ui.villages;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.interfaces.VillagePhotoSelectedListener;
import nl.valnevik.android.ui.liveupdates.LiveUpdatesAdapter;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class VillageLiveUpdateFragment extends Fragment implements VillageLiveUpdatesContract.View {
  private static final String VILLAGE_ID = "villageId";
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private VillageLiveUpdatePresenter mPresenter;
  /**
   * Holds the latest loading flag. A BehaviorSubject replays its last value, so the subscription
   * made in each onResume restores at once any spinner state set while paused.
   */
  private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
  /**
   * Collects the subscriptions made in onResume so onPause can release them together.
   */
  private final CompositeSubscription mSubscriptions = new CompositeSubscription();
  private LiveUpdatesAdapter mAdapter;
  private int mVillageId;
  /**
   * Root view inflated in onCreateView; the view callbacks look up their child views in it, so
   * they rely on onCreateView having run.
   */
  private View mLayout;
  private VillagePhotoSelectedListener mItemSelectedCallback;

  public VillageLiveUpdateFragment() {
  }

  /**
   * Returns a new instance of this fragment for the given village id.
   */
  public static VillageLiveUpdateFragment newInstance(int id) {
    // Keeping the id in the arguments Bundle lets Android restore it when it recreates the
    // fragment; onCreate reads it back.
    Bundle args = new Bundle();
    args.putInt(VILLAGE_ID, id);
    VillageLiveUpdateFragment fragment = new VillageLiveUpdateFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement VillagePhotoSelectedListener, otherwise attaching fails
      // with a ClassCastException that names the context.
      mItemSelectedCallback = (VillagePhotoSelectedListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement UserSelectedListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requireActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
    mVillageId = getArguments().getInt(VILLAGE_ID);
    // Adapter and presenter are built here, before onCreateView, because onCreateView hands
    // mAdapter to the list.
    createPresenter();
    // Without this flag onCreateOptionsMenu is not called and the add item never appears.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.live_updates_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The add menu item and the newUpdate button both go through addLiveUpdate, so both log the
    // same analytics event.
    if (item.getItemId() == R.id.menu_add) {
      addLiveUpdate();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void createPresenter() {
    // Both repositories share one ApiService and one PreferencesRepository, each built on the
    // application context.
    final ApiService service = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/", (Application) requireActivity().getApplicationContext());
    final PreferencesRepository repo = new PreferencesRepository((Application) requireActivity().getApplicationContext());
    VillagesRepository villagesRepository =
        VillagesRepository.getInstance(
            VillagesLocalDataSource.getInstance(
                DbModule.provideDatabase(requireActivity().getApplication())),
            VillagesRemoteDataSource.getInstance(service, repo)
        );
    LiveUpdatesRepository updatesRepository =
        LiveUpdatesRepository.getInstance(
            LiveUpdatesLocalDataSource.getInstance(
                DbModule.provideDatabase(requireActivity().getApplication())),
            LiveUpdatesRemoteDataSource.getInstance(service, repo),
            requireActivity().getApplicationContext()
        );
    // The adapter starts from the stored show-only-photos preference, the same flag the presenter
    // reads when it filters.
    mAdapter = new LiveUpdatesAdapter(false,
        repo.getShowOnlyLiveUpdatesWithPhotos(),
        requireActivity()
    );
    // Stable ids require the adapter to return a distinct id for each row.
    mAdapter.setHasStableIds(true);
    mPresenter = new VillageLiveUpdatePresenter(repo, villagesRepository, updatesRepository, getArguments().getInt(VILLAGE_ID));
    // The presenter's callbacks check isViewAttached before touching the view, and the constructor
    // above has already started loading the village info.
    mPresenter.attachView(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mLayout = inflater.inflate(R.layout.village_photo_pager, container, false);
    RecyclerView updateList = mLayout.findViewById(R.id.live_updates);
    updateList.setLayoutManager(new LinearLayoutManager(requireActivity()));
    int color = ContextCompat.getColor(requireActivity(), R.color.live_updates_divider_color);
    updateList.addItemDecoration(new SeparatorDecoration(color, 30f));
    updateList.setHasFixedSize(true);
    // A zero change duration, together with disabled change animations, makes in-place changes
    // such as a new like count redraw at once without a cross-fade.
    if (updateList.getItemAnimator() != null) {
      updateList.getItemAnimator().setChangeDuration(0);
    }
    RecyclerView.ItemAnimator animator = updateList.getItemAnimator();
    if (animator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    updateList.setAdapter(mAdapter);

    mLayout.findViewById(R.id.newUpdate).setOnClickListener(view -> addLiveUpdate());
    return mLayout;
  }

  private void addLiveUpdate() {
    postNewLiveUpdateScreen();
    AnalyticsManager.Companion.sendEvent("ui_action",
        "button_press",
        "Uploaden afbeelding",
        0L
    );
  }

  private void postNewLiveUpdateScreen() {
    Intent postUpdate = new Intent();
    postUpdate.setClass(requireActivity(), PostUpdateActivity.class);
    // PostUpdateActivity receives the village id and the update type through these extras.
    postUpdate.putExtra("id", mVillageId);
    postUpdate.putExtra("updateType", PostUpdateActivity.Type.UPDATE);
    startActivity(postUpdate);
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsManager.Companion.sendScreenView(
        requireActivity(),
        "Favorieten Detail Foto (" + getArguments().getInt(VILLAGE_ID) + ")"
    );
    // observeOn keeps setRefreshing on the main thread, whatever thread showLoading is called
    // from.
    mSubscriptions.add(
        mIsRefreshing
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loading -> mSwipeRefreshLayout.setRefreshing(loading))
    );
    mPresenter.resetSubscriptions();
    mPresenter.loadUpdates();
    // The listener exists only between onResume and onPause, which removes it.
    mAdapter.setOnItemClickListener(new LiveUpdatesAdapter.ClickListener() {
      @Override
      public void onUpdateSelected(int id, int villageId) {
        mItemSelectedCallback.onVillagePhotoSelected(id, villageId);
      }

      @Override
      public void onLikeClicked(int id, boolean liked, int likeCount) {
        // The adapter reports the current liked state, so it is negated into the requested new
        // state. For example, liked false with likeCount 4 asks the presenter to like, and the
        // presenter sends 5.
        mPresenter.likeUpdate(id, !liked, likeCount);
      }

      @Override
      public void onPhotoToggle(boolean showOnlyPhotos) {
        mPresenter.toggleShowOnlyPhotos(showOnlyPhotos);
      }
    });
  }

  @Override
  public void loadUpdates(List<Object> data) {
    // The data is the mixed list the presenter builds: "TOGGLE" and "BANNER" marker strings plus
    // LiveUpdate rows.
    mAdapter.loadData(data);
  }

  @Override
  public void setTitle(String villageName) {
    ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
    // The title is set only when there is a support action bar, and the host must be an
    // AppCompatActivity or the cast above fails.
    if (ab != null) {
      ab.setTitle(getResources().getString(R.string.title_updates) + " " + villageName);
    }
  }

  @Override
  public void showNoResults(boolean show, String village) {
    View layout = mLayout.findViewById(R.id.no_photo_layout);
    if (show) {
      // The message is no_photo_txt, a space, the village name and a full stop.
      String message = getResources().getString(R.string.no_photo_txt) + " " + village + ".";
      ((TextView) layout.findViewById(R.id.no_photo_text)).setText(message);
      layout.setVisibility(View.VISIBLE);
    } else {
      layout.setVisibility(View.GONE);
    }
  }

  @Override
  public void setRefreshListener(boolean isFavorite) {
    // mSwipeRefreshLayout is assigned only here, once the presenter has loaded the village, and
    // isFavorite is captured for every later pull-to-refresh.
    mSwipeRefreshLayout = mLayout.findViewById(R.id.swipeToRefresh);
    mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.updateVillage(isFavorite));
  }

  @Override
  public void showLoading(boolean loading) {
    mIsRefreshing.onNext(loading);
  }

  @Override
  public void loadAdView(String country) {
    // Compares the country, passed through CommonUtilities.ucFirst, with the country_de,
    // country_fr, country_au and country_ch strings in turn. The first match picks its specific
    // banner unit, and no match falls back to the generic unit.
    String specificUnit = getString(R.string.country_de).equals(CommonUtilities.ucFirst(country)) ? getString(
        R.string.banner_ad_live_updates_specific_de)
        : getString(R.string.country_fr).equals(CommonUtilities.ucFirst(country)) ? getString(
            R.string.banner_ad_live_updates_specific_fr)
            : getString(R.string.country_au).equals(CommonUtilities.ucFirst(country)) ? getString(
                R.string.banner_ad_live_updates_specific_au)
                : getString(R.string.country_ch).equals(CommonUtilities.ucFirst(country)) ? getString(
                    R.string.banner_ad_live_updates_specific_ch)
                    : getString(R.string.banner_ad_live_updates_generic);

    mAdapter.createAdView(specificUnit);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Undoes the listener and subscriptions set up in onResume.
    mAdapter.removeClickListener();
    RxUtil.unsubscribe(mSubscriptions);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter lives until onDestroy, so its village and update loads outlast pause and
    // resume.
    mPresenter.detachView();
  }
}
