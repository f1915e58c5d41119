/*
 * Maps the current Cursor row to a webcam value with four required columns, _id, url, oord_id and
 * sort, each found by name through getColumnIndexOrThrow; MAPPER offers this factory as an RxJava
 * Func1.
 */
package nl.valnevik.android.data.villages.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_WebCam extends $AutoValue_WebCam {
  static final Func1<Cursor, WebCam> MAPPER = new Func1<Cursor, WebCam>() {
    @Override
    public AutoValue_WebCam call(Cursor cursor) {
      return AutoValue_WebCam.createFromCursor(cursor);
    }
  };

  AutoValue_WebCam(
      long _id, 
      String url, 
      int oord_id, 
      int sort) {
    super(
        _id, 
        url, 
        oord_id, 
        sort);
  }

  /**
   * A query missing any of the four columns throws IllegalArgumentException here; url is read with
   * getString without an isNull test.
   */
  static AutoValue_WebCam createFromCursor(Cursor cursor) {
    long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
    int oord_id = cursor.getInt(cursor.getColumnIndexOrThrow("oord_id"));
    int sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
    return new AutoValue_WebCam(
        _id,
        url,
        oord_id,
        sort);
  }
}
