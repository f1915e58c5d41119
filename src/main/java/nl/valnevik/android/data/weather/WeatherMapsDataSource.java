/*
 * Declares the two sides of weather map storage: a remote source that emits a fetched result list,
 * and a local store that replaces and reads the saved maps.
 */
package nl.valnevik.android.data.weather;

import java.util.List;

import nl.valnevik.android.data.weather.local.Map;
import nl.valnevik.android.data.weather.remote.MapsResultList;

import rx.Observable;

public interface WeatherMapsDataSource {

    interface Remote {

        Observable<MapsResultList> getMaps();

    }


    interface Local {

        void updateMaps(MapsResultList maps);

        Observable<List<Map>> loadMaps();

        Observable<Map> loadMap(int id);

    }
}
