/*
 * Loads one village's photos through VillagesRepository and turns them into LiveUpdate rows. It
 * interleaves marker strings for the view and sends likes and refreshes to the repositories. The
 * constructor starts the village-info load at once, and loadUpdates, likeUpdate and updateVillage
 * are driven by the view. Every callback checks isViewAttached before it touches the view.
 * detachView cancels the two tracked loads, while likes and refreshes go into the inherited
 * mSubscriptions.
 */
package nl.valnevik.android.ui.villages;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.RxUtil;

import rx.Subscription;

import timber.log.Timber;

class VillageLiveUpdatePresenter extends RxBasePresenter<VillageLiveUpdatesContract.View> implements VillageLiveUpdatesContract.Presenter {
  private final int mVillageId;
  private final VillagesRepository mVillagesRepository;
  private final LiveUpdatesRepository mLiveUpdatesRepository;
  private final PreferencesRepository mPreferences;
  /**
   * Kept as fields so detachView can cancel them, and so each reload can replace
   * mLoadUpdatesSubscription.
   */
  private Subscription mVillageSubscription;
  private Subscription mLoadUpdatesSubscription;

  VillageLiveUpdatePresenter(
      PreferencesRepository repo,
      VillagesRepository villagesRepository,
      LiveUpdatesRepository liveUpdatesRepository,
      int villageId) {
    mPreferences = repo;
    mVillagesRepository = villagesRepository;
    mLiveUpdatesRepository = liveUpdatesRepository;
    mVillageId = villageId;
    getVillageInfo();
  }

  @Override
  public void loadUpdates() {
    // Cancelling the previous load first keeps repeated calls, such as a photo-filter toggle, from
    // stacking subscriptions that would each push a list to the view.
    RxUtil.unsubscribe(mLoadUpdatesSubscription);
    mLoadUpdatesSubscription = mVillagesRepository
        .loadUpdatesForVillage(mVillageId)
        .map(photosAndVillage -> {
          List<LiveUpdate> liveUpdates = new ArrayList<>();
          for (Photo update : photosAndVillage.first) {
            // When the show-only-photos preference is set, photos with a null or empty url are
            // skipped; otherwise every photo is kept.
            if (!mPreferences.getShowOnlyLiveUpdatesWithPhotos() || (update.url() != null && !update.url().isEmpty())) {
              int likes = 0;
              if (update.likes() != null) {
                // A null like count becomes 0. A non-numeric string throws inside map, and the
                // load then ends in the error handler below instead of producing a list.
                likes = Integer.parseInt(update.likes());
              }
              liveUpdates.add(
                  LiveUpdate.builder()
                      ._id(-1L)
                      .app_fotos_id(update.app_fotos_id())
                      .dorpen_id(update.oord_id())
                      .message(update.message())
                      .datum_foto(update.date())
                      .url_thumbnail(update.url())
                      .url(update.url())
                      .dorpnaam(photosAndVillage.second.oord())
                      .reacties(update.comments())
                      .likes(likes)
                      .liked(update.liked())
                      .name(update.name())
                      .build()
              );
            }
          }
          return (new Pair<>(liveUpdates, photosAndVillage.second));
        })
        .subscribe(result -> {
          if (isViewAttached()) {
            // The no-results message shows only when the filtered list is empty.
            getMvpView().showNoResults(result.first.size() == 0, result.second.oord());
            List<Object> updates = new ArrayList<>();
            // The list always starts with the TOGGLE marker and gets one BANNER, placed after the
            // second update. With fewer than two updates the banner goes at the end, because
            // updates already holds TOGGLE. For example, three updates give TOGGLE, u0, u1,
            // BANNER, u2; one gives TOGGLE, u0, BANNER; none gives TOGGLE, BANNER.
            updates.add("TOGGLE");
            boolean bannerAdAdded = false;
            for (int i = 0; i < result.first.size(); i++) {
              updates.add(result.first.get(i));
              if (i == 1) {
                updates.add("BANNER");
                bannerAdAdded = true;
              }
            }
            if (!bannerAdAdded && updates.size() > 0) {
              updates.add("BANNER");
            }
            getMvpView().loadUpdates(updates);
          }
        }, e -> Timber.e(e, "Failed fetching live updates for village"));
  }

  @Override
  public void likeUpdate(int id, boolean newState, int count) {
    // count is the count before the change: liking sends count + 1 and unliking count - 1, so 4
    // becomes 5 or 3.
    if (newState) {
      AnalyticsManager.Companion.sendEvent(
          "ui_action",
          "button_press",
          "Like live update (" + id + ")",
          0L
      );
      mSubscriptions.add(
          mLiveUpdatesRepository.likeUpdate(id, count + 1, true)
              .subscribe((v) -> {
              }, e -> Timber.e(e, "Failed liking post"))
      );
    } else {
      AnalyticsManager.Companion.sendEvent(
          "ui_action",
          "button_press",
          "Unlike live update (" + id + ")",
          0L
      );
      mSubscriptions.add(
          mLiveUpdatesRepository.unLikeUpdate(id, count - 1, true)
              .subscribe((v) -> {
              }, e -> Timber.e(e, "Failed un-liking post"))
      );
    }
  }

  @Override
  public void toggleShowOnlyPhotos(boolean show) {
    // The preference is stored first because loadUpdates reads it while filtering.
    mPreferences.setShowOnlyLiveUpdatesWithPhotos(show);
    loadUpdates();
  }

  @Override
  public void updateVillage(boolean isFavorite) {
    // The spinner stops on the first result, on error or on completion, whichever arrives first.
    toggleLoading(true);
    mSubscriptions.add(
        mVillagesRepository.updateVillage(mVillageId, isFavorite)
            .subscribe((result) -> toggleLoading(false),
                e -> {
                  toggleLoading(false);
                  Timber.e(e, "Failed fetching village info");
                },
                () -> toggleLoading(false)
            )
    );
  }

  private void toggleLoading(boolean show) {
    // Calls made while no view is attached are dropped.
    if (isViewAttached()) {
      getMvpView().showLoading(show);
    }
  }

  private void getVillageInfo() {
    mVillageSubscription = mVillagesRepository.loadVillage(mVillageId)
        .subscribe(village -> {
          if (isViewAttached()) {
            getMvpView().setTitle(village.oord());
            getMvpView().loadAdView(village.land());
            // favorite() == 1 sets the flag that every later pull-to-refresh passes to
            // updateVillage.
            getMvpView().setRefreshListener(village.favorite() == 1);
          }
        }, e -> Timber.e(e, "Failed fetching village info"));
  }

  @Override
  public void detachView() {
    super.detachView();
    // Only these two loads are cancelled here; like and refresh calls live in mSubscriptions.
    RxUtil.unsubscribe(mVillageSubscription);
    RxUtil.unsubscribe(mLoadUpdatesSubscription);
  }
}
