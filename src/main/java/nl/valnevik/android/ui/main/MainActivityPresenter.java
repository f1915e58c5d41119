/*
 * Connects the main screen to the user preferences and the village repository. It reports whether
 * any kind of notification is enabled, records whether the notification permission was checked or
 * requested, and fetches a village so the view can open its offer page. The fetch subscription
 * goes into the inherited mSubscriptions, and its result comes back on the main thread. The view
 * is called only while it is still attached.
 */
package nl.valnevik.android.ui.main;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.data.villages.VillagesRepository;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

class MainActivityPresenter extends RxBasePresenter<MainContract.View> implements MainContract.Presenter {
    private final PreferencesDataSource preferences;
    private final VillagesRepository repository;

    MainActivityPresenter(VillagesRepository repository, PreferencesDataSource preferences) {
        this.repository = repository;
        this.preferences = preferences;
    }

    public boolean getHasNotificationsEnabled() {
        // True when either news notifications or general notifications are allowed, so enabling
        // only one kind still counts.
        return preferences.getAllowNewsNotifications() || preferences.getAllowNotifications();
    }

    public boolean didCheckForNotificationPermission() {
        return preferences.getDidCheckNotificationPermission();
    }

    public void setDidCheckForNotificationPermission() {
        preferences.setDidCheckNotificationPermission();
    }

    @Override
    public void getOfferVillage(long villageId) {
        // The id is narrowed to int, so ids outside the int range wrap around. Results are
        // observed on the main thread because the callbacks touch the view.
        mSubscriptions.add(repository.updateAndGetVillage((int) villageId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((wrapper) -> {
                    // The view may have detached while the request was running, so the callback
                    // does nothing in that case.
                    if (isViewAttached()) {
                        Timber.d("VILLAGE URL: %s", wrapper.getVillage().getOffers().getIntroPageLink());
                        getMvpView().openOfferUrl(wrapper.getVillage().getOffers().getIntroPageLink(),
                                wrapper.getVillage().getVillageInfo().dorp());
                    }
                }, e -> {
                    // The failure is always logged, but the error message is shown only while a
                    // view is attached.
                    Timber.e(e, "Failed updating village");
                    if (isViewAttached()) {
                        getMvpView().showApiError();
                    }
                }));
    }

    public void setDidRequestNotificationPermission() {
        preferences.setDidRequestNotificationPermission();
    }
}
