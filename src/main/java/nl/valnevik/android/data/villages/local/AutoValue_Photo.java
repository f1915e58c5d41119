/*
 * Finishes the `Photo` record with a constructor that forwards all 11 values unchanged to
 * `$AutoValue_Photo`, and adds a way to build one from the current row of an Android `Cursor`.
 * `MAPPER` wraps that reader as an RxJava `Func1` so it can be passed to any operator expecting
 * one. Two columns, `url` and `likes`, are optional. Every other column is required, and
 * `getColumnIndexOrThrow` throws `IllegalArgumentException` when one is missing.
 */
package nl.valnevik.android.data.villages.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_Photo extends $AutoValue_Photo {
  AutoValue_Photo(
      final long _id,
      final String url,
      final int oord_id,
      final String date,
      final String message,
      final int app_fotos_id,
      final String comments,
      final int sort,
      final String likes,
      final boolean liked,
      final String name) {
    super(
        _id,
        url,
        oord_id,
        date,
        message,
        app_fotos_id,
        comments,
        sort,
        likes,
        liked,
        name);
  }

  /**
   * This is a stateless function object, so the single shared instance can be reused for every
   * cursor.
   */
  static final Func1<Cursor, Photo> MAPPER = new Func1<Cursor, Photo>() {
    @Override
    public AutoValue_Photo call(Cursor cursor) {
      return AutoValue_Photo.createFromCursor(cursor);
    }
  };

  /**
   * Reads only the row the cursor currently points at and never moves it, so the caller is
   * responsible for positioning and closing it.
   */
  static AutoValue_Photo createFromCursor(Cursor c) {
    long _id = c.getLong(c.getColumnIndexOrThrow("_id"));

    // When the column is absent, `getColumnIndex` returns -1. In that case, or when the row holds
    // SQL NULL, `url` becomes null instead of causing an exception.
    final int url_columnIndex = c.getColumnIndex("url");
    String url = url_columnIndex != -1 && !c.isNull(url_columnIndex) ? c.getString(url_columnIndex) : null;

    int oord_id = c.getInt(c.getColumnIndexOrThrow("oord_id"));

    String date = c.getString(c.getColumnIndexOrThrow("date"));

    String message = c.getString(c.getColumnIndexOrThrow("message"));

    int app_fotos_id = c.getInt(c.getColumnIndexOrThrow("app_fotos_id"));

    String comments = c.getString(c.getColumnIndexOrThrow("comments"));

    int sort = c.getInt(c.getColumnIndexOrThrow("sort"));

    final int likes_columnIndex = c.getColumnIndex("likes");
    String likes = likes_columnIndex != -1 && !c.isNull(likes_columnIndex) ? c.getString(likes_columnIndex) : null;

    // Only a stored 1 maps to true; 0, 2 or any other integer gives false.
    boolean liked = c.getInt(c.getColumnIndexOrThrow("liked")) == 1;

    String name = c.getString(c.getColumnIndexOrThrow("name"));

    return new AutoValue_Photo(_id, url, oord_id, date, message, app_fotos_id, comments, sort, likes, liked, name);
  }
}
