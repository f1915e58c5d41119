/*
 * Maps the current cursor row to a NewsItem by column name. It exposes that as the shared MAPPER
 * function returned by NewsItem.mapper().
 */
package nl.valnevik.android.data.news.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_NewsItem extends $AutoValue_NewsItem {

    AutoValue_NewsItem(
            long _id,
            String date,
            String full,
            String image,
            String intro,
            String title,
            int num_comments,
            int weather_id) {
        super(_id, date, full, image, intro, title, num_comments, weather_id);
    }

    static AutoValue_NewsItem createFromCursor(Cursor cursor) {
        // Every column is read with getColumnIndexOrThrow, so a query missing any of the eight
        // columns fails with IllegalArgumentException. Unlike comments, no column here is
        // optional.
        long _id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
        String date = cursor.getString(cursor.getColumnIndexOrThrow(DATE));
        String full = cursor.getString(cursor.getColumnIndexOrThrow(FULL));
        String image = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE));
        String intro = cursor.getString(cursor.getColumnIndexOrThrow(INTRO));
        String title = cursor.getString(cursor.getColumnIndexOrThrow(TITLE));
        int num_comments = cursor.getInt(cursor.getColumnIndexOrThrow(NUM_COMMENTS));
        int weather_id = cursor.getInt(cursor.getColumnIndexOrThrow(WEATHER_ID));
        return new AutoValue_NewsItem(_id, date, full, image, intro, title, num_comments, weather_id);
    }

    /**
     * Holds no state, so one instance serves every query.
     */
    static final Func1<Cursor, NewsItem> MAPPER = new Func1<Cursor, NewsItem>() {
        @Override
        public AutoValue_NewsItem call(Cursor cursor) {
            return AutoValue_NewsItem.createFromCursor(cursor);
        }
    };

}
