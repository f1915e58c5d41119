/*
 * Turns one row of a database Cursor into an immutable village value object built on the
 * $AutoValue_Village base. createFromCursor reads seven numeric columns by name through
 * getColumnIndexOrThrow, so a cursor lacking any of them fails, while each of the thirty text
 * columns is looked up with getColumnIndex and becomes null when absent or NULL. The values are
 * then passed positionally to the package-private constructor, which hands them unchanged to the
 * superclass. MAPPER wraps that factory as an RxJava Func1 so query results can be mapped row by
 * row; the cursor must already sit on the row to read.
 */
package nl.valnevik.android.data.villages.local;

import android.database.Cursor;

import rx.functions.Func1;

/**
 * Final and package-private, so code outside this package reaches instances only through the
 * Village type, for example via MAPPER.
 */
final class AutoValue_Village extends $AutoValue_Village {
  /**
   * Holds no state, so one shared instance serves every caller; call reads only the cursor's
   * current row and never moves it, leaving iteration and closing to the caller.
   */
  static final Func1<Cursor, Village> MAPPER = new Func1<Cursor, Village>() {
    @Override
    public AutoValue_Village call(Cursor cursor) {
      return AutoValue_Village.createFromCursor(cursor);
    }
  };

  /**
   * Arguments are positional and many share the String type, so swapping two of them still
   * compiles yet stores values behind the wrong accessor; this order must match both the
   * superclass constructor and the call in createFromCursor.
   */
  AutoValue_Village(
      long _id, 
      String sneeuw_berg, 
      String sneeuw_dal, 
      String laatste_sneeuwval, 
      int oord_id, 
      String oord, 
      String gebied, 
      String land, 
      String piste_kwaliteit, 
      String sneeuw_laatste24u, 
      String pistes_km_open, 
      String pistes_open, 
      String sneeuw_kwaliteit, 
      String liften_open, 
      String dalafdaling, 
      String pistekaarten, 
      int favorite, 
      Double lat, 
      Double lng, 
      String sneeuw_meetdatum, 
      String iconfilename_day, 
      String iconfilename_night, 
      String iconfilename_morning, 
      String iconfilename_evening, 
      String height, 
      String heighttop, 
      String iconfilename, 
      String langlaufen_km, 
      String langlaufen_tekst, 
      String lawinegevaar_tekst, 
      String regio, 
      int numwebcams, 
      String offer_intro, 
      String offer_intro_link, 
      String offer_accommodations, 
      String last_update, 
      int num_weather) {
    super(
        _id, 
        sneeuw_berg, 
        sneeuw_dal, 
        laatste_sneeuwval, 
        oord_id, 
        oord, 
        gebied, 
        land, 
        piste_kwaliteit, 
        sneeuw_laatste24u, 
        pistes_km_open, 
        pistes_open, 
        sneeuw_kwaliteit, 
        liften_open, 
        dalafdaling, 
        pistekaarten, 
        favorite, 
        lat, 
        lng, 
        sneeuw_meetdatum, 
        iconfilename_day, 
        iconfilename_night, 
        iconfilename_morning, 
        iconfilename_evening, 
        height, 
        heighttop, 
        iconfilename, 
        langlaufen_km, 
        langlaufen_tekst, 
        lawinegevaar_tekst, 
        regio, 
        numwebcams, 
        offer_intro, 
        offer_intro_link, 
        offer_accommodations, 
        last_update, 
        num_weather);
  }

  /**
   * Reads the current row by column name, so the order of columns in the query does not matter,
   * only their names. Numeric columns are mandatory and text columns optional:
   * getColumnIndexOrThrow throws IllegalArgumentException when _id, oord_id, favorite, lat, lng,
   * numwebcams or num_weather is missing from the projection.
   */
  static AutoValue_Village createFromCursor(Cursor cursor) {
    // The row key is required; a query without an _id column fails here before any other column is
    // read.
    long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    final String sneeuw_berg;
    // A missing column yields -1 from getColumnIndex, which must be tested before isNull so that
    // -1 is never used as a column position.
    int sneeuw_bergIndex = cursor.getColumnIndex("sneeuw_berg");
    // Two cases give null: the projection lacks the column, or the row holds SQL NULL. Only a
    // present, non-NULL value reaches getString. Example: a query selecting only the seven
    // required columns gives a village whose thirty text fields are all null.
    if (sneeuw_bergIndex == -1 || cursor.isNull(sneeuw_bergIndex)) {
      sneeuw_berg = null;
    } else {
      sneeuw_berg = cursor.getString(sneeuw_bergIndex);
    }
    final String sneeuw_dal;
    int sneeuw_dalIndex = cursor.getColumnIndex("sneeuw_dal");
    if (sneeuw_dalIndex == -1 || cursor.isNull(sneeuw_dalIndex)) {
      sneeuw_dal = null;
    } else {
      sneeuw_dal = cursor.getString(sneeuw_dalIndex);
    }
    // laatste_sneeuwval is kept as text; no date parsing happens here, so callers receive the
    // stored string as is.
    final String laatste_sneeuwval;
    int laatste_sneeuwvalIndex = cursor.getColumnIndex("laatste_sneeuwval");
    if (laatste_sneeuwvalIndex == -1 || cursor.isNull(laatste_sneeuwvalIndex)) {
      laatste_sneeuwval = null;
    } else {
      laatste_sneeuwval = cursor.getString(laatste_sneeuwvalIndex);
    }
    // Unlike the text columns, oord_id has no missing-column fallback; getColumnIndexOrThrow
    // throws if it is absent.
    int oord_id = cursor.getInt(cursor.getColumnIndexOrThrow("oord_id"));
    final String oord;
    int oordIndex = cursor.getColumnIndex("oord");
    if (oordIndex == -1 || cursor.isNull(oordIndex)) {
      oord = null;
    } else {
      oord = cursor.getString(oordIndex);
    }
    final String gebied;
    int gebiedIndex = cursor.getColumnIndex("gebied");
    if (gebiedIndex == -1 || cursor.isNull(gebiedIndex)) {
      gebied = null;
    } else {
      gebied = cursor.getString(gebiedIndex);
    }
    final String land;
    int landIndex = cursor.getColumnIndex("land");
    if (landIndex == -1 || cursor.isNull(landIndex)) {
      land = null;
    } else {
      land = cursor.getString(landIndex);
    }
    final String piste_kwaliteit;
    int piste_kwaliteitIndex = cursor.getColumnIndex("piste_kwaliteit");
    if (piste_kwaliteitIndex == -1 || cursor.isNull(piste_kwaliteitIndex)) {
      piste_kwaliteit = null;
    } else {
      piste_kwaliteit = cursor.getString(piste_kwaliteitIndex);
    }
    final String sneeuw_laatste24u;
    int sneeuw_laatste24uIndex = cursor.getColumnIndex("sneeuw_laatste24u");
    if (sneeuw_laatste24uIndex == -1 || cursor.isNull(sneeuw_laatste24uIndex)) {
      sneeuw_laatste24u = null;
    } else {
      sneeuw_laatste24u = cursor.getString(sneeuw_laatste24uIndex);
    }
    final String pistes_km_open;
    int pistes_km_openIndex = cursor.getColumnIndex("pistes_km_open");
    if (pistes_km_openIndex == -1 || cursor.isNull(pistes_km_openIndex)) {
      pistes_km_open = null;
    } else {
      pistes_km_open = cursor.getString(pistes_km_openIndex);
    }
    final String pistes_open;
    int pistes_openIndex = cursor.getColumnIndex("pistes_open");
    if (pistes_openIndex == -1 || cursor.isNull(pistes_openIndex)) {
      pistes_open = null;
    } else {
      pistes_open = cursor.getString(pistes_openIndex);
    }
    final String sneeuw_kwaliteit;
    int sneeuw_kwaliteitIndex = cursor.getColumnIndex("sneeuw_kwaliteit");
    if (sneeuw_kwaliteitIndex == -1 || cursor.isNull(sneeuw_kwaliteitIndex)) {
      sneeuw_kwaliteit = null;
    } else {
      sneeuw_kwaliteit = cursor.getString(sneeuw_kwaliteitIndex);
    }
    final String liften_open;
    int liften_openIndex = cursor.getColumnIndex("liften_open");
    if (liften_openIndex == -1 || cursor.isNull(liften_openIndex)) {
      liften_open = null;
    } else {
      liften_open = cursor.getString(liften_openIndex);
    }
    final String dalafdaling;
    int dalafdalingIndex = cursor.getColumnIndex("dalafdaling");
    if (dalafdalingIndex == -1 || cursor.isNull(dalafdalingIndex)) {
      dalafdaling = null;
    } else {
      dalafdaling = cursor.getString(dalafdalingIndex);
    }
    final String pistekaarten;
    int pistekaartenIndex = cursor.getColumnIndex("pistekaarten");
    if (pistekaartenIndex == -1 || cursor.isNull(pistekaartenIndex)) {
      pistekaarten = null;
    } else {
      pistekaarten = cursor.getString(pistekaartenIndex);
    }
    // Stored as an int, not a boolean; whatever integer the row holds is passed through unchanged.
    int favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
    // getDouble returns a primitive that is boxed here, so lat and lng are never null even though
    // their type is Double; no isNull check is made for them.
    Double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"));
    Double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng"));
    final String sneeuw_meetdatum;
    int sneeuw_meetdatumIndex = cursor.getColumnIndex("sneeuw_meetdatum");
    if (sneeuw_meetdatumIndex == -1 || cursor.isNull(sneeuw_meetdatumIndex)) {
      sneeuw_meetdatum = null;
    } else {
      sneeuw_meetdatum = cursor.getString(sneeuw_meetdatumIndex);
    }
    final String iconfilename_day;
    int iconfilename_dayIndex = cursor.getColumnIndex("iconfilename_day");
    if (iconfilename_dayIndex == -1 || cursor.isNull(iconfilename_dayIndex)) {
      iconfilename_day = null;
    } else {
      iconfilename_day = cursor.getString(iconfilename_dayIndex);
    }
    final String iconfilename_night;
    int iconfilename_nightIndex = cursor.getColumnIndex("iconfilename_night");
    if (iconfilename_nightIndex == -1 || cursor.isNull(iconfilename_nightIndex)) {
      iconfilename_night = null;
    } else {
      iconfilename_night = cursor.getString(iconfilename_nightIndex);
    }
    final String iconfilename_morning;
    int iconfilename_morningIndex = cursor.getColumnIndex("iconfilename_morning");
    if (iconfilename_morningIndex == -1 || cursor.isNull(iconfilename_morningIndex)) {
      iconfilename_morning = null;
    } else {
      iconfilename_morning = cursor.getString(iconfilename_morningIndex);
    }
    final String iconfilename_evening;
    int iconfilename_eveningIndex = cursor.getColumnIndex("iconfilename_evening");
    if (iconfilename_eveningIndex == -1 || cursor.isNull(iconfilename_eveningIndex)) {
      iconfilename_evening = null;
    } else {
      iconfilename_evening = cursor.getString(iconfilename_eveningIndex);
    }
    // height and heighttop are read as strings rather than numbers, so any formatting stored in
    // the row reaches the value object untouched.
    final String height;
    int heightIndex = cursor.getColumnIndex("height");
    if (heightIndex == -1 || cursor.isNull(heightIndex)) {
      height = null;
    } else {
      height = cursor.getString(heightIndex);
    }
    final String heighttop;
    int heighttopIndex = cursor.getColumnIndex("heighttop");
    if (heighttopIndex == -1 || cursor.isNull(heighttopIndex)) {
      heighttop = null;
    } else {
      heighttop = cursor.getString(heighttopIndex);
    }
    final String iconfilename;
    int iconfilenameIndex = cursor.getColumnIndex("iconfilename");
    if (iconfilenameIndex == -1 || cursor.isNull(iconfilenameIndex)) {
      iconfilename = null;
    } else {
      iconfilename = cursor.getString(iconfilenameIndex);
    }
    // Counts and distances such as langlaufen_km stay text, so a caller needing a number must
    // parse it and handle null when the column is absent.
    final String langlaufen_km;
    int langlaufen_kmIndex = cursor.getColumnIndex("langlaufen_km");
    if (langlaufen_kmIndex == -1 || cursor.isNull(langlaufen_kmIndex)) {
      langlaufen_km = null;
    } else {
      langlaufen_km = cursor.getString(langlaufen_kmIndex);
    }
    final String langlaufen_tekst;
    int langlaufen_tekstIndex = cursor.getColumnIndex("langlaufen_tekst");
    if (langlaufen_tekstIndex == -1 || cursor.isNull(langlaufen_tekstIndex)) {
      langlaufen_tekst = null;
    } else {
      langlaufen_tekst = cursor.getString(langlaufen_tekstIndex);
    }
    final String lawinegevaar_tekst;
    int lawinegevaar_tekstIndex = cursor.getColumnIndex("lawinegevaar_tekst");
    if (lawinegevaar_tekstIndex == -1 || cursor.isNull(lawinegevaar_tekstIndex)) {
      lawinegevaar_tekst = null;
    } else {
      lawinegevaar_tekst = cursor.getString(lawinegevaar_tekstIndex);
    }
    final String regio;
    int regioIndex = cursor.getColumnIndex("regio");
    if (regioIndex == -1 || cursor.isNull(regioIndex)) {
      regio = null;
    } else {
      regio = cursor.getString(regioIndex);
    }
    // Required like the other int columns; the value is taken as stored, with no range check, so
    // any integer in the row passes through.
    int numwebcams = cursor.getInt(cursor.getColumnIndexOrThrow("numwebcams"));
    final String offer_intro;
    int offer_introIndex = cursor.getColumnIndex("offer_intro");
    if (offer_introIndex == -1 || cursor.isNull(offer_introIndex)) {
      offer_intro = null;
    } else {
      offer_intro = cursor.getString(offer_introIndex);
    }
    final String offer_intro_link;
    int offer_intro_linkIndex = cursor.getColumnIndex("offer_intro_link");
    if (offer_intro_linkIndex == -1 || cursor.isNull(offer_intro_linkIndex)) {
      offer_intro_link = null;
    } else {
      offer_intro_link = cursor.getString(offer_intro_linkIndex);
    }
    final String offer_accommodations;
    int offer_accommodationsIndex = cursor.getColumnIndex("offer_accommodations");
    if (offer_accommodationsIndex == -1 || cursor.isNull(offer_accommodationsIndex)) {
      offer_accommodations = null;
    } else {
      offer_accommodations = cursor.getString(offer_accommodationsIndex);
    }
    final String last_update;
    int last_updateIndex = cursor.getColumnIndex("last_update");
    if (last_updateIndex == -1 || cursor.isNull(last_updateIndex)) {
      last_update = null;
    } else {
      last_update = cursor.getString(last_updateIndex);
    }
    // num_weather, like numwebcams, is a required int; getColumnIndexOrThrow throws if the
    // projection omits it.
    int num_weather = cursor.getInt(cursor.getColumnIndexOrThrow("num_weather"));
    // Argument order mirrors the constructor's parameter list exactly; a new column has to be
    // added at the same position here, in the constructor and in the superclass.
    return new AutoValue_Village(
        _id,
        sneeuw_berg,
        sneeuw_dal,
        laatste_sneeuwval,
        oord_id,
        oord,
        gebied,
        land,
        piste_kwaliteit,
        sneeuw_laatste24u,
        pistes_km_open,
        pistes_open,
        sneeuw_kwaliteit,
        liften_open,
        dalafdaling,
        pistekaarten,
        favorite,
        lat,
        lng,
        sneeuw_meetdatum,
        iconfilename_day,
        iconfilename_night,
        iconfilename_morning,
        iconfilename_evening,
        height,
        heighttop,
        iconfilename,
        langlaufen_km,
        langlaufen_tekst,
        lawinegevaar_tekst,
        regio,
        numwebcams,
        offer_intro,
        offer_intro_link,
        offer_accommodations,
        last_update,
        num_weather);
  }
}
