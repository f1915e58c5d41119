/*
 * Concrete LiveUpdate that can be read straight from a database cursor row. MAPPER wraps
 * createFromCursor as an rx function for turning query rows into values.
 */
package nl.valnevik.android.data.liveupdates.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_LiveUpdate extends $AutoValue_LiveUpdate {

  AutoValue_LiveUpdate(
      final long _id,
      final int app_fotos_id,
      final int dorpen_id,
      final String message,
      final String datum_foto,
      final String url_thumbnail,
      final String url,
      final String dorpnaam,
      final String reacties,
      final int likes,
      final boolean liked,
      final String name
  ) {
    super(
      _id,
      app_fotos_id,
      dorpen_id,
      message,
      datum_foto,
      url_thumbnail,
      url,
      dorpnaam,
      reacties,
      likes,
      liked,
      name
    );
  }

  /**
   * Holds no state, so one shared instance serves every caller.
   */
  static final Func1<Cursor, LiveUpdate> MAPPER = new Func1<Cursor, LiveUpdate>() {
    @Override
    public AutoValue_LiveUpdate call(Cursor cursor) {
      return createFromCursor(cursor);
    }
  };

  static AutoValue_LiveUpdate createFromCursor(Cursor cursor) {
    // A query missing a required column fails here with IllegalArgumentException. A SQL NULL in
    // message, datum_foto, dorpnaam, reacties or name reaches the constructor and throws
    // NullPointerException.
    long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    int app_fotos_id = cursor.getInt(cursor.getColumnIndexOrThrow("app_fotos_id"));
    int dorpen_id = cursor.getInt(cursor.getColumnIndexOrThrow("dorpen_id"));
    String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
    String datum_foto = cursor.getString(cursor.getColumnIndexOrThrow("datum_foto"));
    // The URL columns are optional: an absent column (index -1) and a NULL value both yield null
    // rather than an error.
    int pos_url_thumbnail = cursor.getColumnIndex("url_thumbnail");
    String url_thumbnail = pos_url_thumbnail == -1 || cursor.isNull(pos_url_thumbnail) ? null : cursor.getString(pos_url_thumbnail);
    int pos_url = cursor.getColumnIndex("url");
    String url = pos_url == -1 || cursor.isNull(pos_url) ? null : cursor.getString(pos_url);
    String dorpnaam = cursor.getString(cursor.getColumnIndexOrThrow("dorpnaam"));
    String reacties = cursor.getString(cursor.getColumnIndexOrThrow("reacties"));
    int likes = cursor.getInt(cursor.getColumnIndexOrThrow("likes"));
    // Only the stored integer 1 reads as liked; 0 or 2 read as false.
    boolean liked = cursor.getInt(cursor.getColumnIndexOrThrow("liked")) == 1;
    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

    return new AutoValue_LiveUpdate(
        _id,
        app_fotos_id,
        dorpen_id,
        message,
        datum_foto,
        url_thumbnail,
        url,
        dorpnaam,
        reacties,
        likes,
        liked,
        name
    );
  }
}
