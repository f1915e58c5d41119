/*
 * Describes the news_comments table and its row value. Column-name constants are shared by the
 * SQL, the cursor reader and the write builder. QUERY lists one news item's comments in sort
 * order, and ContentValuesBuilder assembles insert or update values. $AutoValue_NewsComment
 * implements the abstract accessors.
 */
package nl.valnevik.android.data.news.local;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public abstract class NewsComment {

    public static final String TABLE = "news_comments";

    public static final String _ID = "_id";

    public static final String NEWS_ID = "news_id";

    public static final String WEERBERICHTEN_REACTIES_ID = "weerberichten_reacties_id";

    public static final String USER_ID = "user_id";

    public static final String NAME = "name";

    public static final String DATE = "date";

    public static final String COMMENT = "comment";

    public static final String PARENT_WEERBERICHTEN_REACTIES_ID = "parent_weerberichten_reacties_id";

    public static final String NIVEAU = "niveau";

    public static final String PHOTO = "photo";

    public static final String SORT = "sort";

    public static final String PROFILE_PICTURE = "profile_picture";

    /**
     * The single placeholder takes the news id as a bind argument. Rows come back in ascending
     * sort order, so sorts 3, 1, 2 are returned as 1, 2, 3.
     */
    public static final String QUERY = "SELECT * FROM " + TABLE + " WHERE " + NEWS_ID + " = ? "
            + " ORDER BY " + SORT;

    /**
     * Returns the one shared mapper instance rather than a new one per call.
     */
    public static Func1<Cursor, NewsComment> mapper() {
        return AutoValue_NewsComment.MAPPER;
    }

    /**
     * Collects column values through fluent setters. Only columns that were set appear in the
     * result, so an update can touch just a subset.
     */
    public static final class ContentValuesBuilder {

        /**
         * Each builder owns one ContentValues; setting a column twice keeps the last value.
         */
        private final ContentValues values = new ContentValues();

        public ContentValuesBuilder _id(long value) {
            values.put(_ID, value);
            return this;
        }

        public ContentValuesBuilder news_id(int value) {
            values.put(NEWS_ID, value);
            return this;
        }

        public ContentValuesBuilder weerberichten_reacties_id(int value) {
            values.put(WEERBERICHTEN_REACTIES_ID, value);
            return this;
        }

        public ContentValuesBuilder user_id(int value) {
            values.put(USER_ID, value);
            return this;
        }

        public ContentValuesBuilder name(String value) {
            values.put(NAME, value);
            return this;
        }

        public ContentValuesBuilder date(String value) {
            values.put(DATE, value);
            return this;
        }

        public ContentValuesBuilder comment(String value) {
            values.put(COMMENT, value);
            return this;
        }

        public ContentValuesBuilder parent_weerberichten_reacties_id(int value) {
            values.put(PARENT_WEERBERICHTEN_REACTIES_ID, value);
            return this;
        }

        public ContentValuesBuilder niveau(int value) {
            values.put(NIVEAU, value);
            return this;
        }

        public ContentValuesBuilder photo(String value) {
            values.put(PHOTO, value);
            return this;
        }

        public ContentValuesBuilder profile_picture(String value) {
            values.put(PROFILE_PICTURE, value);
            return this;
        }

        public ContentValuesBuilder sort(int value) {
            values.put(SORT, value);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so later setter calls also change the
         * returned object.
         */
        public ContentValues build() {
            return values;
        }

    }

    public abstract long _id();

    public abstract int news_id();

    public abstract int weerberichten_reacties_id();

    public abstract int user_id();

    public abstract String name();

    public abstract String date();

    public abstract String comment();

    public abstract int parent_weerberichten_reacties_id();

    public abstract int niveau();

    public abstract String photo();

    public abstract int sort();

    public abstract String profile_picture();
}
