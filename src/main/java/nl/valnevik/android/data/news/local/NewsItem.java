/*
 * Describes the weerbericht table and its row value. It holds the column-name constants, a list
 * query and a single-article query, a mapper from cursor rows to values, and ContentValuesBuilder
 * for write values. $AutoValue_NewsItem implements the abstract accessors.
 */
package nl.valnevik.android.data.news.local;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public abstract class NewsItem {

    public static final String TABLE = "weerbericht";

    public static final String _ID = "_id";

    public static final String DATE = "date";

    public static final String FULL = "full";

    public static final String IMAGE = "image";

    public static final String INTRO = "intro";

    public static final String TITLE = "title";

    public static final String NUM_COMMENTS = "num_comments";

    public static final String WEATHER_ID = "weather_id";

    /**
     * ORDER BY compares the stored date strings. The list is newest first only if those strings
     * sort chronologically as text.
     */
    public static final String QUERY = "SELECT * FROM " + TABLE + " ORDER BY " + DATE + " DESC";

    /**
     * Looks up by weather_id, not _id, with the id as the one bind argument. Several rows sharing
     * a weather_id would all be returned.
     */
    public static final String QUERY_ARTICLE = "SELECT * FROM " + TABLE + " WHERE " + WEATHER_ID + " = ?";

    public static Func1<Cursor, NewsItem> mapper() {
        return AutoValue_NewsItem.MAPPER;
    }

    /**
     * Fills a ContentValues by column name; unset columns are simply absent from it.
     */
    public static final class ContentValuesBuilder {

        private final ContentValues values = new ContentValues();

        public ContentValuesBuilder _id(long value) {
            values.put(_ID, value);
            return this;
        }

        public ContentValuesBuilder date(String value) {
            values.put(DATE, value);
            return this;
        }

        public ContentValuesBuilder full(String value) {
            values.put(FULL, value);
            return this;
        }

        public ContentValuesBuilder image(String value) {
            values.put(IMAGE, value);
            return this;
        }

        public ContentValuesBuilder intro(String value) {
            values.put(INTRO, value);
            return this;
        }

        public ContentValuesBuilder title(String value) {
            values.put(TITLE, value);
            return this;
        }

        public ContentValuesBuilder num_comments(int value) {
            values.put(NUM_COMMENTS, value);
            return this;
        }

        public ContentValuesBuilder weather_id(int value) {
            values.put(WEATHER_ID, value);
            return this;
        }

        /**
         * Hands back the internal map itself, so further setter calls also change what was
         * returned.
         */
        public ContentValues build() {
            return values;
        }

    }

    public abstract long _id();

    public abstract String date();

    public abstract String full();

    public abstract String image();

    public abstract String intro();

    public abstract String title();

    public abstract int num_comments();

    public abstract int weather_id();

}
