/*
 * Turns repository streams into view calls for the live updates screen. loadUpdates keeps one
 * long-lived subscription that reshapes each emitted list into display rows with a toggle marker
 * and a banner marker. update only reports the highest id and loading state, so rows reach the
 * view solely through that load subscription, while update, likeUpdate and the photo toggle send
 * requests to the repository. The last seen update id lives in preferences between refreshes, and
 * every view call is guarded by isViewAttached so work finishing after detach is dropped.
 */
package nl.valnevik.android.ui.liveupdates;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

class LiveUpdatesPresenter extends RxBasePresenter<LiveUpdatesContract.View> implements LiveUpdatesContract.Presenter {
    private final LiveUpdatesRepository mRepository;
    private final PreferencesRepository mPrefs;
    /**
     * Kept apart from the shared subscriptions so loadUpdates can cancel just its previous load
     * and detachView can stop it.
     */
    private Subscription mLoadUpdatesSubscription;

    LiveUpdatesPresenter(final LiveUpdatesRepository repository, final PreferencesRepository prefs) {
        mRepository = repository;
        mPrefs = prefs;
    }

    @Override
    public void loadUpdates() {
        // Cancels the previous load so a filter change never leaves two lists feeding the view.
        RxUtil.unsubscribe(mLoadUpdatesSubscription);

        mLoadUpdatesSubscription = mRepository
                .loadUpdates(mPrefs.getShowOnlyLiveUpdatesWithPhotos())
                .map(liveUpdates -> {
                    // add a special item,
                    // this way we can already load our toggle before the list of live posts kicks in
                    final List<Object> updates = new ArrayList<>();
                    // Worked layouts: updates a, b, c give [TOGGLE, a, b, BANNER, c]; one update
                    // gives [TOGGLE, a, BANNER]; none gives [TOGGLE, BANNER].
                    updates.add("TOGGLE");

                    boolean bannerAdded = false;

                    for (int updateIndex = 0; updateIndex < liveUpdates.size(); updateIndex++) {
                        updates.add(liveUpdates.get(updateIndex));

                        // The banner goes right after the second update, at index 1.
                        if (updateIndex == 1) {
                            // add a special item,
                            // this way we can already load our ad before the list of live posts kicks in
                            updates.add("BANNER");
                            bannerAdded = true;
                        }
                    }

                    // if no banner has been added yet, stick it at the end
                    if (!bannerAdded && updates.size() > 0) {
                        updates.add("BANNER");
                    }

                    return updates;
                })
                .subscribe(updates -> {
                    if (isViewAttached()) {
                        getMvpView().showUpdates(updates);
                    }
                }, e -> Timber.e(e, "Failed fetching live updates"));
    }

    @Override
    public void update(final int fromUpdate, final boolean pullToRefresh) {
        if (pullToRefresh) {
            // A pull-to-refresh forgets the stored id, so the request below is sent with 0 as its
            // second argument.
            mPrefs.setLastLiveUpdateId(0);
        }

        final int lastId = mPrefs.getLastLiveUpdateId();

        toggleLoading(true);

        mSubscriptions.add(
                mRepository
                        .update(fromUpdate, lastId > -1 && fromUpdate == 0 ? lastId : 0, pullToRefresh)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .subscribe(highestUpdateId -> {
                            // The stored id only grows; a smaller result leaves it unchanged.
                            if (lastId < highestUpdateId) {
                                mPrefs.setLastLiveUpdateId(highestUpdateId);
                            }

                            // The indicator is hidden on each result, on error and on completion,
                            // so it never stays on after the request ends.
                            toggleLoading(false);
                        }, e -> {
                            toggleLoading(false);
                            showApiError(e);

                            Timber.e(e, "Failed fetching live updates");
                        }, () -> toggleLoading(false)));
    }

    private void showApiError(final Throwable e) {
        if (isViewAttached()) {
            // Unauthorized errors take the non-recoverable path; all others get the generic error.
            if (ApiUtil.isUnauthorizedException(e)) {
                getMvpView().displayNonRecoverableApiError();
            } else {
                getMvpView().showApiError();
            }
        }
    }

    @Override
    public void likeUpdate(final int updateId, final boolean hasLiked, final int count) {
        // hasLiked is the requested new state: a like sends count + 1 and an unlike count - 1, so
        // 4 becomes 5 or 3; results are ignored and failures only logged.
        if (hasLiked) {
            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Like live update (" + updateId + ")", 0L);

            mSubscriptions.add(
                    mRepository.likeUpdate(updateId, count + 1, false)
                            .subscribe(userCount -> {
                            }, e -> Timber.e(e, "Failed liking post")));
        } else {
            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Unlike live update (" + updateId + ")", 0L);

            mSubscriptions.add(
                    mRepository.unLikeUpdate(updateId, count - 1, false)
                            .subscribe(userCount -> {
                            }, e -> Timber.e(e, "Failed un-liking post")));
        }
    }


    @Override
    public void toggleShowOnlyPhotos(final boolean onlyWithPhotosPref) {
        // The preference is saved before reloading because loadUpdates reads the filter from it.
        mPrefs.setShowOnlyLiveUpdatesWithPhotos(onlyWithPhotosPref);
        loadUpdates();
    }

    private void toggleLoading(final boolean show) {
        if (isViewAttached()) {
            getMvpView().showLoading(show);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Also cancels the long-lived load so no list reaches a detached view.
        RxUtil.unsubscribe(mLoadUpdatesSubscription);
    }
}
