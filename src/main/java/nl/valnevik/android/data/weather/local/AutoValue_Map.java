/*
 * Concrete Map type that can be built from a database row. createFromCursor reads each column by
 * the name constants on Map and passes the values to the null-checking parent constructor, and
 * MAPPER wraps that call as an Rx function for query mapping.
 */
package nl.valnevik.android.data.weather.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_Map extends $AutoValue_Map {

    /**
     * Shared stateless instance that Map.mapper() returns.
     */
    static final Func1<Cursor, Map> MAPPER = new Func1<Cursor, Map>() {
        @Override
        public AutoValue_Map call(Cursor cursor) {
            return createFromCursor(cursor);
        }
    };

    AutoValue_Map(long _id, String img, String img_thumb, String url_date_bar, String title, Double SW_lat, Double SW_lng, Double NE_lat, Double NE_lng) {
        super(_id, img, img_thumb, url_date_bar, title, SW_lat, SW_lng, NE_lat, NE_lng);
    }

    static AutoValue_Map createFromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the named
        // column. A null string read here is rejected by the parent constructor with
        // NullPointerException.
        long _id = cursor.getLong(cursor.getColumnIndexOrThrow(Map._ID));
        String img = cursor.getString(cursor.getColumnIndexOrThrow(Map.IMG));
        String img_thumb = cursor.getString(cursor.getColumnIndexOrThrow(Map.IMG_THUMB));
        String url_date_bar = cursor.getString(cursor.getColumnIndexOrThrow(Map.URL_DATE_BAR));
        String title = cursor.getString(cursor.getColumnIndexOrThrow(Map.TITLE));
        // getDouble returns a primitive that is autoboxed here, so the coordinate fields built
        // from a cursor are never null.
        Double SW_lat = cursor.getDouble(cursor.getColumnIndexOrThrow(Map.SW_LAT));
        Double SW_lng = cursor.getDouble(cursor.getColumnIndexOrThrow(Map.SW_LNG));
        Double NE_lat = cursor.getDouble(cursor.getColumnIndexOrThrow(Map.NE_LAT));
        Double NE_lng = cursor.getDouble(cursor.getColumnIndexOrThrow(Map.NE_LNG));
        return new AutoValue_Map(_id, img, img_thumb, url_date_bar, title, SW_lat, SW_lng, NE_lat, NE_lng);
    }
}
