/*
 * Builds Top50Item values from database rows. MAPPER wraps createFromCursor as an RxJava Func1 so
 * query results can be mapped row by row, and createFromCursor reads the current row by column
 * name.
 */
package nl.valnevik.android.data.top50.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_Top50Item extends $AutoValue_Top50Item {
  static final Func1<Cursor, Top50Item> MAPPER = new Func1<Cursor, Top50Item>() {
    @Override public AutoValue_Top50Item call(final Cursor cursor) {
      return AutoValue_Top50Item.createFromCursor(cursor);
    }
  };

  AutoValue_Top50Item(
      int positie,
      Long dorpen_id,
      String dorp,
      String land,
      int sneeuw_berg,
      int sneeuw_dal,
      String sneeuw_meetdatum) {
    super(positie, dorpen_id, dorp, land, sneeuw_berg, sneeuw_dal, sneeuw_meetdatum);
  }

  /**
   * Reads the row the cursor is positioned on. getColumnIndexOrThrow throws
   * IllegalArgumentException if a column is absent, and a null from getString makes the superclass
   * constructor throw NullPointerException.
   */
  static AutoValue_Top50Item createFromCursor(Cursor cursor) {
    return new AutoValue_Top50Item(
        cursor.getInt(cursor.getColumnIndexOrThrow("positie")),
        cursor.getLong(cursor.getColumnIndexOrThrow("dorpen_id")),
        cursor.getString(cursor.getColumnIndexOrThrow("dorp")),
        cursor.getString(cursor.getColumnIndexOrThrow("land")),
        cursor.getInt(cursor.getColumnIndexOrThrow("sneeuw_berg")),
        cursor.getInt(cursor.getColumnIndexOrThrow("sneeuw_dal")),
        cursor.getString(cursor.getColumnIndexOrThrow("sneeuw_meetdatum")));
  }
}
