/*
 * Joins a remote and a local map source. Update pulls the remote list and writes it into the local
 * store, while the reads come only from the local store with RxUtil's schedulers applied.
 */
package nl.valnevik.android.data.weather;

import java.util.List;

import nl.valnevik.android.data.weather.local.Map;
import nl.valnevik.android.data.weather.remote.MapsResultList;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

public class WeatherMapsRepository {

    private final WeatherMapsDataSource.Local mLocal;

    private final WeatherMapsDataSource.Remote mRemote;

    private WeatherMapsRepository(WeatherMapsDataSource.Local local, WeatherMapsDataSource.Remote remote) {
        mLocal = local;
        mRemote = remote;
    }
    private static WeatherMapsRepository INSTANCE = null;

    /**
     * Returns the first instance ever created, so the arguments of any later call are ignored.
     */
    public static WeatherMapsRepository getInstance(WeatherMapsDataSource.Local local, WeatherMapsDataSource.Remote remote) {
        if (INSTANCE == null) {
            INSTANCE = new WeatherMapsRepository(local, remote);
        }
        return INSTANCE;
    }

    /**
     * Emits no items. Each remote result is written locally as a side effect and the inner stream
     * is empty, so subscribers see only completion or an error. Unlike the loads, this does not
     * apply schedulers.
     */
    public Observable<Void> update(){
        return mRemote.getMaps().flatMap(results -> {
            mLocal.updateMaps(results);
            return Observable.empty();
        });
    }

    public Observable<List<Map>> loadMaps() {
        return mLocal.loadMaps().compose(RxUtil.applySchedulers());
    }

    public Observable<Map> loadMap(int id) {
        return mLocal.loadMap(id).compose(RxUtil.applySchedulers());
    }
}
