/*
 * Supplies the remote source of weather maps as one shared instance. getMaps asks the inherited
 * API service for the maps and passes the resulting Observable through wrapForApiToken before
 * returning it.
 */
package nl.valnevik.android.data.weather.remote;

import nl.valnevik.android.base.BaseApi;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.data.weather.WeatherMapsDataSource;

import rx.Observable;

public class WeatherMapsRemoteDataSource extends BaseApi implements WeatherMapsDataSource.Remote {

    private static WeatherMapsRemoteDataSource INSTANCE;

    private WeatherMapsRemoteDataSource(ApiService apiService, PreferencesDataSource preferences) {
        super(apiService, preferences);
    }

    public static WeatherMapsRemoteDataSource getInstance(ApiService apiService,
                                                    PreferencesDataSource preferences) {
        // Only the first call creates the instance; later calls return that instance and ignore
        // the arguments they pass.
        if (INSTANCE == null)
            INSTANCE = new WeatherMapsRemoteDataSource(apiService, preferences);

        return INSTANCE;
    }

    @Override
    public Observable<MapsResultList> getMaps() {
        return wrapForApiToken(mService.getWeatherMaps());
    }
}
