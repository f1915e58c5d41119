/*
 * Describes one row of the favorieten SQLite table and the SQL used on it. Reading goes through
 * mapper(), which turns a Cursor row into an immutable Village, or through builder(), which
 * assembles one by hand. Writing goes through ContentValuesBuilder, which collects column values
 * and reshapes some of them on the way in. A date is rewritten to day-month-year, coordinates are
 * parsed to doubles, the favourite flag becomes 1 or 0, and the update time becomes a timestamp
 * string. The query strings depend on those stored forms, for example favorite = '1' and lat <>
 * '0'.
 */
package nl.valnevik.android.data.villages.local;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Func1;

@AutoValue
public abstract class Village {
  /**
   * Table name used by every query string below. Each column constant's value is spelled the same
   * as the matching accessor and builder method.
   */
  public static final String TABLE = "favorieten";

  public static final String _ID = "_id";
  public static final String SNEEUW_BERG = "sneeuw_berg";
  public static final String SNEEUW_DAL = "sneeuw_dal";
  public static final String LAATSTE_SNEEUWVAL = "laatste_sneeuwval";
  public static final String OORD_ID = "oord_id";
  public static final String OORD = "oord";
  public static final String GEBIED = "gebied";
  public static final String LAND = "land";
  public static final String PISTE_KWALITEIT = "piste_kwaliteit";
  public static final String SNEEUW_LAATSTE24U = "sneeuw_laatste24u";
  public static final String PISTES_KM_OPEN = "pistes_km_open";
  public static final String PISTES_OPEN = "pistes_open";
  public static final String SNEEUW_KWALITEIT = "sneeuw_kwaliteit";
  public static final String LIFTEN_OPEN = "liften_open";
  public static final String DALAFDALING = "dalafdaling";
  public static final String PISTEKAARTEN = "pistekaarten";
  public static final String FAVORITE = "favorite";

  public static final String LAT = "lat";
  public static final String LNG = "lng";
  public static final String SNEEUW_MEETDATUM = "sneeuw_meetdatum";

  public static final String ICONFILENAME = "iconfilename";
  public static final String LANGLAUFEN_KM = "langlaufen_km";
  public static final String LANGLAUFEN_TEKST = "langlaufen_tekst";
  public static final String LAWINEGEVAAR_TEKST = "lawinegevaar_tekst";
  public static final String REGIO = "regio";
  public static final String HEIGHT = "height";
  public static final String HEIGHTTOP = "heighttop";
  public static final String NUMWEBCAMS = "numwebcams";
  public static final String OFFER_INTRO = "offer_intro";
  public static final String OFFER_INTRO_LINK = "offer_intro_link";
  public static final String OFFER_ACCOMMODATIONS = "offer_accommodations";

  public static final String ICONFILENAME_EVENING = "iconfilename_evening";
  public static final String ICONFILENAME_DAY = "iconfilename_day";
  public static final String ICONFILENAME_MORNING = "iconfilename_morning";
  public static final String ICONFILENAME_NIGHT = "iconfilename_night";

  public static final String NUM_WEATHER = "num_weather";

  public static final String LAST_UPDATE = "last_update";

  /**
   * Takes one bound argument, the row's _id (the table key), not oord_id.
   */
  public static final String DELETE_QUERY = "DELETE FROM " + TABLE + " WHERE " + _ID + " = ?";
  /**
   * Matches rows that ContentValuesBuilder.favorite(true) stored as 1, sorted by the oord column.
   */
  public static final String QUERY_FAVORITES = "SELECT * FROM " + TABLE + " WHERE " + FAVORITE + " = '1' ORDER BY " + OORD;
  /**
   * Same table with the flag stored as 0; no ORDER BY, so row order is whatever SQLite returns.
   */
  public static final String QUERY_NOT_FAVORITES = "SELECT * FROM " + TABLE + " WHERE " + FAVORITE + " = '0'";
  public static final String QUERY_ALL = "SELECT * FROM " + TABLE;
  /**
   * Favourites with a nonzero latitude only. ContentValuesBuilder.lat writes 0 for null or empty
   * input, so those rows stay off this result; longitude is not checked.
   */
  public static final String QUERY_FOR_MAP = "SELECT * FROM " + TABLE + " WHERE " + LAT + " <> '0' " + "AND " + FAVORITE + " = '1'";
  /**
   * Takes one bound argument, the oord_id value, which is separate from the _id row key.
   */
  public static final String QUERY = "SELECT * FROM " + Village.TABLE + " WHERE " + OORD_ID + " = ?";

  /**
   * Text columns are exposed as nullable Strings, including number-like ones such as heights and
   * open piste counts, so callers parse them when needed.
   */
  @Nullable
  abstract public String sneeuw_berg();

  @Nullable
  abstract public String sneeuw_dal();

  @Nullable
  abstract public String laatste_sneeuwval();

  abstract public int oord_id();

  @Nullable
  abstract public String oord();

  @Nullable
  abstract public String gebied();

  @Nullable
  abstract public String land();

  @Nullable
  abstract public String piste_kwaliteit();

  @Nullable
  abstract public String sneeuw_laatste24u();

  @Nullable
  abstract public String pistes_km_open();

  @Nullable
  abstract public String pistes_open();

  @Nullable
  abstract public String sneeuw_kwaliteit();

  @Nullable
  abstract public String liften_open();

  @Nullable
  abstract public String dalafdaling();

  @Nullable
  abstract public String pistekaarten();

  /**
   * Stored as 1 or 0 by ContentValuesBuilder.favorite, the values the favourite queries compare
   * against.
   */
  abstract public int favorite();

  /**
   * Boxed, so an absent value is null; ContentValuesBuilder.lat writes the parsed double, or 0 for
   * empty input.
   */
  @Nullable
  abstract public Double lat();

  @Nullable
  abstract public Double lng();

  @Nullable
  abstract public String sneeuw_meetdatum();

  @Nullable
  abstract public String iconfilename();

  @Nullable
  abstract public String langlaufen_km();

  @Nullable
  abstract public String langlaufen_tekst();

  @Nullable
  abstract public String lawinegevaar_tekst();

  @Nullable
  abstract public String regio();

  @Nullable
  abstract public String height();

  @Nullable
  abstract public String heighttop();

  abstract public int numwebcams();

  @Nullable
  abstract public String offer_intro();

  @Nullable
  abstract public String offer_intro_link();

  @Nullable
  abstract public String offer_accommodations();

  @Nullable
  abstract public String iconfilename_evening();

  @Nullable
  abstract public String iconfilename_morning();

  @Nullable
  abstract public String iconfilename_day();

  @Nullable
  abstract public String iconfilename_night();

  abstract public int num_weather();

  /**
   * Holds text in the form yyyy-MM-dd HH:mm:ss when it was written through
   * ContentValuesBuilder.lastUpdate.
   */
  @Nullable
  abstract public String last_update();

  /**
   * Returns the shared Func1 that converts the cursor's current row into a Village; meant for
   * results of the SELECT strings above.
   */
  @CheckResult @NonNull public static Func1<Cursor, Village> mapper() {
    return AutoValue_Village.MAPPER;
  }

  /**
   * Row key that DELETE_QUERY binds.
   */
  abstract public long _id();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder _id(long id);

    public abstract Builder sneeuw_berg(String sneeuw_berg);

    public abstract Builder sneeuw_dal(String sneeuw_dal);

    public abstract Builder laatste_sneeuwval(String laatste_sneeuwval);

    public abstract Builder oord_id(int oord_id);

    public abstract Builder oord(String oord);

    public abstract Builder gebied(String gebied);

    public abstract Builder land(String land);

    public abstract Builder piste_kwaliteit(String piste_kwaliteit);

    public abstract Builder sneeuw_laatste24u(String sneeuw_laatste24u);

    public abstract Builder pistes_km_open(String pistes_km_open);

    public abstract Builder pistes_open(String pistes_open);

    public abstract Builder liften_open(String liften_open);

    /**
     * This sets sneeuw_kwaliteit.
     */
    public abstract Builder sneeuw_kwaliteit(String sneeuw_kwaliteit);

    public abstract Builder dalafdaling(String dalafdaling);

    public abstract Builder pistekaarten(String pistekaarten);

    public abstract Builder last_update(String last_update);

    public abstract Builder favorite(int favorite);

    public abstract Builder lat(Double lat);

    public abstract Builder lng(Double lng);

    public abstract Builder sneeuw_meetdatum(String sneeuw_meetdatum);

    public abstract Builder iconfilename(String iconfilename);

    public abstract Builder langlaufen_km(String langlaufen_km);

    public abstract Builder langlaufen_tekst(String langlaufen_tekst);

    public abstract Builder lawinegevaar_tekst(String lawinegevaar_tekst);

    public abstract Builder regio(String regio);

    public abstract Builder height(String height);

    public abstract Builder heighttop(String heighttop);

    public abstract Builder numwebcams(int numwebcams);

    public abstract Builder offer_intro(String offer_intro);

    public abstract Builder offer_intro_link(String offer_intro_link);

    public abstract Builder offer_accommodations(String offer_accommodations);

    public abstract Builder iconfilename_evening(String iconfilename_evening);

    public abstract Builder iconfilename_morning(String iconfilename_morning);

    public abstract Builder iconfilename_day(String iconfilename_day);

    public abstract Builder iconfilename_night(String iconfilename_night);

    public abstract Builder num_weather(int num_weather);

    public abstract Village build();
  }

  /**
   * Each call returns a new, empty builder, so builders are not shared between callers.
   */
  @CheckResult @NonNull public static Builder builder() {
    return new $AutoValue_Village.Builder();
  }

  /**
   * Collects column values into one ContentValues for an insert or update, and each setter returns
   * this for chaining. Only columns whose setter was called end up in the map. Most setters put
   * their argument even when it is null. lat and lng put nothing for unparsable text, and
   * lastUpdate puts nothing for null, so an update through this map leaves those columns as they
   * were.
   */
  public static final class ContentValuesBuilder {
    /**
     * The single map that every setter writes into and build() hands out.
     */
    private final ContentValues values;

    public ContentValuesBuilder() {
      values = new ContentValues();
    }

    @CheckResult @NonNull
    public ContentValuesBuilder _id(long id) {
      values.put(_ID, id);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder sneeuw_berg(String sneeuw_berg) {
      values.put(SNEEUW_BERG, sneeuw_berg);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder sneeuw_dal(String sneeuw_dal) {
      values.put(SNEEUW_DAL, sneeuw_dal);
      return this;
    }

    /**
     * Rewrites a yyyy-MM-dd date as dd-MM-yyyy before storing it. Input that cannot be parsed, and
     * null, are stored exactly as given.
     */
    @CheckResult @NonNull
    public ContentValuesBuilder laatste_sneeuwval(String laatste_sneeuwval) {

      Calendar cal = Calendar.getInstance();
      cal.setTimeZone(TimeZone.getTimeZone("CET"));
      // Both formats use the device's default zone and locale, so the parsed instant is formatted
      // back to the same calendar day.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
      // With strict parsing, out-of-range fields such as month 13 throw instead of rolling over
      // into the next year. Text after a valid date prefix is still ignored by parse(String).
      sdf.setLenient(false);

      if (laatste_sneeuwval != null) {
        try {
          // A ParseException here leaves laatste_sneeuwval unchanged, so the original string is
          // what gets stored.
          Date date = sdf.parse(laatste_sneeuwval);
          cal.setTime(date);
          laatste_sneeuwval = sdf2.format(cal.getTime());
        } catch (ParseException e) {
          // skip
        }
      }

      // Puts either the reformatted date, the original string, or null.
      values.put(LAATSTE_SNEEUWVAL, laatste_sneeuwval);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder oord_id(int oord_id) {
      values.put(OORD_ID, oord_id);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder oord(String oord) {
      values.put(OORD, oord);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder gebied(String gebied) {
      values.put(GEBIED, gebied);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder land(String land) {
      values.put(LAND, land);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder piste_kwaliteit(String piste_kwaliteit) {
      values.put(PISTE_KWALITEIT, piste_kwaliteit);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder sneeuw_laatste24u(String sneeuw_laatste24u) {
      values.put(SNEEUW_LAATSTE24U, sneeuw_laatste24u);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder pistes_km_open(String pistes_km_open) {
      values.put(PISTES_KM_OPEN, pistes_km_open);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder pistes_open(String pistes_open) {
      values.put(PISTES_OPEN, pistes_open);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder sneeuw_kwaliteit(String sneeuw_kwaliteit) {
      values.put(SNEEUW_KWALITEIT, sneeuw_kwaliteit);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder liften_open(String liften_open) {
      values.put(LIFTEN_OPEN, liften_open);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder dalafdaling(String dalafdaling) {
      values.put(DALAFDALING, dalafdaling);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder pistekaarten(String pistekaarten) {
      values.put(PISTEKAARTEN, pistekaarten);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder favorite(boolean favorite) {
      // Converts the boolean into the integers 1 and 0 that QUERY_FAVORITES and
      // QUERY_NOT_FAVORITES filter on.
      values.put(FAVORITE, favorite ? 1 : 0);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder lat(String lat) {
      try {
        // Null or empty becomes 0 rather than no value, which is the marker QUERY_FOR_MAP
        // excludes.
        if (lat == null || lat.isEmpty()) {
          lat = "0";
        }

        // Non-numeric text such as "abc" throws before put, so LAT is left out of the map entirely
        // rather than stored as 0.
        values.put(LAT, Double.parseDouble(lat));
      } catch (NumberFormatException e) {
        // skip this invalid value
      }
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder lng(String lng) {
      try {
        // Same defaulting as lat; the map query filters only on latitude, so a row with a zero
        // longitude and a nonzero latitude still appears there.
        if (lng == null || lng.isEmpty()) {
          lng = "0";
        }

        // Unparsable text leaves LNG out of the map, mirroring lat.
        values.put(LNG, Double.parseDouble(lng));
      } catch (NumberFormatException e) {
        // skip this invalid value
      }

      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder sneeuw_meetdatum(String sneeuw_meetdatum) {
      values.put(SNEEUW_MEETDATUM, sneeuw_meetdatum);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder iconfilename(String iconfilename) {
      values.put(ICONFILENAME, iconfilename);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder langlaufen_km(String langlaufen_km) {
      values.put(LANGLAUFEN_KM, langlaufen_km);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder langlaufen_tekst(String langlaufen_tekst) {
      values.put(LANGLAUFEN_TEKST, langlaufen_tekst);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder lawinegevaar_tekst(String lawinegevaar_tekst) {
      values.put(LAWINEGEVAAR_TEKST, lawinegevaar_tekst);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder regio(String regio) {
      values.put(REGIO, regio);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder height(String height) {
      values.put(HEIGHT, height);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder heighttop(String heighttop) {
      values.put(HEIGHTTOP, heighttop);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder numwebcams(String numwebcams) {
      // Stores the value as the given String, while Village.numwebcams() reads the column as an
      // int.
      values.put(NUMWEBCAMS, numwebcams);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder offer_intro(String offer_intro) {
      values.put(OFFER_INTRO, offer_intro);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder offer_intro_link(String offer_intro_link) {
      values.put(OFFER_INTRO_LINK, offer_intro_link);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder offer_accommodations(String offer_accommodations) {
      values.put(OFFER_ACCOMMODATIONS, offer_accommodations);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder iconfilename_evening(String iconfilename_evening) {
      values.put(ICONFILENAME_EVENING, iconfilename_evening);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder iconfilename_morning(String iconfilename_morning) {
      values.put(ICONFILENAME_MORNING, iconfilename_morning);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder iconfilename_day(String iconfilename_day) {
      values.put(ICONFILENAME_DAY, iconfilename_day);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder iconfilename_night(String iconfilename_night) {
      values.put(ICONFILENAME_NIGHT, iconfilename_night);
      return this;
    }

    @CheckResult @NonNull
    public ContentValuesBuilder numWeather(int numWeather) {
      // Put as an integer, matching the int accessor num_weather().
      values.put(NUM_WEATHER, numWeather);
      return this;
    }

    /**
     * Stores the date as yyyy-MM-dd HH:mm:ss in the device's default time zone, the text form
     * last_update() returns. Null puts nothing, so an update keeps the previous timestamp.
     */
    @CheckResult @NonNull
    public ContentValuesBuilder lastUpdate(Date last_update) {
      if (last_update != null) {
        // A new formatter is made per call, so concurrent builders never share one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String formattedDate = sdf.format(last_update);
        values.put(LAST_UPDATE, formattedDate);
      }
      return this;
    }

    @CheckResult @NonNull
    public ContentValues build() {
      // Returns the internal map itself, so setter calls made after build() still change the
      // ContentValues already handed out.
      return values;
    }
  }
}
