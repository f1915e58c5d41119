/*
 * Drives weather-map refreshes and loads through RxJava and passes the results to the attached
 * view. Both subscriptions go into mSubscriptions. Both callbacks check isViewAttached first, so a
 * result that arrives after the view is detached is dropped.
 */
package nl.valnevik.android.ui.weathermap;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.weather.WeatherMapsRepository;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class WeatherMapPresenter extends RxBasePresenter<WeatherMapContract.View> implements WeatherMapContract.Presenter {

    private final WeatherMapsRepository repository;

    WeatherMapPresenter(WeatherMapsRepository repository) {

        this.repository = repository;
    }

    @Override
    public void updateMaps() {

        // The success callback is empty, so a refresh reports only failures; fresh maps reach the
        // view through getMaps.
        mSubscriptions.add(
                repository.update()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(updated -> {},
                                e -> {

                                    Timber.e(e, "Failed updating maps");
                                    if (isViewAttached()) getMvpView().showUpdateError();

                                })
        );
    }

    @Override
    public void getMaps() {

        // Unlike updateMaps, this has no observeOn, so showMaps runs on whatever thread loadMaps
        // emits on.
        mSubscriptions.add(
                repository.loadMaps()
                        .subscribe(maps -> { if (isViewAttached()) getMvpView().showMaps(maps); },
                                e -> Timber.e(e, "Failed loading maps"))
        );
    }
}
