/*
 * Stores weather maps in a SQLite table through SqlBrite. updateMaps replaces the whole table with
 * a remote result list inside one transaction, and the load methods return query streams mapped to
 * Map values. The queries are registered on the table name, so SqlBrite re-runs them when that
 * table changes.
 */
package nl.valnevik.android.data.weather.local;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import nl.valnevik.android.data.weather.WeatherMapsDataSource;
import nl.valnevik.android.data.weather.remote.MapsResultList;
import nl.valnevik.android.data.weather.remote.WeatherMap;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

public class WeatherMapsLocalDataSource implements WeatherMapsDataSource.Local {

    private final BriteDatabase mSqlBrite;

    private static WeatherMapsLocalDataSource INSTANCE = null;

    private WeatherMapsLocalDataSource(BriteDatabase sqlBrite) {
        mSqlBrite = sqlBrite;
    }

    /**
     * Returns the first instance ever created, so the database passed to any later call is
     * ignored.
     */
    public static WeatherMapsLocalDataSource getInstance(BriteDatabase sqlBrite) {
        if (INSTANCE == null) {
            INSTANCE = new WeatherMapsLocalDataSource(sqlBrite);
        }
        return INSTANCE;
    }

    @Override
    public void updateMaps(MapsResultList maps) {
        RxUtil.throwIfOnMainThread();
        // The delete and the inserts share one transaction. If anything throws before
        // markSuccessful, end rolls the whole batch back and the old rows stay.
        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();
        try{
            // A null where clause deletes every row before the new list is inserted.
            mSqlBrite.delete(Map.TABLE, null);
            for (WeatherMap map : maps.getMaps()) {

                Map.ContentValuesBuilder mapBuilder = new Map.ContentValuesBuilder()
                        .img(map.url_groot())
                        .img_thumb(map.url())
                        .url_date_bar(map.url_datumbalk())
                        .title(map.description())
                        .sw_lat(map.SW_latlng().get(0))
                        .sw_lng(map.SW_latlng().get(1))
                        .ne_lat(map.NE_latlng().get(0))
                        .ne_lng(map.NE_latlng().get(1));

                mSqlBrite.insert(Map.TABLE, mapBuilder.build());
            }
            transaction.markSuccessful();
        }finally {
            transaction.end();
        }
    }

    @Override
    public Observable<List<Map>> loadMaps() {
        // Emits the current list, then emits again after each change to the table; an empty table
        // gives an empty list.
        return mSqlBrite.createQuery(Map.TABLE, Map.QUERY).mapToList(Map.mapper());
    }

    @Override
    public Observable<Map> loadMap(int id) {
        // mapToOne emits nothing when the query returns no row, so an unknown id yields no item
        // rather than an error.
        return mSqlBrite.createQuery(Map.TABLE, Map.QUERY_BY_ID, String.valueOf(id)).mapToOne(Map.mapper());
    }
}
