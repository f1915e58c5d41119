/*
 * Drives the favorites screen: it reads saved villages from the repository, turns them into list
 * rows with a time-of-day icon and optional "BANNER" ad markers, and hands them to the attached
 * view. Separate calls add, remove or refresh favorites on the server and toggle the view's
 * loading state around each request. checkForUpdate allows at most one refresh per thirty minutes,
 * using a timestamp in preferences that updateFavorites writes only on success. A preference
 * listener registered in the constructor asks the view to reload its banner once a GDPR consent
 * answer is stored. View calls are guarded by isViewAttached, so results that arrive after detach
 * are dropped.
 */
package nl.valnevik.android.ui.favorites;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.models.FavoriteListItem;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.RxUtil;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class FavoritesPresenter extends RxBasePresenter<FavoritesContract.View> implements FavoritesContract.Presenter {

    private final VillagesRepository mRepository;
    private final PreferencesRepository mPreferences;

    private Subscription mLoadFavoritesSubscription;

    /**
     * Runs on every shared-preference change. A banner reload happens only when the key is
     * "gdpr_consent", its new value (read with a default of 0) differs from GDPR_UNKNOWN, and a
     * view is attached.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
        if (key.equals("gdpr_consent") &&
                sharedPreferences.getInt("gdpr_consent", 0) !=
                        PreferencesRepository.GDPR_UNKNOWN &&
                isViewAttached()) {
            getMvpView().reloadBanner();
        }
    };

    /** Constructs new instance.
     *
     * @param repository The VillagesRepository.
     * @param preferences The PreferencesRepository.
     */
    FavoritesPresenter(final VillagesRepository repository, final PreferencesRepository preferences) {
        mRepository = repository;
        mPreferences = preferences;

        // Registered once at construction, so consent changes are seen from the start; any that
        // happen while no view is attached are ignored.
        mPreferences.getPrefs()
                .registerOnSharedPreferenceChangeListener(listener);
    }

    /** Loads and shows user favorites. */
    @Override
    public void loadFavorites(final boolean showBanner) {
        // Cancels any load still running so that only the latest request delivers rows to the
        // view.
        RxUtil.unsubscribe(mLoadFavoritesSubscription);
        mLoadFavoritesSubscription = mRepository.loadFavorites()
                .map(villages -> {
                    List<Object> favorites = new ArrayList<>();
                    boolean adAdded = false; // Determines if the last if-statement should execute
                    int i = 1;
                    for (Village village : villages) {
                        String img = getImageForTimeOfDay(village);
                        FavoriteListItem item = new FavoriteListItem(village._id(), village.oord_id(), village.oord(),
                                village.land(), village.sneeuw_berg(), village.sneeuw_dal(), village.sneeuw_meetdatum(), img);
                        favorites.add(item);

                        if ((i == 3 || i == 8) && showBanner) {
                            favorites.add("BANNER");
                            adAdded = true;
                        }
                        i++;
                    }

                    // Lists with fewer than three villages still get one banner, appended at the
                    // end (two favorites give v1 v2 BANNER). An empty list gets none.
                    if (!adAdded && favorites.size() > 0 && showBanner) {
                        favorites.add("BANNER");
                    }

                    return favorites;
                })
                .subscribe(favorites -> {
                    if (isViewAttached()) {
                        // The size includes banner markers, but a banner is only added next to at
                        // least one village. A count of 0 therefore still means there are no
                        // favorites, which shows the hint.
                        checkHint(favorites.size());
                        getMvpView().favoritesLoaded(favorites);
                    }
                }, e -> Timber.e(e, "Failed loading favorites"));
    }

    @Override
    public void detachView() {
        super.detachView();

        // mLoadFavoritesSubscription is tracked outside mSubscriptions, so it is cancelled here
        // explicitly after the base detach.
        RxUtil.unsubscribe(mLoadFavoritesSubscription);
    }

    private void checkHint(final int favoriteCount) {
        if (isViewAttached()) {
            getMvpView().showHint(favoriteCount == 0);
        }
    }

    /**
     * Checks if an update is needed for the favorites.
     *
     * @param force Indicates if the update runs regardless of the age of the last one
     */
    @Override
    public void checkForUpdate(final boolean force) {
        // Times are compared in whole seconds as int, matching the stored value. Example: now =
        // 1,000,000 s gives a cutoff of 998,200 (1800 s earlier). A last update at 998,000 is
        // older and triggers a refresh; one at 999,000 does not unless force is set.
        long time = System.currentTimeMillis();
        int nowInSeconds = (int) (time / 1000);
        int lastUpdate = mPreferences.getLastFavoriteUpdate();
        int minutesAgoInSeconds = nowInSeconds - (30 * 60);

        if (lastUpdate < minutesAgoInSeconds || force) {
            updateFavorites();
        }
    }

    /** Removes a village as favorite.
     *
     * @param villageId The id of the village.
     */
    @Override
    public void removeFavorite(final String villageId) {
        // Loading is cleared in onNext, onError and onCompleted, so the indicator ends up hidden
        // whether or not the observable emits.
        toggleLoading(true);
        mSubscriptions.add(mRepository.removeFavorite(villageId)
                .subscribe(response -> toggleLoading(false),
                        error -> {
                            toggleLoading(false);
                            showApiError(error);
                            Timber.e(error, "Failed deleting favorite");
                        },
                        () -> toggleLoading(false)));
    }

    private void showApiError(final Throwable error) {
        if (isViewAttached()) {
            // Unauthorized errors get the non-recoverable message; every other error gets the
            // general API error.
            if (ApiUtil.isUnauthorizedException(error)) {
                getMvpView().displayNonRecoverableApiError();
            } else {
                getMvpView().displayApiError();
            }
        }
    }

    private void toggleLoading(final boolean isLoading) {
        if (isViewAttached()) {
            getMvpView().showLoading(isLoading);
        }
    }

    @Override
    public void addFavorite(final int id, final boolean fetchFull) {
        toggleLoading(true);
        // Repository work is subscribed on the IO scheduler and delivered on the main thread,
        // where the view is touched.
        mSubscriptions.add(mRepository.addFavorite(id, fetchFull)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> toggleLoading(false),
                        error -> {
                            toggleLoading(false);

                            // 304: not modified, nothing to report
                            if (error instanceof HttpException && ((HttpException) error).code() == 304) {
                                return;
                            }

                            showApiError(error);
                            Timber.e(error, "Failed adding favorite");
                        },
                        () -> toggleLoading(false)));
    }

    private void updateFavorites() {
        toggleLoading(true);

        // A FavoritesListFragment view only needs the favorites list, so it gets updateFavorites;
        // any other view uses updateFavoritesFull.
        boolean onlyFavoritesList = getMvpView() instanceof FavoritesListFragment;

        Observable<VillageResultList> observable;
        if (onlyFavoritesList) {
            observable = mRepository.updateFavorites();
        } else {
            observable = mRepository.updateFavoritesFull();
        }

        mSubscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The timestamp is saved only after a successful response, so a failed refresh
                    // leaves checkForUpdate free to try again on its next call.
                    mPreferences.setLastFavoriteUpdate((int) (System.currentTimeMillis() / 1000));
                    toggleLoading(false);
                },
                error -> {
                    toggleLoading(false);
                    showApiError(error);
                    Timber.e(error, "Failed updating favorites");
                }));
    }

    /**
     * Picks one of the village's four icon names by the current local hour, shifting every band an
     * hour later while the default time zone is in daylight saving time. Outside DST: 7–12 is
     * morning, 13–18 day, 1–6 night, and 19–23 plus 0 evening. So 00:30 gives the evening icon and
     * 01:30 the night icon.
     */
    private String getImageForTimeOfDay(final Village village) {
        String iconFile;

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        boolean isDST = timeZone.inDaylightTime(calendar.getTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (!isDST) {
            if (hour >= 7 && hour < 13) {
                iconFile = village.iconfilename_morning();
            } else if (hour >= 13 && hour < 19) {
                iconFile = village.iconfilename_day();
            } else if (hour >= 1 && hour < 7) {
                iconFile = village.iconfilename_night();
            } else {
                iconFile = village.iconfilename_evening();
            }
        } else {
            if (hour >= 8 && hour < 14) {
                iconFile = village.iconfilename_morning();
            } else if (hour >= 14 && hour < 20) {
                iconFile = village.iconfilename_day();
            } else if (hour >= 2 && hour < 8) {
                iconFile = village.iconfilename_night();
            } else {
                iconFile = village.iconfilename_evening();
            }
        }

        // Strip the file extension
        if (iconFile != null && iconFile.length() > 4) {
            // Drops the last four characters, so "icon.png" becomes "icon". Null and names of four
            // characters or fewer are returned as they are.
            iconFile = iconFile.substring(0, iconFile.length() - 4);
        }

        return iconFile;
    }
}
