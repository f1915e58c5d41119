/*
 * Builds NewsComment values from database cursor rows. createFromCursor reads the row the cursor
 * is currently on by column name, and MAPPER wraps that as an RxJava Func1 for mapping query
 * results. It neither moves nor closes the cursor.
 */
package nl.valnevik.android.data.news.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_NewsComment extends $AutoValue_NewsComment {

    AutoValue_NewsComment(
            long _id,
            int news_id,
            int weerberichten_reacties_id,
            int user_id,
            String name,
            String date,
            String comment,
            int parent_weerberichten_reacties_id,
            int niveau,
            String photo,
            int sort,
            String profile_picture) {
        super(_id, news_id, weerberichten_reacties_id, user_id, name, date, comment, parent_weerberichten_reacties_id, niveau, photo, sort, profile_picture);
    }

    static AutoValue_NewsComment createFromCursor(Cursor cursor) {
        // Required columns use getColumnIndexOrThrow, so a result set lacking any of them fails
        // with IllegalArgumentException.
        long _id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
        int news_id = cursor.getInt(cursor.getColumnIndexOrThrow(NEWS_ID));
        int weerberichten_reacties_id = cursor.getInt(cursor.getColumnIndexOrThrow(WEERBERICHTEN_REACTIES_ID));
        int user_id = cursor.getInt(cursor.getColumnIndexOrThrow(USER_ID));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(NAME));
        String date = cursor.getString(cursor.getColumnIndexOrThrow(DATE));
        // comment, photo and profile_picture are optional. A missing column (index -1) and an SQL
        // NULL both map to null, which the superclass constructor accepts.
        int comment_cindex = cursor.getColumnIndex(COMMENT);
        String comment = (comment_cindex == -1 || cursor.isNull(comment_cindex)) ? null : cursor.getString(comment_cindex);
        int parent_weerberichten_reacties_id = cursor.getInt(cursor.getColumnIndexOrThrow(PARENT_WEERBERICHTEN_REACTIES_ID));
        int niveau = cursor.getInt(cursor.getColumnIndexOrThrow(NIVEAU));
        int photo_cindex = cursor.getColumnIndex(PHOTO);
        String photo = (photo_cindex == -1 || cursor.isNull(photo_cindex)) ? null : cursor.getString(photo_cindex);
        int sort = cursor.getInt(cursor.getColumnIndexOrThrow(SORT));
        int profile_picture_cindex = cursor.getColumnIndex(PROFILE_PICTURE);
        String profile_picture = (profile_picture_cindex == -1 || cursor.isNull(profile_picture_cindex)) ? null : cursor.getString(profile_picture_cindex);
        return new AutoValue_NewsComment(_id, news_id, weerberichten_reacties_id, user_id, name, date, comment, parent_weerberichten_reacties_id, niveau, photo, sort, profile_picture);
    }

    /**
     * Holds no state of its own, so one shared instance serves every mapping.
     */
    static final Func1<Cursor, NewsComment> MAPPER = new Func1<Cursor, NewsComment>() {
        @Override
        public AutoValue_NewsComment call(Cursor cursor) {
            return AutoValue_NewsComment.createFromCursor(cursor);
        }
    };

}
