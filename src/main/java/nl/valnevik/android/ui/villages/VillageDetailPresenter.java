/*
 * Presenter for one village's detail page. The village id given at construction is used only for
 * live updates, while loadVillage takes its own id. loadVillage keeps a single subscription to the
 * stored village, pushing each emission to the view while one is attached. It also checks whether
 * the village is stored, and calls updateVillage to fetch it when needed. loadLiveUpdates turns
 * the repository's updates and village into a mixed list of marker strings and LiveUpdate rows.
 * Short-lived requests go into mSubscriptions, while the two replaceable streams are kept apart
 * and dropped in detachView.
 */
package nl.valnevik.android.ui.villages;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.RxUtil;

import rx.Subscription;

import timber.log.Timber;

/**
 * Loads one village and its live updates for the detail screen. The detail screen fetches its
 * village from the server when it opens; a page of the home pager fetches only a village not
 * stored yet.
 */
class VillageDetailPresenter extends RxBasePresenter<VillageDetailContract.View> implements VillageDetailContract.Presenter {
  private final PreferencesRepository mPreferences;
  private final VillagesRepository mVillagesRepository;
  private final LiveUpdatesRepository mLiveUpdatesRepository;
  private final int mVillageId;
  /**
   * Kept outside mSubscriptions so a reload can unsubscribe just this stream. Null until the first
   * loadVillage call.
   */
  private Subscription mVillageSubscription;
  private Subscription mLoadUpdatesSubscription;

  VillageDetailPresenter(
      PreferencesRepository preferences,
      VillagesRepository villagesRepository,
      LiveUpdatesRepository liveUpdatesRepository,
      int villageId) {
    mPreferences = preferences;
    mVillagesRepository = villagesRepository;
    mLiveUpdatesRepository = liveUpdatesRepository;
    mVillageId = villageId;
  }

  @Override
  public void loadVillage(int villageId, boolean refresh) {
    // Only the first load, when the screen opens, refreshes.
    boolean opening = mVillageSubscription == null;
    // The stored village stream emits again after every refresh; a reload replaces it.
    RxUtil.unsubscribe(mVillageSubscription);
    // Emissions arriving after detach are dropped by the attached check.
    mVillageSubscription = mVillagesRepository.loadVillage(villageId)
        .subscribe(village -> {
          if (isViewAttached()) {
            getMvpView().showVillage(village);
          }
        }, e -> Timber.e(e, "Failed loading village"));
    // An empty result means the village is not stored locally yet.
    mSubscriptions.add(mVillagesRepository.checkForVillage(villageId)
        .subscribe(villages -> {
          // && binds tighter than ||. Not stored means a fetch whatever refresh is. Stored, with
          // refresh true, fetches only on the first call, when opening is true, and later calls
          // skip it.
          if (villages.isEmpty() || refresh && opening) {
            // Passes on the stored favourite flag (favorite() == 1), and false for a village that
            // isn't stored.
            updateVillage(villageId, !villages.isEmpty() && villages.get(0).favorite() == 1);
          }
        }, e -> Timber.e(e, "Failed checking for village")));
  }

  @Override
  public void loadLiveUpdates() {
    // Replacing the old subscription stops a toggle reload from leaving two streams pushing lists
    // to the view.
    RxUtil.unsubscribe(mLoadUpdatesSubscription);
    mLoadUpdatesSubscription = mVillagesRepository
        .loadUpdatesForVillage(mVillageId)
        .map(photosAndVillage -> {
          List<Object> updates = new ArrayList<>();
          // Without any update there is no list, not even the toggle row.
          if (photosAndVillage.first.isEmpty()) {
            return updates;
          }
          // Marker row that the view draws as the photos-only toggle, always first when there are
          // updates.
          updates.add("TOGGLE");
          // Read on every emission, so a changed preference applies to the next list.
          boolean showOnlyPhotos = mPreferences.getShowOnlyLiveUpdatesWithPhotos();
          int shown = 0;
          for (Photo update : photosAndVillage.first) {
            // With the filter on, updates whose url is null or empty are skipped and don't count
            // toward the banner position.
            if (showOnlyPhotos && (update.url() == null || update.url().isEmpty())) {
              continue;
            }
            // likes arrives as a string. null becomes 0, and a string that isn't a whole number
            // makes parseInt throw, ending the stream in the error handler.
            updates.add(LiveUpdate.builder()
                ._id(-1L)
                .app_fotos_id(update.app_fotos_id())
                .dorpen_id(update.oord_id())
                .message(update.message())
                .datum_foto(update.date())
                .url_thumbnail(update.url())
                .url(update.url())
                .dorpnaam(photosAndVillage.second.oord())
                .reacties(update.comments())
                .likes(update.likes() != null ? Integer.parseInt(update.likes()) : 0)
                .liked(update.liked())
                .name(update.name())
                .build());
            // As in the village's own update list, the banner follows the second update.
            if (++shown == 2) {
              updates.add("BANNER");
            }
          }
          // Examples: five shown updates give TOGGLE, u1, u2, BANNER, u3, u4, u5. One gives
          // TOGGLE, u1, BANNER. If the filter hides all of them, the list is TOGGLE, BANNER.
          if (shown < 2) {
            updates.add("BANNER");
          }
          return updates;
        })
        .subscribe(updates -> {
          if (isViewAttached()) {
            getMvpView().showLiveUpdates(updates);
          }
        }, e -> Timber.e(e, "Failed fetching live updates for village"));
  }

  @Override
  public void likeUpdate(int id, boolean newState, int count) {
    // count is the number before the change.
    if (newState) {
      AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Like live update (" + id + ")", 0L);
      // Sends the new count, so a like at count 4 stores 5.
      mSubscriptions.add(mLiveUpdatesRepository.likeUpdate(id, count + 1, true)
          .subscribe(v -> {
          }, e -> Timber.e(e, "Failed liking post")));
    } else {
      AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Unlike live update (" + id + ")", 0L);
      // An unlike at count 4 stores 3.
      mSubscriptions.add(mLiveUpdatesRepository.unLikeUpdate(id, count - 1, true)
          .subscribe(v -> {
          }, e -> Timber.e(e, "Failed un-liking post")));
    }
  }

  @Override
  public void toggleShowOnlyPhotos(boolean show) {
    mPreferences.setShowOnlyLiveUpdatesWithPhotos(show);
    loadLiveUpdates();
  }

  @Override
  public void updateVillage(int villageId, boolean isFavorite) {
    // The spinner is switched off on both success and error.
    toggleLoading(true);
    mSubscriptions.add(mVillagesRepository.updateVillage(villageId, isFavorite)
        .subscribe(result -> toggleLoading(false),
            e -> {
              toggleLoading(false);
              Timber.e(e, "Failed fetching village info");
            }));
  }

  private void toggleLoading(boolean show) {
    // Guards against calling a view that has already been detached.
    if (isViewAttached()) {
      getMvpView().showLoading(show);
    }
  }

  @Override
  public void detachView() {
    super.detachView();
    // The base detach does not cover these two fields, so they are unsubscribed here.
    RxUtil.unsubscribe(mVillageSubscription);
    RxUtil.unsubscribe(mLoadUpdatesSubscription);
  }
}
