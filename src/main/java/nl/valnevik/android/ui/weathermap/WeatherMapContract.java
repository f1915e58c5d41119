/*
 * Declares the view and presenter halves for weather maps: the presenter offers getMaps and
 * updateMaps, and the view offers showMaps and showUpdateError.
 */
package nl.valnevik.android.ui.weathermap;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.weather.local.Map;

interface WeatherMapContract
{
  interface View extends MvpView
  {
    void showMaps(List<Map> maps);

    void showUpdateError();
  }

  interface Presenter
  {
    void getMaps();

    void updateMaps();
  }
}
