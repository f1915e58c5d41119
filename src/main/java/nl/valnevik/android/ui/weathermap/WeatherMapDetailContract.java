/*
 * Defines how WeatherMapDetailFragment and its presenter talk: getFavorites is answered through
 * showFavorites with villages, and loadMap by id through showMap.
 */
package nl.valnevik.android.ui.weathermap;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.weather.local.Map;

interface WeatherMapDetailContract
{
  interface View extends MvpView
  {
    void showFavorites(List<Village> items);

    void showMap(Map map);
  }

  interface Presenter
  {
    void getFavorites();

    void loadMap(int mapId);
  }
}
