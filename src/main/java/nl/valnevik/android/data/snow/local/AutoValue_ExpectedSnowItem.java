/*
 * Concrete item type that can be built from a database Cursor. createFromCursor reads each column
 * of the cursor's current row by name and passes the values to the checking constructor. MAPPER
 * wraps that method as an rx Func1, so query results can be mapped to items one row at a time.
 */
package nl.valnevik.android.data.snow.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_ExpectedSnowItem extends $AutoValue_ExpectedSnowItem {

  /**
   * A single stateless instance that is shared by every caller of ExpectedSnowItem.mapper().
   */
  static final Func1<Cursor, ExpectedSnowItem> MAPPER = new Func1<Cursor, ExpectedSnowItem>() {
    @Override public AutoValue_ExpectedSnowItem call(Cursor cursor) {
      return AutoValue_ExpectedSnowItem.createFromCursor(cursor);
    }
  };

  AutoValue_ExpectedSnowItem(
      String datum_start,
      String datum_eind,
      Long dorpen_id,
      String dorp,
      String land,
      String dorp_normalized,
      String land_normalized,
      int sneeuw_berg,
      int sneeuw_dal,
      int regen_berg,
      int regen_dal) {
    super(
        datum_start,
        datum_eind,
        dorpen_id,
        dorp,
        land,
        dorp_normalized,
        land_normalized,
        sneeuw_berg,
        sneeuw_dal,
        regen_berg,
        regen_dal);
  }

  /**
   * Reads the row the cursor is already positioned on. getColumnIndexOrThrow throws
   * IllegalArgumentException if a column is missing. A null string column reaches the constructor,
   * which throws NullPointerException.
   */
  static AutoValue_ExpectedSnowItem createFromCursor(Cursor cursor) {
    String datum_start =
        cursor.getString(cursor.getColumnIndexOrThrow("datum_start"));
    String datum_eind =
        cursor.getString(cursor.getColumnIndexOrThrow("datum_eind"));
    // getLong returns a primitive that is boxed here, so dorpen_id is never null at this point.
    Long dorpen_id =
        cursor.getLong(cursor.getColumnIndexOrThrow("dorpen_id"));
    String dorp =
        cursor.getString(cursor.getColumnIndexOrThrow("dorp"));
    String land =
        cursor.getString(cursor.getColumnIndexOrThrow("land"));
    String dorp_normalized =
        cursor.getString(cursor.getColumnIndexOrThrow("dorp_normalized"));
    String land_normalized =
        cursor.getString(cursor.getColumnIndexOrThrow("land_normalized"));
    int sneeuw_berg =
        cursor.getInt(cursor.getColumnIndexOrThrow("sneeuw_berg"));
    int sneeuw_dal =
        cursor.getInt(cursor.getColumnIndexOrThrow("sneeuw_dal"));
    int regen_berg =
        cursor.getInt(cursor.getColumnIndexOrThrow("regen_berg"));
    int regen_dal =
        cursor.getInt(cursor.getColumnIndexOrThrow("regen_dal"));
    return new AutoValue_ExpectedSnowItem(
        datum_start,
        datum_eind,
        dorpen_id,
        dorp,
        land,
        dorp_normalized,
        land_normalized,
        sneeuw_berg,
        sneeuw_dal,
        regen_berg,
        regen_dal);
  }
}
