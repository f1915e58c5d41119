/*
 * Describes one row of favorieten_weer: column name constants, an accessor per column, a Cursor
 * mapper and a Builder that fills ContentValues for inserts. Rows belong to a village through
 * oord_id. VillagesLocalDataSource deletes a village's rows before each refresh and then writes
 * four rows per forecast block, one per part of the day. Except for the two ids and weer_code,
 * every value is kept as text.
 */
package nl.valnevik.android.data.villages.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.auto.value.AutoValue;

import rx.functions.Func1;

/**
 * AutoValue supplies the concrete AutoValue_Weather class behind these abstract accessors,
 * including the MAPPER returned by mapper().
 */
@AutoValue
public abstract class Weather {

    /**
     * Table name used by every insert, delete and query of forecast rows.
     */
    public static final String TABLE = "favorieten_weer";

    /**
     * These strings are the exact column names. Builder keys and mapped columns only work while
     * they match the table schema.
     */
    public static final String _ID = "_id";
    public static final String OORD_ID = "oord_id";
    /**
     * Stored as an integer; the data source parses it from the forecast's code string.
     */
    public static final String WEER_CODE = "weer_code";
    public static final String WEER_HEIGHT = "weer_height";
    public static final String WEER_HEIGHTTOP = "weer_heighttop";
    public static final String WEER_DATE = "weer_date";
    /**
     * Part of the day the row covers; the data source writes "night", "morning", "day" or
     * "evening".
     */
    public static final String WEER_SWITCHDAY = "weer_switchday";
    public static final String WEER_FREEZINGLEVEL = "weer_freezinglevel";
    public static final String WEER_MAXIMUMT = "weer_maximumt";
    public static final String WEER_MINIMUMT = "weer_minimumt";
    public static final String WEER_TOPMAXIMUMT = "weer_topmaximumt";
    public static final String WEER_TOPMINIMUMT = "weer_topminimumt";
    public static final String WEER_MEANWIND = "weer_meanwind";
    public static final String WEER_WINDDIR = "weer_winddir";
    public static final String WEER_WINDTOP = "weer_windtop";
    public static final String WEER_WINDDIRTOP = "weer_winddirtop";
    public static final String WEER_PRECIPITATION = "weer_precipitation";
    public static final String WEER_PRECIPITATIONTOP = "weer_precipitationtop";
    public static final String WEER_PCPSNOW = "weer_pcpsnow";
    public static final String WEER_PCPSNOWTOP = "weer_pcpsnowtop";
    public static final String WEER_SNOWCM = "weer_snowcm";
    public static final String WEER_SNOWCMTOP = "weer_snowcmtop";
    public static final String WEER_ICONFILENAME = "weer_iconfilename";
    /**
     * The constant and the accessor say snowLevel, but the column itself is the all-lowercase
     * weer_snowlevel.
     */
    public static final String WEER_SNOW_LEVEL = "weer_snowlevel";
    public static final String WEER_WINDICONFILENAME = "weer_windiconfilename";
    public static final String WEER_WINDTOPICONFILENAME = "weer_windtopiconfilename";
    public static final String WEER_WINDBFT = "weer_windbft";
    public static final String WEER_WINDTOPBFT = "weer_windtopbft";


    // FIELDS
    public abstract long _id();

    /**
     * Same value as favorieten.oord_id; all of a village's forecast rows are deleted together by
     * it.
     */
    public abstract int oord_id();

    public abstract int weer_code();

    public abstract String weer_height();

    public abstract String weer_heighttop();

    /**
     * Kept as text exactly as received; no date parsing happens in this class.
     */
    public abstract String weer_date();

    /**
     * Four rows that share oord_id and weer_date are told apart by this value.
     */
    public abstract String weer_switchday();

    public abstract String weer_freezinglevel();

    public abstract String weer_maximumt();

    public abstract String weer_minimumt();

    public abstract String weer_topmaximumt();

    public abstract String weer_topminimumt();

    public abstract String weer_meanwind();

    public abstract String weer_winddir();

    public abstract String weer_windtop();

    public abstract String weer_winddirtop();

    public abstract String weer_precipitation();

    public abstract String weer_precipitationtop();

    public abstract String weer_pcpsnow();

    public abstract String weer_pcpsnowtop();

    public abstract String weer_snowcm();

    public abstract String weer_snowcmtop();

    public abstract String weer_iconfilename();

    /**
     * Read through the mapper from the weer_snowlevel column named by WEER_SNOW_LEVEL.
     */
    public abstract String weer_snowLevel();

    public abstract String weer_windiconfilename();

    public abstract String weer_windtopiconfilename();

    public abstract String weer_windbft();

    public abstract String weer_windtopbft();

    /**
     * Returns the shared Cursor-to-Weather function, suitable for SqlBrite's mapToList or mapToOne
     * or for a manual cursor loop.
     */
    public static Func1<Cursor, Weather> mapper() {
        return AutoValue_Weather.MAPPER;
    }

    /**
     * Collects column values for an insert. It never creates a Weather object and is independent
     * of the AutoValue class.
     */
    public static final class Builder {
        /**
         * Each setter puts one key, and a repeated call replaces the earlier value. Columns never
         * set are absent, so an insert leaves them at the column default.
         */
        private final ContentValues values = new ContentValues();

        /**
         * The data source never calls this, so its inserts carry no _id.
         */
        public Builder _id(long _id) {
            values.put(_ID, _id);
            return this;
        }

        public Builder oord_id(int oord_id) {
            values.put(OORD_ID, oord_id);
            return this;
        }

        /**
         * The only setter that takes an int apart from the id setters, matching the integer
         * column.
         */
        public Builder weer_code(int weer_code) {
            values.put(WEER_CODE, weer_code);
            return this;
        }

        public Builder weer_height(String weer_height) {
            values.put(WEER_HEIGHT, weer_height);
            return this;
        }

        public Builder weer_heighttop(String weer_heighttop) {
            values.put(WEER_HEIGHTTOP, weer_heighttop);
            return this;
        }

        public Builder weer_date(String weer_date) {
            values.put(WEER_DATE, weer_date);
            return this;
        }

        /**
         * The data source passes one of its four part-of-day names here.
         */
        public Builder weer_switchday(String weer_switchday) {
            values.put(WEER_SWITCHDAY, weer_switchday);
            return this;
        }

        public Builder weer_freezinglevel(String weer_freezinglevel) {
            values.put(WEER_FREEZINGLEVEL, weer_freezinglevel);
            return this;
        }

        public Builder weer_maximumt(String weer_maximumt) {
            values.put(WEER_MAXIMUMT, weer_maximumt);
            return this;
        }

        public Builder weer_minimumt(String weer_minimumt) {
            values.put(WEER_MINIMUMT, weer_minimumt);
            return this;
        }

        public Builder weer_topmaximumt(String weer_topmaximumt) {
            values.put(WEER_TOPMAXIMUMT, weer_topmaximumt);
            return this;
        }

        public Builder weer_topminimumt(String weer_topminimumt) {
            values.put(WEER_TOPMINIMUMT, weer_topminimumt);
            return this;
        }

        public Builder weer_meanwind(String weer_meanwind) {
            values.put(WEER_MEANWIND, weer_meanwind);
            return this;
        }

        public Builder weer_winddir(String weer_winddir) {
            values.put(WEER_WINDDIR, weer_winddir);
            return this;
        }

        public Builder weer_windtop(String weer_windtop) {
            values.put(WEER_WINDTOP, weer_windtop);
            return this;
        }

        public Builder weer_winddirtop(String weer_winddirtop) {
            values.put(WEER_WINDDIRTOP, weer_winddirtop);
            return this;
        }

        public Builder weer_precipitation(String weer_precipitation) {
            values.put(WEER_PRECIPITATION, weer_precipitation);
            return this;
        }

        public Builder weer_precipitationtop(String weer_precipitationtop) {
            values.put(WEER_PRECIPITATIONTOP, weer_precipitationtop);
            return this;
        }

        public Builder weer_pcpsnow(String weer_pcpsnow) {
            values.put(WEER_PCPSNOW, weer_pcpsnow);
            return this;
        }

        public Builder weer_pcpsnowtop(String weer_pcpsnowtop) {
            values.put(WEER_PCPSNOWTOP, weer_pcpsnowtop);
            return this;
        }

        public Builder weer_snowcm(String weer_snowcm) {
            values.put(WEER_SNOWCM, weer_snowcm);
            return this;
        }

        public Builder weer_snowcmtop(String weer_snowcmtop) {
            values.put(WEER_SNOWCMTOP, weer_snowcmtop);
            return this;
        }

        public Builder weer_iconfilename(String weer_iconfilename) {
            values.put(WEER_ICONFILENAME, weer_iconfilename);
            return this;
        }

        public Builder weer_snowLevel(String weer_snowLevel) {
            values.put(WEER_SNOW_LEVEL, weer_snowLevel);
            return this;
        }

        public Builder weer_windiconfilename(String weer_windiconfilename) {
            values.put(WEER_WINDICONFILENAME, weer_windiconfilename);
            return this;
        }

        public Builder weer_windtopiconfilename(String weer_windtopiconfilename) {
            values.put(WEER_WINDTOPICONFILENAME, weer_windtopiconfilename);
            return this;
        }

        public Builder weer_windbft(String weer_windbft) {
            values.put(WEER_WINDBFT, weer_windbft);
            return this;
        }

        public Builder weer_windtopbft(String weer_windtopbft) {
            values.put(WEER_WINDTOPBFT, weer_windtopbft);
            return this;
        }

        /**
         * Returns the builder's own ContentValues, not a copy, so a setter called after build also
         * changes the returned values.
         */
        public ContentValues build() {
            return values;
        }
    }
}
