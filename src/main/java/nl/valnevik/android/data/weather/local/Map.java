/*
 * Describes a stored weather map row through table and column name constants, two SQL queries and
 * abstract accessors for the nine fields. It also gives entry points to the concrete cursor mapper
 * and value builder. Builder produces validated immutable values, while ContentValuesBuilder fills
 * an unvalidated key-value set for inserts. The two builders are independent of each other; the
 * shared column constants are what tie reading and writing to the same names.
 */
package nl.valnevik.android.data.weather.local;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public abstract class Map {

    // TABLE
    public static final String TABLE = "snow_maps";

    // Columns
    public static final String _ID = "_id";
    /**
     * Each name is used both when reading a column back in AutoValue_Map.createFromCursor and as
     * the key written by ContentValuesBuilder.
     */
    public static final String IMG = "img";
    public static final String IMG_THUMB = "img_thumb";
    public static final String URL_DATE_BAR = "url_date_bar";
    public static final String TITLE = "title";
    public static final String SW_LAT = "SW_lat";
    public static final String SW_LNG = "SW_lng";
    public static final String NE_LAT = "NE_lat";
    public static final String NE_LNG = "NE_lng";

    // QUERIES
    public static final String QUERY = "SELECT * FROM " + TABLE;
    /**
     * Binds one argument, the id as a string, for the placeholder; the full text is SELECT * FROM
     * snow_maps WHERE _id = ?.
     */
    public static final String QUERY_BY_ID = QUERY + " WHERE " + _ID + " = ?";



    public abstract long _id();

    public abstract String img();

    public abstract String img_thumb();

    public abstract String url_date_bar();

    public abstract String title();

    public abstract Double SW_lat();

    public abstract Double SW_lng();

    public abstract Double NE_lat();

    public abstract Double NE_lng();

    /**
     * Returns the same shared function on every call, for use with mapToList and mapToOne.
     */
    public static Func1<Cursor, Map> mapper(){
        return AutoValue_Map.MAPPER;
    }

    public static Builder builder() {
        // Each call gives a fresh builder with nothing set, and build throws until all nine
        // properties are given.
        return new AutoValue_Map.Builder();
    }

    public static abstract class Builder {
        public abstract Builder _id(long _id);
        public abstract Builder img(String img);
        public abstract Builder img_thumb(String img_thumb);
        public abstract Builder url_date_bar(String url_date_bar);
        public abstract Builder title(String title);
        public abstract Builder SW_lat(Double SW_lat);
        public abstract Builder SW_lng(Double SW_lng);
        public abstract Builder NE_lat(Double NE_lat);
        public abstract Builder NE_lng(Double NE_lng);
        public abstract Map build();
    }

    /**
     * Unlike Builder, this checks neither for null nor for completeness. Only keys whose setters
     * were called appear, and each argument is passed to ContentValues.put as it is.
     */
    public static final class ContentValuesBuilder {
        private final ContentValues values;

        public ContentValuesBuilder(){
            values = new ContentValues();
        }

        public ContentValuesBuilder _id(long _id){
            values.put(Map._ID, _id);
            return this;
        }
        public ContentValuesBuilder img(String img){
            values.put(Map.IMG, img);
            return this;
        }

        public ContentValuesBuilder img_thumb(String img_thumb){
            values.put(Map.IMG_THUMB, img_thumb);
            return this;
        }

        public ContentValuesBuilder url_date_bar(String url_date_bar){
            values.put(Map.URL_DATE_BAR, url_date_bar);
            return this;
        }

        public ContentValuesBuilder title(String title){
            values.put(Map.TITLE, title);
            return this;
        }

        public ContentValuesBuilder sw_lat(Double sw_lat){
            values.put(Map.SW_LAT, sw_lat);
            return this;
        }

        public ContentValuesBuilder sw_lng(Double sw_lng){
            values.put(Map.SW_LNG, sw_lng);
            return this;
        }
        public ContentValuesBuilder ne_lat(Double ne_lat){
            values.put(Map.NE_LAT, ne_lat);
            return this;
        }

        public ContentValuesBuilder ne_lng(Double ne_lng){
            values.put(Map.NE_LNG, ne_lng);
            return this;
        }

        public ContentValues build(){
            // Returns the ContentValues held by this builder itself, so later setter calls on the
            // builder also change the returned object.
            return values;
        }

    }

}
