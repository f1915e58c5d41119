/*
 * Answers WeatherMapDetailFragment's two requests: the favorite villages for the markers, and a
 * single weather map by id. Each call subscribes to one repository stream and adds the
 * subscription to mSubscriptions from RxBasePresenter. Every emission is forwarded to the view
 * only while a view is attached, and failures are only logged. Apart from its two repositories the
 * presenter holds no state, so repeated loadMap calls add further subscriptions.
 */
package nl.valnevik.android.ui.weathermap;

import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.weather.WeatherMapsRepository;
import nl.valnevik.android.data.weather.local.Map;

import timber.log.Timber;

public class WeatherMapDetailPresenter extends RxBasePresenter<WeatherMapDetailContract.View> implements WeatherMapDetailContract.Presenter
{
  private final VillagesRepository repository;
  private final WeatherMapsRepository weatherRepository;

  WeatherMapDetailPresenter(VillagesRepository repository,
                            WeatherMapsRepository weatherRepository)
  {
    this.repository = repository;
    this.weatherRepository = weatherRepository;
  }

  @Override
  public void getFavorites()
  {
    mSubscriptions.add(repository.loadFavoritesForWeatherMap()
                                 .subscribe(favorites -> {
                                   // Emissions that arrive after detachView are dropped by this
                                   // check rather than reaching a destroyed fragment.
                                   if (isViewAttached())
                                   {
                                     getMvpView().showFavorites(favorites);
                                   }
                                 }, throwable -> Timber.e(throwable, "Failed updating maps")));
  }

  @Override
  public void loadMap(int mapId)
  {

    // Each map emission goes to showMap, which replaces the overlay image and refits the camera.
    mSubscriptions.add(weatherRepository.loadMap(mapId)
                                    .subscribe(map -> {
                                      if (isViewAttached())
                                      {
                                        getMvpView().showMap(map);
                                      }
                                    }, throwable -> Timber.e(throwable, "Failed updating maps")));
  }

}
