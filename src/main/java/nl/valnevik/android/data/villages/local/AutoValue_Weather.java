/*
 * Builds an immutable weather value from the current row of a Cursor, on the $AutoValue_Weather
 * base. Unlike the village mapper, createFromCursor treats every one of its twenty-eight columns
 * as required: each index comes from getColumnIndexOrThrow, so a missing column throws instead of
 * yielding null. MAPPER exposes the factory as an RxJava Func1 so a query can be mapped row by
 * row, while the caller positions and closes the cursor.
 */
package nl.valnevik.android.data.villages.local;

import android.database.Cursor;

import rx.functions.Func1;

final class AutoValue_Weather extends $AutoValue_Weather {
  /**
   * One shared instance with no state; call reads the row the cursor currently points at and
   * leaves its position unchanged.
   */
  static final Func1<Cursor, Weather> MAPPER = new Func1<Cursor, Weather>() {
    @Override
    public AutoValue_Weather call(Cursor cursor) {
      return AutoValue_Weather.createFromCursor(cursor);
    }
  };

  /**
   * Parameters are positional and mostly Strings, so their order must match both the superclass
   * constructor and the call in createFromCursor, or values end up behind the wrong accessor.
   */
  AutoValue_Weather(
      long _id, 
      int oord_id, 
      int weer_code, 
      String weer_height, 
      String weer_heighttop, 
      String weer_date, 
      String weer_switchday, 
      String weer_freezinglevel, 
      String weer_maximumt, 
      String weer_minimumt, 
      String weer_topmaximumt, 
      String weer_topminimumt, 
      String weer_meanwind, 
      String weer_winddir, 
      String weer_windtop, 
      String weer_winddirtop, 
      String weer_precipitation, 
      String weer_precipitationtop, 
      String weer_pcpsnow, 
      String weer_pcpsnowtop, 
      String weer_snowcm, 
      String weer_snowcmtop, 
      String weer_iconfilename, 
      String weer_snow_level, 
      String weer_windiconfilename, 
      String weer_windtopiconfilename, 
      String weer_windbft, 
      String weer_windtopbft) {
    super(
        _id, 
        oord_id, 
        weer_code, 
        weer_height, 
        weer_heighttop, 
        weer_date, 
        weer_switchday, 
        weer_freezinglevel, 
        weer_maximumt, 
        weer_minimumt, 
        weer_topmaximumt, 
        weer_topminimumt, 
        weer_meanwind, 
        weer_winddir, 
        weer_windtop, 
        weer_winddirtop, 
        weer_precipitation, 
        weer_precipitationtop, 
        weer_pcpsnow, 
        weer_pcpsnowtop, 
        weer_snowcm, 
        weer_snowcmtop, 
        weer_iconfilename, 
        weer_snow_level, 
        weer_windiconfilename, 
        weer_windtopiconfilename, 
        weer_windbft, 
        weer_windtopbft);
  }

  /**
   * Columns are looked up by name, so their order in the query does not matter, but every name
   * must be present in the projection or IllegalArgumentException is thrown.
   */
  static AutoValue_Weather createFromCursor(Cursor cursor) {
    // _id, oord_id and weer_code are the only numeric fields; everything else, temperatures and
    // wind included, stays text.
    long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    int oord_id = cursor.getInt(cursor.getColumnIndexOrThrow("oord_id"));
    int weer_code = cursor.getInt(cursor.getColumnIndexOrThrow("weer_code"));
    // Text values are read with getString directly and, unlike the optional village columns, no
    // isNull test is made; what a NULL cell yields is left to the cursor's getString.
    String weer_height = cursor.getString(cursor.getColumnIndexOrThrow("weer_height"));
    String weer_heighttop = cursor.getString(cursor.getColumnIndexOrThrow("weer_heighttop"));
    String weer_date = cursor.getString(cursor.getColumnIndexOrThrow("weer_date"));
    String weer_switchday = cursor.getString(cursor.getColumnIndexOrThrow("weer_switchday"));
    String weer_freezinglevel = cursor.getString(cursor.getColumnIndexOrThrow("weer_freezinglevel"));
    String weer_maximumt = cursor.getString(cursor.getColumnIndexOrThrow("weer_maximumt"));
    String weer_minimumt = cursor.getString(cursor.getColumnIndexOrThrow("weer_minimumt"));
    String weer_topmaximumt = cursor.getString(cursor.getColumnIndexOrThrow("weer_topmaximumt"));
    String weer_topminimumt = cursor.getString(cursor.getColumnIndexOrThrow("weer_topminimumt"));
    String weer_meanwind = cursor.getString(cursor.getColumnIndexOrThrow("weer_meanwind"));
    String weer_winddir = cursor.getString(cursor.getColumnIndexOrThrow("weer_winddir"));
    String weer_windtop = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtop"));
    String weer_winddirtop = cursor.getString(cursor.getColumnIndexOrThrow("weer_winddirtop"));
    String weer_precipitation = cursor.getString(cursor.getColumnIndexOrThrow("weer_precipitation"));
    String weer_precipitationtop = cursor.getString(cursor.getColumnIndexOrThrow("weer_precipitationtop"));
    String weer_pcpsnow = cursor.getString(cursor.getColumnIndexOrThrow("weer_pcpsnow"));
    String weer_pcpsnowtop = cursor.getString(cursor.getColumnIndexOrThrow("weer_pcpsnowtop"));
    String weer_snowcm = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowcm"));
    String weer_snowcmtop = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowcmtop"));
    String weer_iconfilename = cursor.getString(cursor.getColumnIndexOrThrow("weer_iconfilename"));
    // The column name read is weer_snowLevel, in camel case, while the field is weer_snow_level; a
    // query must expose the camel-case name or this lookup throws.
    String weer_snow_level = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowLevel"));
    String weer_windiconfilename = cursor.getString(cursor.getColumnIndexOrThrow("weer_windiconfilename"));
    String weer_windtopiconfilename = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopiconfilename"));
    String weer_windbft = cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft"));
    String weer_windtopbft = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft"));
    // Argument order mirrors the constructor; a new column has to be added at the same position in
    // all three places.
    return new AutoValue_Weather(
        _id,
        oord_id,
        weer_code,
        weer_height,
        weer_heighttop,
        weer_date,
        weer_switchday,
        weer_freezinglevel,
        weer_maximumt,
        weer_minimumt,
        weer_topmaximumt,
        weer_topminimumt,
        weer_meanwind,
        weer_winddir,
        weer_windtop,
        weer_winddirtop,
        weer_precipitation,
        weer_precipitationtop,
        weer_pcpsnow,
        weer_pcpsnowtop,
        weer_snowcm,
        weer_snowcmtop,
        weer_iconfilename,
        weer_snow_level,
        weer_windiconfilename,
        weer_windtopiconfilename,
        weer_windbft,
        weer_windtopbft);
  }
}
