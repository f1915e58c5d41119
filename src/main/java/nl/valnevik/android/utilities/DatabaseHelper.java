/*
 * Keeps one SQLiteOpenHelper for the process, builds and migrates the app's local schema, and
 * writes parsed JSON responses into its tables on background threads. onCreate and onUpgrade both
 * finish by running the same chain of step methods inside one transaction. Most steps read a
 * table's column set with SELECT * and add a column only when getColumnIndex reports it missing,
 * so the chain can run on a fresh schema or an old one. Each public ...Async method wraps its job
 * in an AsyncTask that is handed to AsyncExecutorFragment. doInBackground works through the outer
 * helper's database getters, and onPostExecute reports to one of the listener interfaces declared
 * at the end. Several steps also reset values kept through Preferences to 0.
 */
package nl.valnevik.android.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAV, FAV_WEATHER, FAV_WEBCAMS, FAV + "_foto" and FAV_REVIEWS are linked only by their oord_id
 * column, with no foreign keys. saveVillageDataTask therefore deletes and rewrites rows across
 * these tables by that id itself, and any new per-oord table needs the same handling there.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Raising
     * it makes the next open call onUpgrade; a device with no database file gets onCreate instead.
     */
    private static final int SCHEMA_VERSION = 39;

    /**
     * These table names are public, so other classes can query the tables directly. FAV + "_foto"
     * is a further table built from FAV and has no constant of its own.
     */
    public static final String FAV = "favorieten";
    public static final String FAV_WEATHER = "favorieten_weer";
    public static final String FAV_WEBCAMS = "favorieten_webcams";
    public static final String FAV_REVIEWS = "favorieten_ervaringen";
    public static final String EXPECTED_SNOW = "expected_snow";
    public static final String TOP_50 = "top_fifty";
    public static final String USER = "user";
    public static final String VILLAGES = "dorpen";
    /**
     * These table names are used only inside this class, by the schema steps and ClearTablesTask.
     */
    private static final String HOLIDAYS = "holidays";
    private static final String USER_FRIENDS_LIST = "user_friends";
    private static final String USER_HOLIDAY_LIST = "user_holiday";
    private static final String CHATS = "chats";
    private static final String CHAT_MESSAGES = "chat_messages";
    private static final String NEWS = "weerbericht";
    private static final String NEWS_COMMENTS = "news_comments";

    /**
     * Holds the one shared instance. It is created lazily by getInstance and is never reset.
     */
    private static DatabaseHelper singleton = null;

    /**
     * This is the application context from getInstance. The migration steps and ClearTablesTask
     * pass it to Preferences.getInstance.
     */
    private final Context ctxt;

    /**
     * synchronized keeps two threads from building two helpers at once. Only the first call's
     * context is used, and later arguments are ignored. Taking getApplicationContext means the
     * stored context does not hold a reference to whatever Activity made the first call.
     */
    public static synchronized DatabaseHelper getInstance(Context ctxt) {
        if (singleton == null) {
            singleton = new DatabaseHelper(ctxt.getApplicationContext());
        }
        return (singleton);
    }

    /**
     * The constructor is private so that every caller goes through getInstance and shares one
     * helper.
     */
    private DatabaseHelper(Context ctxt) {
        // A null CursorFactory gives the default cursors. DATABASE_NAME and SCHEMA_VERSION decide
        // whether onCreate or onUpgrade runs on first use.
        super(ctxt, DATABASE_NAME, null, SCHEMA_VERSION);
        this.ctxt = ctxt;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet. If any
        // statement throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every table created so far.
        try {
            db.beginTransaction();
            // Each array position lines up with one column clause below, so a new column needs an
            // entry in the array and a matching clause in the SQL. createTablesForV24 and
            // createTablesForV242 later add arkeaanbod and oord_nospaces to this table.
            String[] villageFields = {"_id", "gebied", "land", "oord", "oord_id", "oord_normalized", "land_normalized", "regio_normalized", "gebied_normalized", "regio"};
            String sql = "CREATE TABLE " + VILLAGES + " ("
                    + villageFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + villageFields[1] + " TEXT, "
                    + villageFields[2] + " TEXT, "
                    + villageFields[3] + " TEXT, "
                    + villageFields[4] + " INTEGER, "
                    + villageFields[5] + " TEXT, "
                    + villageFields[6] + " TEXT, "
                    + villageFields[7] + " TEXT, "
                    + villageFields[8] + " TEXT, "
                    + villageFields[9] + " TEXT "
                    + ");";
            db.execSQL(sql);

            // FAV_WEATHER holds four rows per forecast entry, one per part of the day.
            // weatherPartValues fills weer_switchday with "night", "morning", "day" or "evening".
            // The chain below adds weer_snowlevel, and weatherPartValues writes it, so inserts
            // depend on that step having run.
            String[] favWeatherFields = {"_id", "oord_id", "weer_code", "weer_height", "weer_heighttop", "weer_date", "weer_switchday", "weer_freezinglevel", "weer_maximumt", "weer_minimumt", "weer_topmaximumt",
                    "weer_topminimumt", "weer_meanwind", "weer_winddir", "weer_windtop", "weer_winddirtop", "weer_precipitation", "weer_precipitationtop", "weer_pcpsnow", "weer_pcpsnowtop", "weer_snowcm",
                    "weer_snowcmtop", "weer_iconfilename", "weer_windiconfilename", "weer_windtopiconfilename", "weer_windbft", "weer_windtopbft"};
            sql = "CREATE TABLE " + FAV_WEATHER + " ("
                    + favWeatherFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + favWeatherFields[1] + " INTEGER, "
                    + favWeatherFields[2] + " INTEGER, "
                    + favWeatherFields[3] + " TEXT, "
                    + favWeatherFields[4] + " TEXT, "
                    + favWeatherFields[5] + " DATE, "
                    + favWeatherFields[6] + " TEXT, "
                    + favWeatherFields[7] + " TEXT, "
                    + favWeatherFields[8] + " TEXT, "
                    + favWeatherFields[9] + " TEXT, "
                    + favWeatherFields[10] + " TEXT, "
                    + favWeatherFields[11] + " TEXT, "
                    + favWeatherFields[12] + " TEXT, "
                    + favWeatherFields[13] + " TEXT, "
                    + favWeatherFields[14] + " TEXT, "
                    + favWeatherFields[15] + " TEXT, "
                    + favWeatherFields[16] + " TEXT, "
                    + favWeatherFields[17] + " TEXT, "
                    + favWeatherFields[18] + " TEXT, "
                    + favWeatherFields[19] + " TEXT, "
                    + favWeatherFields[20] + " TEXT, "
                    + favWeatherFields[21] + " TEXT, "
                    + favWeatherFields[22] + " TEXT, "
                    + favWeatherFields[23] + " TEXT, "
                    + favWeatherFields[24] + " TEXT, "
                    + favWeatherFields[25] + " TEXT, "
                    + favWeatherFields[26] + " TEXT "
                    + " );";
            db.execSQL(sql);

            // favorite holds 1 for rows saved with isFavorite set, and saveVillageDataTask selects
            // on it. The chain below adds offer_*, pistekaarten, iconfilename_*, num_weather and
            // last_update to this table.
            String[] favFields = {"_id", "iconfilename", "dalafdaling", "gebied", "laatste_sneeuwval", "land", "langlaufen_km", "langlaufen_tekst", "lawinegevaar_tekst",
                    "liften_open", "oord", "oord_id", "piste_kwaliteit", "pistes_km_open", "pistes_open", "regio", "sneeuw_berg", "sneeuw_dal", "sneeuw_kwaliteit", "height", "heighttop",
                    "numwebcams", "sneeuw_meetdatum", "lat", "lng", "favorite", "sneeuw_laatste24u"};
            sql = "CREATE TABLE " + FAV + " ("
                    + favFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + favFields[1] + " TEXT, "
                    + favFields[2] + " TEXT, "
                    + favFields[3] + " TEXT, "
                    + favFields[4] + " DATE, "
                    + favFields[5] + " TEXT, "
                    + favFields[6] + " TEXT, "
                    + favFields[7] + " TEXT, "
                    + favFields[8] + " TEXT, "
                    + favFields[9] + " TEXT, "
                    + favFields[10] + " TEXT, "
                    + favFields[11] + " INTEGER, "
                    + favFields[12] + " TEXT, "
                    + favFields[13] + " TEXT, "
                    + favFields[14] + " TEXT, "
                    + favFields[15] + " TEXT, "
                    + favFields[16] + " TEXT, "
                    + favFields[17] + " TEXT, "
                    + favFields[18] + " TEXT, "
                    + favFields[19] + " TEXT, "
                    + favFields[20] + " TEXT, "
                    + favFields[21] + " TEXT, "
                    + favFields[22] + " TEXT, "
                    + favFields[23] + " DOUBLE, "
                    + favFields[24] + " DOUBLE, "
                    + favFields[25] + " INTEGER, "
                    + favFields[26] + " TEXT "
                    + " );";
            db.execSQL(sql);

            // sort stores each URL's index in the JSON webcams array, so rows can be read back in
            // server order.
            String[] favWebcamsFields = {"_id", "url", "oord_id", "sort"};
            sql = "CREATE TABLE " + FAV_WEBCAMS + " ("
                    + favWebcamsFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + favWebcamsFields[1] + " TEXT, "
                    + favWebcamsFields[2] + " INTEGER, "
                    + favWebcamsFields[3] + " INTEGER "
                    + ");";
            db.execSQL(sql);

            // storePhotos fills these columns from each photo object. The chain later adds name,
            // likes and liked to this table.
            String[] favFotoFields = {"_id", "url", "oord_id", "date", "message", "app_fotos_id", "comments", "sort"};
            sql = "CREATE TABLE " + FAV + "_foto" + " ("
                    + favFotoFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + favFotoFields[1] + " TEXT, "
                    + favFotoFields[2] + " INTEGER,"
                    + favFotoFields[3] + " TEXT, "
                    + favFotoFields[4] + " TEXT, "
                    + favFotoFields[5] + " TEXT, "
                    + favFotoFields[6] + " TEXT, "
                    + favFotoFields[7] + " INTEGER"
                    + ");";
            db.execSQL(sql);

            // full is wrapped in backticks so that SQLite reads it as a column name and not as the
            // FULL keyword. Any query naming this column needs the same quoting.
            String[] newsFields = {"_id", "date", "full", "image", "intro", "title", "num_comments", "weather_id"};
            sql = "CREATE TABLE IF NOT EXISTS " + NEWS + " ("
                    + newsFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + newsFields[1] + " DATE, "
                    + "`" + newsFields[2] + "` TEXT, "
                    + newsFields[3] + " TEXT, "
                    + newsFields[4] + " TEXT, "
                    + newsFields[5] + " TEXT, "
                    + newsFields[6] + " INTEGER, "
                    + newsFields[7] + " INTEGER "
                    + ");";
            db.execSQL(sql);

            // weerberichten_reacties_id and news_id are plain integers. The chain later adds
            // photo, sort, parent_weerberichten_reacties_id, niveau and profile_picture to this
            // table.
            String[] newsCommentsFields = {"_id", "news_id", "weerberichten_reacties_id", "user_id", "name", "date", "comment"};
            sql = "CREATE TABLE " + NEWS_COMMENTS + " ("
                    + newsCommentsFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + newsCommentsFields[1] + " INTEGER, "
                    + newsCommentsFields[2] + " INTEGER, "
                    + newsCommentsFields[3] + " INTEGER, "
                    + newsCommentsFields[4] + " TEXT, "
                    + newsCommentsFields[5] + " DATE, "
                    + newsCommentsFields[6] + " TEXT "
                    + ");";
            db.execSQL(sql);

            // url_date_bar is NOT NULL DEFAULT '', so an insert that leaves it out stores an empty
            // string. addDateBarForSnowMaps, called at the end of the chain, drops and recreates
            // this same table.
            String[] snowMaps = {"_id", "img", "img_thumb", "url_date_bar", "title", "SW_lat", "SW_lng", "NE_lat", "NE_lng"};
            sql = "CREATE TABLE snow_maps ("
                    + snowMaps[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + snowMaps[1] + " TEXT, "
                    + snowMaps[2] + " TEXT, "
                    + snowMaps[3] + " TEXT NOT NULL DEFAULT '', "
                    + snowMaps[4] + " TEXT, "
                    + snowMaps[5] + " DOUBLE, "
                    + snowMaps[6] + " DOUBLE, "
                    + snowMaps[7] + " DOUBLE, "
                    + snowMaps[8] + " DOUBLE"
                    + ");";
            db.execSQL(sql);

            // favorites, friends and holidays hold JSON array text as written by saveUserTask, and
            // sex, sport, experience and access hold parsed integers.
            String[] userFields = {"_id", "user_id", "sex", "firstname", "lastname", "email", "date_of_birth", "city", "sport", "experience", "access", "permissions", "favorites", "friends", "holidays"};
            sql = "CREATE TABLE IF NOT EXISTS " + USER + " ("
                    + userFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + userFields[1] + " INTEGER, "
                    + userFields[2] + " INTEGER, "
                    + userFields[3] + " TEXT, "
                    + userFields[4] + " TEXT, "
                    + userFields[5] + " TEXT, "
                    + userFields[6] + " TEXT, "
                    + userFields[7] + " TEXT, "
                    + userFields[8] + " INTEGER, "
                    + userFields[9] + " INTEGER, "
                    + userFields[10] + " INTEGER, "
                    + userFields[11] + " TEXT, "
                    + userFields[12] + " TEXT, "
                    + userFields[13] + " TEXT, "
                    + userFields[14] + " TEXT "
                    + ");";
            db.execSQL(sql);

            // The order matters. Later steps query tables that earlier ones create: for example,
            // updateTablesForV264 and addNameToLiveUpdates read live_updates, which
            // createTablesForV22 makes. rawQuery on a table that does not exist throws an
            // SQLiteException, and that would roll back the whole onCreate.
            createTablesForV2(db);
            updateTablesForV21(db);
            createTablesForV22(db);
            createTablesForV23(db);
            createTablesForV24(db);
            createTablesForV242(db);
            updateTablesForV264(db);
            updateTablesForV265(db);
            updateTablesForV280(db);
            updateTablesForV300(db);
            addNumWeatherToVillage(db);
            addNameToLiveUpdates(db);
            addDateBarForSnowMaps(db);
            addLastUpdatedForVillage(db);
            addProfilePicture(db);

            // This point is reached only when every statement above succeeded, so endTransaction
            // commits instead of rolling back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The SELECT * is run only to get the column names. The cursor reports them even when the
     * table has no rows, and getColumnIndex returns -1 for a missing column, so the ALTER runs
     * once and later runs skip it.
     */
    private void updateTablesForV300(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + NEWS_COMMENTS, null);
        if(cursor!=null && cursor.getColumnIndex("sort") == -1){
            db.execSQL("ALTER TABLE " + NEWS_COMMENTS + " ADD COLUMN sort INTEGER");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    private void updateTablesForV280(SQLiteDatabase db) {
        // The same probe pattern runs twice here, once for weer_snowlevel on FAV_WEATHER and once
        // for photo on NEWS_COMMENTS. Each cursor is closed before the variable is reused.
        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV_WEATHER, null);
        if(cursor!=null && cursor.getColumnIndex("weer_snowlevel") == -1){
            db.execSQL("ALTER TABLE " + FAV_WEATHER + " ADD COLUMN weer_snowlevel TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }

        cursor = db.rawQuery("SELECT * FROM " + NEWS_COMMENTS, null);
        if(cursor!=null && cursor.getColumnIndex("photo") == -1){
            db.execSQL("ALTER TABLE " + NEWS_COMMENTS + " ADD COLUMN photo TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        // This reset runs on every pass through the chain, not only when a column was added.
        Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the fact that the version went up is used, not how far. Every upgrade runs the full
        // set of probes below, whatever oldVersion was, and each step decides from the current
        // columns what to change.
        if (newVersion > oldVersion) {
            db.beginTransaction();
            try {
                Cursor cursor = db.rawQuery("SELECT * FROM " + VILLAGES, null);
                if(cursor!=null){
                    // The three normalized columns are added together and guarded by
                    // oord_normalized alone. gebied_normalized has its own check below, so a table
                    // that already has the first three still gets the fourth.
                    if(cursor.getColumnIndex("oord_normalized") == -1){
                        db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN oord_normalized TEXT");
                        db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN land_normalized TEXT");
                        db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN regio_normalized TEXT");
                    }
                }
                if(cursor!=null && cursor.getColumnIndex("gebied_normalized") == -1){
                    db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN gebied_normalized TEXT");
                }
                if(cursor!=null){
                    cursor.close();
                }
                // Because the VILLAGES columns may have changed, the stored
                // last-village-list-update value is reset on every upgrade.
                Preferences.getInstance(ctxt).setLastVillageListUpdate(0);

                cursor = db.rawQuery("SELECT * FROM snow_maps", null);
                // snow_maps is rebuilt when it has a type column but no SW_latlng column, or when
                // it lacks img_thumb. Either way any old rows are discarded. Note that
                // addDateBarForSnowMaps drops and recreates the table again later in this same
                // upgrade.
                if(cursor!=null && ((cursor.getColumnIndex("SW_latlng") == -1 && cursor.getColumnIndex("type") != -1) || cursor.getColumnIndex("img_thumb") == -1)){
                    db.execSQL("DROP TABLE snow_maps");
                    db.execSQL("CREATE TABLE snow_maps (_id INTEGER PRIMARY KEY AUTOINCREMENT, img TEXT, img_thumb TEXT, url_date_bar TEXT NOT NULL DEFAULT '', title TEXT, SW_lat DOUBLE, SW_lng DOUBLE, NE_lat DOUBLE, NE_lng DOUBLE);");
                }
                if(cursor!=null){
                    cursor.close();
                }

                cursor = db.rawQuery("SELECT * FROM " + NEWS, null);
                // NEWS_COMMENTS is created together with the num_comments column.
                // updateTablesForV265, updateTablesForV280, updateTablesForV300 and
                // addProfilePicture query that table later, and they would throw if it were
                // missing.
                if(cursor!=null && cursor.getColumnIndex("num_comments") == -1){
                    db.execSQL("ALTER TABLE " + NEWS + " ADD COLUMN num_comments INTEGER");
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_COMMENTS + " ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "news_id INTEGER, "
                            + "weerberichten_reacties_id INTEGER, "
                            + "user_id TEXT, "
                            + "name TEXT, "
                            + "date DATE, "
                            + "comment TEXT "
                            + ");");
                }
                if(cursor!=null){
                    cursor.close();
                }
                cursor = db.rawQuery("SELECT * FROM " + FAV, null);
                // lat and lng are added together, guarded by lat alone. The village-list timestamp
                // is reset only when they were actually added.
                if(cursor!= null && cursor.getColumnIndex("lat") == -1){
                    db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN lat DOUBLE");
                    db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN lng DOUBLE");

                    Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
                }
                if(cursor!= null){
                    cursor.close();
                }
                cursor = db.rawQuery("SELECT * FROM " + FAV, null);
                // Rows that existed before the favorite column was added are all marked '1'. That
                // way saveVillageDataTask's favorite=? query with "1" still finds every row that
                // was kept before.
                if(cursor!= null && cursor.getColumnIndex("favorite") == -1){
                    db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN favorite INTEGER");
                    db.execSQL("UPDATE " + FAV + " SET favorite='1'");
                }
                if(cursor!= null){
                    cursor.close();
                }

                // IF NOT EXISTS makes this a no-op for databases that already have the user table,
                // and creates it for databases from before it existed.
                String[] userFields = {"_id", "user_id", "sex", "firstname", "lastname", "email", "date_of_birth", "city", "sport", "experience", "access", "permissions", "favorites", "friends", "holidays"};
                String sql = "CREATE TABLE IF NOT EXISTS " + USER + " ("
                        + userFields[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + userFields[1] + " INTEGER, "
                        + userFields[2] + " INTEGER, "
                        + userFields[3] + " TEXT, "
                        + userFields[4] + " TEXT, "
                        + userFields[5] + " TEXT, "
                        + userFields[6] + " TEXT, "
                        + userFields[7] + " TEXT, "
                        + userFields[8] + " INTEGER, "
                        + userFields[9] + " INTEGER, "
                        + userFields[10] + " INTEGER, "
                        + userFields[11] + " TEXT, "
                        + userFields[12] + " TEXT, "
                        + userFields[13] + " TEXT, "
                        + userFields[14] + " TEXT "
                        + ");";
                db.execSQL(sql);

                // This is the same chain as in onCreate, in the same order, so a fresh install and
                // an upgraded one end with the same columns.
                createTablesForV2(db);
                updateTablesForV21(db);
                createTablesForV22(db);
                createTablesForV23(db);
                createTablesForV24(db);
                createTablesForV242(db);
                updateTablesForV264(db);
                updateTablesForV265(db);
                updateTablesForV280(db);
                updateTablesForV300(db);
                addNumWeatherToVillage(db);
                addNameToLiveUpdates(db);
                addDateBarForSnowMaps(db);
                addLastUpdatedForVillage(db);
                addProfilePicture(db);

                // Every probe, ALTER and the snow_maps rebuild commit together. A failure anywhere
                // leaves the database as it was before the upgrade.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * SQLite only accepts ALTER TABLE ADD COLUMN with NOT NULL when a non-null default is given,
     * which is why both columns here carry DEFAULT ''. Existing rows get ''.
     */
    private void addNameToLiveUpdates(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM live_updates", null);
        if(cursor!=null && cursor.getColumnIndex("name") == -1){
            db.execSQL("ALTER TABLE live_updates ADD COLUMN name TEXT NOT NULL DEFAULT ''");
        }
        if(cursor!=null){
            cursor.close();
        }
        cursor = db.rawQuery("SELECT * FROM " + FAV + "_foto", null);
        if(cursor!=null && cursor.getColumnIndex("name") == -1){
            db.execSQL("ALTER TABLE " + FAV + "_foto ADD COLUMN name TEXT NOT NULL DEFAULT ''");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * The village-list timestamp is reset before the probe, so it runs even when num_weather
     * already exists.
     */
    private void addNumWeatherToVillage(SQLiteDatabase db) {
        Preferences.getInstance(ctxt).setLastVillageListUpdate(0);

        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor != null && cursor.getColumnIndex("num_weather") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN num_weather INTEGER");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * The DROP runs on every pass through the chain, without IF EXISTS and without a column check.
     * Any stored snow_maps rows are gone after each onCreate or onUpgrade. The table must exist at
     * this point, or the DROP throws and the whole chain rolls back.
     */
    private void addDateBarForSnowMaps(SQLiteDatabase db) {
        db.execSQL("DROP TABLE snow_maps");
        String[] snowMaps = {"_id", "img", "img_thumb", "url_date_bar", "title", "SW_lat", "SW_lng", "NE_lat", "NE_lng"};
        String sql = "CREATE TABLE snow_maps ("
                + snowMaps[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + snowMaps[1] + " TEXT, "
                + snowMaps[2] + " TEXT, "
                + snowMaps[3] + " TEXT NOT NULL DEFAULT '', "
                + snowMaps[4] + " TEXT, "
                + snowMaps[5] + " DOUBLE, "
                + snowMaps[6] + " DOUBLE, "
                + snowMaps[7] + " DOUBLE, "
                + snowMaps[8] + " DOUBLE"
                + ");";
        db.execSQL(sql);
    }

    /**
     * last_update is declared DATE. In SQLite this gives numeric affinity, and text dates are kept
     * as text.
     */
    private void addLastUpdatedForVillage(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor!=null && cursor.getColumnIndex("last_update") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN last_update DATE");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * This adds profile_picture to NEWS_COMMENTS once. Existing comment rows get NULL.
     */
    private void addProfilePicture(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + NEWS_COMMENTS, null);
        if(cursor!=null && cursor.getColumnIndex("profile_picture") == -1){
            db.execSQL("ALTER TABLE " + NEWS_COMMENTS + " ADD COLUMN profile_picture TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * likes and liked are added together, guarded by likes alone. In this branch the cursor is
     * closed inside the if, and the else-if closes it otherwise, so exactly one close runs when
     * the cursor is not null.
     */
    private void updateTablesForV265(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV + "_foto", null);
        if(cursor!=null && cursor.getColumnIndex("likes") == -1){
            db.execSQL("ALTER TABLE " + FAV + "_foto ADD COLUMN likes TEXT");
            db.execSQL("ALTER TABLE " + FAV + "_foto ADD COLUMN liked BOOLEAN");

            if(ctxt!=null) {
                Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
            }
            cursor.close();
            Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
        } else if(cursor!=null){
            cursor.close();
        }

        cursor = db.rawQuery("SELECT * FROM " + NEWS_COMMENTS, null);
        // parent_weerberichten_reacties_id and niveau carry defaults, so comment rows stored
        // before this step read back as '' and 0 instead of NULL.
        if(cursor!=null && cursor.getColumnIndex("parent_weerberichten_reacties_id") == -1){
            db.execSQL("ALTER TABLE " + NEWS_COMMENTS + " ADD COLUMN parent_weerberichten_reacties_id TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + NEWS_COMMENTS + " ADD COLUMN niveau INTEGER DEFAULT 0");
        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * When the likes columns are added to live_updates, the int "last_live_update_id" in the
     * shared preferences is also set to 0, along with the village-list timestamp.
     */
    private void updateTablesForV264(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM live_updates", null);
        if(cursor!=null && cursor.getColumnIndex("likes") == -1){
            db.execSQL("ALTER TABLE live_updates ADD COLUMN likes TEXT");
            db.execSQL("ALTER TABLE live_updates ADD COLUMN liked BOOLEAN");

            if(ctxt!=null){
                Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
            }
            cursor.close();
            Preferences.getInstance(ctxt).getSharedPreferences().edit().putInt("last_live_update_id", 0).apply();
        } else if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * oord_nospaces is filled by SaveVillageChooserDataTask. The four iconfilename_* columns are
     * filled by storeWeatherInfo from the first forecast entry. Both stored update timestamps are
     * reset on every pass.
     */
    private void createTablesForV242(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + VILLAGES, null);
        if(cursor!=null && cursor.getColumnIndex("oord_nospaces") == -1){
            db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN oord_nospaces TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        Preferences pref = Preferences.getInstance(ctxt);
        pref.setLastVillageListUpdate(0);

        cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor!=null && cursor.getColumnIndex("iconfilename_evening") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN iconfilename_evening TEXT");
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN iconfilename_morning TEXT");
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN iconfilename_day TEXT");
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN iconfilename_night TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        pref.setLastFavoriteUpdate(0);
    }

    /**
     * CREATE TABLE IF NOT EXISTS lets this run safely on databases that already have FAV_REVIEWS.
     * SaveReviewsTask fills that table and saveVillageDataTask deletes rows from it by oord_id.
     */
    private void createTablesForV24(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + FAV_REVIEWS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "oord_id INTEGER, "
                + "ervaringen_id INTEGER, "
                + "cijfer_skigebied TEXT,"
                + "cijfer_apresski TEXT, "
                + "cijfer_restaurants TEXT,"
                + "ervaring TEXT, "
                + "datum DATE, "
                + "gebruikers_id TEXT, "
                + "naam TEXT"
                + ");";
        db.execSQL(sql);


        Cursor cursor = db.rawQuery("SELECT * FROM " + VILLAGES, null);
        // arkeaanbod is written from the JSON boolean by SaveVillageChooserDataTask. pistekaarten
        // on FAV is written by storeBaseInfo and then by storeMaps.
        if(cursor!=null && cursor.getColumnIndex("arkeaanbod") == -1){
            db.execSQL("ALTER TABLE " + VILLAGES + " ADD COLUMN arkeaanbod BOOLEAN");
        }
        if(cursor!=null){
            cursor.close();
        }
        Preferences pref = Preferences.getInstance(ctxt);
        pref.setLastVillageListUpdate(0);

        cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor!=null && cursor.getColumnIndex("pistekaarten") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN pistekaarten TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        pref.setLastFavoriteUpdate(0);
    }

    /**
     * The three offer_* columns are added together, guarded by offer_intro. storeOffers writes all
     * three in one update.
     */
    private void createTablesForV23(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor!=null && cursor.getColumnIndex("offer_intro") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN offer_intro TEXT");
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN offer_intro_link TEXT");
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN offer_accommodations TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        if(ctxt!=null){
            Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
        }
    }

    /**
     * dorpen_id defaults to 0, so a live_updates row inserted without it reads back as 0.
     * addNameToLiveUpdates and updateTablesForV264 later add name, likes and liked to this table.
     */
    private void createTablesForV22(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS live_updates ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "app_fotos_id INTEGER, "
                + "dorpen_id INTEGER DEFAULT 0, "
                + "message TEXT, "
                + "datum_foto DATE, "
                + "url_thumbnail TEXT, "
                + "url TEXT, "
                + "dorpnaam TEXT, "
                + "reacties TEXT "
                + ");";
        db.execSQL(sql);

        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV + "_foto", null);
        // storePhotos writes the comments column from each photo's "reacties" field.
        // sneeuw_laatste24u is already in onCreate's FAV definition, so the probe only adds it on
        // older schemas.
        if(cursor!=null && cursor.getColumnIndex("comments") == -1){
            db.execSQL("ALTER TABLE " + FAV + "_foto ADD COLUMN comments TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        cursor = db.rawQuery("SELECT * FROM " + FAV, null);
        if(cursor!=null && cursor.getColumnIndex("sneeuw_laatste24u") == -1){
            db.execSQL("ALTER TABLE " + FAV + " ADD COLUMN sneeuw_laatste24u TEXT");
        }
        if(cursor!=null){
            cursor.close();
        }
        if(ctxt!=null){
            Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so this step makes no checks of its own and can run on
     * any schema. chat_messages.unread defaults to 1, so a message inserted without it counts as
     * unread.
     */
    private void createTablesForV2(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + HOLIDAYS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "holiday_id INTEGER, "
                + "hide_add_friends INTEGER DEFAULT 0, "
                + "is_reisgenoot BOOLEAN, "
                + "is_beheerder BOOLEAN, "
                + "datum_vertrek DATE, "
                + "datum_terugkeer DATE, "
                + "dorpen_id INTEGER, "
                + "dorpnaam TEXT, "
                + "skigebieden_id INTEGER, "
                + "skigebiednaam TEXT, "
                + "regios_id INTEGER, "
                + "regionaam TEXT, "
                + "landen_id INTEGER, "
                + "landnaam TEXT, "
                + "status TEXT, "
                + "gebruikers_id_beheerder INTEGER, "
                + "datum_toegevoegd TEXT, "
                + "omschrijving TEXT, "
                + "reisinfo TEXT, "
                + "toegang_vakantie INTEGER, "
                + "sneeuw_berg INTEGER, "
                + "sneeuw_dal INTEGER, "
                + "iconfilename TEXT, "
                + "sneeuw_meetdatum TEXT, "
                + "naam_beheerder TEXT, "
                + "reisgenoten TEXT, "
                + "fotos TEXT, "
                + "reacties TEXT"
                + ");";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + USER_FRIENDS_LIST + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "gebruikers_id INTEGER, "
                + "toegang BOOLEAN, "
                + "datum_geoupdate TEXT, "
                + "lat DOUBLE, "
                + "lng DOUBLE, "
                + "status TEXT, "
                + "naam TEXT "
                + ");";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + USER_HOLIDAY_LIST + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "holiday_id INTEGER, "
                + "dorpnaam TEXT, "
                + "datum_vertrek TEXT, "
                + "datum_terugkeer TEXT, "
                + "status TEXT "
                + ");";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + CHATS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id INTEGER, "
                + "name TEXT "
                + ");";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + CHAT_MESSAGES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "chat_id INTEGER, "
                + "berichten_id INTEGER, "
                + "from_id INTEGER, "
                + "to_id INTEGER, "
                + "bericht TEXT, "
                + "datum_bericht DATE, "
                + "unread BOOLEAN DEFAULT 1, "
                + "naam TEXT "
                + ");";
        db.execSQL(sql);

        // The index on chat_messages.chat_id lets queries filtering by chat_id avoid scanning the
        // whole table. IF NOT EXISTS keeps repeated runs of the chain from failing.
        sql = "CREATE INDEX IF NOT EXISTS chat_id_index ON " + CHAT_MESSAGES + "(chat_id)";
        db.execSQL(sql);
    }

    /**
     * onCreate already declares app_fotos_id on FAV + "_foto", so the ALTER runs only for older
     * schemas. The cursor is closed in whichever branch is taken.
     */
    private void updateTablesForV21(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + FAV + "_foto", null);
        if(cursor!=null && cursor.getColumnIndex("app_fotos_id") == -1){
            db.execSQL("ALTER TABLE " + FAV + "_foto ADD COLUMN app_fotos_id TEXT");

            if(ctxt!=null){
                Preferences.getInstance(ctxt).setLastVillageListUpdate(0);
            }
            cursor.close();
        } else if(cursor!=null){
            cursor.close();
        }

        // SaveExpectedSnowDataTask empties this table, resets its AUTOINCREMENT counter, and
        // refills it on each save.
        String sql = "CREATE TABLE IF NOT EXISTS " + EXPECTED_SNOW + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "datum_start TEXT, "
                + "datum_eind TEXT, "
                + "dorpen_id INTEGER, "
                + "dorp TEXT, "
                + "land TEXT, "
                + "dorp_normalized TEXT, "
                + "land_normalized TEXT, "
                + "sneeuw_berg INTEGER, "
                + "sneeuw_dal INTEGER, "
                + "regen_berg INTEGER, "
                + "regen_dal INTEGER "
                + ");";
        db.execSQL(sql);

        // SaveTop50Task fills this table and writes positie from the JSON. type is always
        // "valnevik" there.
        sql = "CREATE TABLE IF NOT EXISTS " + TOP_50 + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT, "
                + "positie INTEGER, "
                + "dorpen_id INTEGER, "
                + "dorp TEXT, "
                + "land TEXT, "
                + "sneeuw_berg INTEGER, "
                + "sneeuw_dal INTEGER, "
                + "sneeuw_meetdatum TEXT "
                + ");";
        db.execSQL(sql);
    }

    /**
     * Save a user's data asynchronous
     *
     * @param userData JSONObject with the user's data
     */
    public void saveUserAsync(JSONObject userData, UserSavedListener listener) {
        // This returns at once. listener.userSaved runs later on the main thread, and it runs even
        // when parsing failed and nothing was stored, because the task reports no success flag.
        AsyncExecutorFragment.executeAsyncTask(new saveUserTask(userData, listener));
    }

    /**
     * Save the villages / favorites asynchronous
     *
     * @param villagesAndFavorites
     * @param isFavorite           add the parsed villages / favorite to the user's favorite list
     */
    public void saveVillageDataAsync(JSONObject villagesAndFavorites, boolean isFavorite, VillagesSavedListener listener) {
        // isFavorite does two things. It marks saved rows with favorite=1, and it lets the task
        // delete favorites that are missing from the response.
        AsyncExecutorFragment.executeAsyncTask(new saveVillageDataTask(villagesAndFavorites, isFavorite, listener));
    }

    /**
     * This maps one part-of-day JSON object onto a FAV_WEATHER row. Each getString throws
     * JSONException when its key is missing. That exception propagates through storeWeatherInfo to
     * saveVillageDataTask, which returns false and rolls back the whole save. The mixed-case JSON
     * keys such as maximumT and windTopBft map to lower-case column names.
     */
    private ContentValues weatherPartValues(String oord_id, String code, JSONObject weather) throws JSONException {
        ContentValues weatherValues = new ContentValues();
        weatherValues.put("oord_id", String.valueOf(oord_id));
        weatherValues.put("weer_code", weather.getString("code"));
        weatherValues.put("weer_height", weather.getString("height"));
        weatherValues.put("weer_heighttop", weather.getString("heighttop"));
        weatherValues.put("weer_date", weather.getString("date"));
        // weer_switchday comes from the code argument and not from the JSON. It is the part-of-day
        // label that storeWeatherInfo passes in.
        weatherValues.put("weer_switchday", code);
        weatherValues.put("weer_freezinglevel", weather.getString("freezinglevel"));
        weatherValues.put("weer_maximumt", weather.getString("maximumT"));
        weatherValues.put("weer_minimumt", weather.getString("minimumT"));
        weatherValues.put("weer_maximumt", weather.getString("maximumT"));
        weatherValues.put("weer_topmaximumt", weather.getString("TopmaximumT"));
        weatherValues.put("weer_topminimumt", weather.getString("TopminimumT"));
        weatherValues.put("weer_meanwind", weather.getString("meanwind"));
        weatherValues.put("weer_winddir", weather.getString("winddir"));
        weatherValues.put("weer_windtop", weather.getString("windTop"));
        weatherValues.put("weer_winddirtop", weather.getString("winddirTop"));
        weatherValues.put("weer_precipitation", weather.getString("precipitation"));
        weatherValues.put("weer_precipitationtop", weather.getString("precipitationTop"));
        weatherValues.put("weer_pcpsnow", weather.getString("pcpsnow"));
        weatherValues.put("weer_pcpsnowtop", weather.getString("pcpsnowTop"));
        weatherValues.put("weer_snowcm", weather.getString("snowcm"));
        weatherValues.put("weer_snowcmtop", weather.getString("snowcmTop"));
        // weer_snowlevel exists only after updateTablesForV280 has run, and it is part of both
        // onCreate and onUpgrade.
        weatherValues.put("weer_snowlevel", weather.getString("snowlevel"));
        weatherValues.put("weer_iconfilename", weather.getString("iconfilename"));
        weatherValues.put("weer_windiconfilename", weather.getString("windiconfilename"));
        weatherValues.put("weer_windtopiconfilename", weather.getString("windTopiconfilename"));
        weatherValues.put("weer_windbft", weather.getString("windBft"));
        weatherValues.put("weer_windtopbft", weather.getString("windTopBft"));
        return weatherValues;
    }

    /**
     * Clear the favorites, chats, friends and holidays tables
     */
    public void clearTablesAsync(TablesClearedListener listener) {
        // Only the tables listed in ClearTablesTask are emptied. FAV_REVIEWS, USER, the news
        // tables, EXPECTED_SNOW, TOP_50 and VILLAGES keep their rows.
        AsyncExecutorFragment.executeAsyncTask(new ClearTablesTask(listener));
    }

    /**
     * Save the data for the village chooser list
     *
     * @param response
     */
    public void saveVillageChooserDataAsync(JSONObject response, VillageListSavedListener listener) {
        // Every row of VILLAGES is replaced by the contents of response's "dorpen" object. On a
        // JSON error the rollback keeps the previous rows.
        AsyncExecutorFragment.executeAsyncTask(new SaveVillageChooserDataTask(response, listener));
    }

    /**
     * Save the expected snow data
     *
     * @param response
     */
    public void saveExpectedSnowDataAsync(JSONObject response, ExpectedSnowSavedListener listener) {
        // The old rows are deleted before the transaction starts, so a failed parse leaves
        // EXPECTED_SNOW empty instead of restoring it.
        AsyncExecutorFragment.executeAsyncTask(new SaveExpectedSnowDataTask(response, listener));
    }

    /**
     * Save the top 50 data
     *
     * @param response
     */
    public void saveTop50Async(JSONObject response, Top50SavedListener listener) {
        // Like the snow save, the old TOP_50 rows are removed outside the transaction, so a failed
        // parse leaves the table empty.
        AsyncExecutorFragment.executeAsyncTask(new SaveTop50Task(response, listener));
    }

    /**
     * Update the list of reviews of a village
     * @param response
     * @param villageId
     */
    public void saveReviewsAsync(int villageId, JSONObject response, ReviewsSavedListener listener){
        // Only the review rows of villageId are replaced. Reviews of other oord_ids stay as they
        // are.
        AsyncExecutorFragment.executeAsyncTask(new SaveReviewsTask(villageId, response, listener));
    }

    /**
     * AsyncTask for saving the parsed villages and favorite villages of the user
     */
    private class saveVillageDataTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * This is the parsed response. Its "favorieten" array is read once in doInBackground.
         */
        private final JSONObject villages;
        private final boolean isFavorite;
        private final VillagesSavedListener listener;
        /**
         * This list starts with the oord_ids of every row whose favorite is 1. Each id found in
         * the response is removed from it, and whatever remains is deleted when isFavorite is set.
         */
        private final ArrayList<Integer> villageIds = new ArrayList<>();

        /**
         * This flag is set per village in doInBackground and read by storeBaseInfo for that same
         * village. It must be set before storeBaseInfo runs, and it carries over from one loop
         * pass to the next.
         */
        private boolean insert;

        /**
         * Construct the saveVillageDataTask
         *  @param villagesAndFavorites
         * @param isFavorite
         * @param listener
         */
        saveVillageDataTask(JSONObject villagesAndFavorites, boolean isFavorite, VillagesSavedListener listener) {
            this.villages = villagesAndFavorites;
            this.isFavorite = isFavorite;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // These reads run before the transaction starts, so the list reflects the favorites as
            // they stood before this save.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT oord_id FROM " + FAV + " WHERE favorite=?", new String[] {"1"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    villageIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("oord_id")));
                }
            }
            cursor.close();
            // getReadableDatabase normally returns the same writable connection as
            // getWritableDatabase. The writes below that go through getReadableDatabase therefore
            // fall inside this transaction and roll back with it.
            getWritableDatabase().beginTransaction();
            try {
                JSONArray villageArray = villages.getJSONArray("favorieten");
                int numFavorites = villageArray.length();
                for (int i = 0; i < numFavorites; i++) {
                    JSONObject jsonObject;
                    jsonObject = (JSONObject) villageArray.get(i);
                    // An entry may be the village object itself or may wrap it under "dorp". Both
                    // shapes are read the same way from here on.
                    if (jsonObject.has("dorp")) {
                        jsonObject = jsonObject.getJSONObject("dorp");
                    }
                    JSONObject heights = jsonObject.getJSONObject("hoogten");
                    String oord_id = heights.getString("dorpen_id");
                    // Integer.valueOf gives an Integer object, so List.remove(Object) removes the
                    // matching id instead of treating the number as an index. A dorpen_id that is
                    // not numeric throws NumberFormatException, which the JSONException catch does
                    // not handle.
                    villageIds.remove(Integer.valueOf(oord_id));



                    Cursor villageCursor = getReadableDatabase().rawQuery("SELECT * FROM " + FAV + " WHERE oord_id = ?", new String[]{oord_id});
                    // With no FAV row for this id, a new row is inserted. With exactly one row,
                    // that row is updated in place. With duplicates, all rows for the id are
                    // deleted from all five oord_id tables and one fresh row is inserted. For
                    // example, two FAV rows with oord_id 12 become a single new row.
                    if (villageCursor.getCount() == 0) {
                        insert = true;
                    } else if (villageCursor.getCount() > 1) {
                        insert = true;
                        getReadableDatabase().delete(FAV_WEBCAMS, "oord_id = ?", new String[]{oord_id});
                        getReadableDatabase().delete(FAV + "_foto", "oord_id = ?", new String[]{oord_id});
                        getReadableDatabase().delete(FAV_REVIEWS, "oord_id = ?", new String[]{oord_id});
                        getReadableDatabase().delete(FAV_WEATHER, "oord_id = ?", new String[]{oord_id});
                        getReadableDatabase().delete(FAV, "oord_id = ?", new String[]{oord_id});
                    } else {
                        insert = false;
                    }
                    villageCursor.close();

                    // storeBaseInfo must come first, because the other store methods update the
                    // FAV row by oord_id and an update matching no row changes nothing. storeMaps
                    // runs after storeBaseInfo, so its top-level pistekaarten value overwrites the
                    // one taken from hoogten.
                    storeBaseInfo(jsonObject, oord_id);
                    storeWeatherInfo(jsonObject, oord_id);
                    storeWebcams(jsonObject, oord_id);
                    storePhotos(jsonObject, oord_id);
                    storeOffers(jsonObject, oord_id);
                    storeMaps(jsonObject, oord_id);
                }

                //delete the villages from the ids list, the rest are non-existing anymore and are deleted
                if(villageIds.size() > 0 && isFavorite){
                    // For example, if favorites 3, 5 and 8 were stored and the response holds 3
                    // and 8, then id 5 is removed from all five oord_id tables.
                    for(Integer villageId : villageIds){
                        getWritableDatabase().delete(FAV, "oord_id = ?", new String[]{String.valueOf(villageId)});
                        getWritableDatabase().delete(FAV_WEATHER, "oord_id = ?", new String[]{String.valueOf(villageId)});
                        getReadableDatabase().delete(FAV_WEBCAMS, "oord_id = ?", new String[]{ String.valueOf(villageId) });
                        getWritableDatabase().delete(FAV + "_foto", "oord_id = ?", new String[]{String.valueOf(villageId)});
                        getWritableDatabase().delete(FAV_REVIEWS, "oord_id = ?", new String[]{String.valueOf(villageId)});
                    }
                }
                getWritableDatabase().setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } finally {
                getWritableDatabase().endTransaction();
            }
            return true;
        }

        /**
         * pistekaarten is stored as the JSON text of the top-level array. If the key is missing or
         * is not an array, the value written by storeBaseInfo stays.
         */
        private void storeMaps(JSONObject jsonObject, String dorpenId) throws JSONException {
            ContentValues values = new ContentValues();
            if(jsonObject.has("pistekaarten")){
                JSONArray array = jsonObject.optJSONArray("pistekaarten");
                if(array!=null){
                    values.put("pistekaarten", array.toString());
                    getReadableDatabase().update(FAV, values, "oord_id = ?", new String[]{dorpenId});
                }
            }
        }

        /**
         * The single update runs only when "accommodaties" is an array. Without it, offer_intro
         * and offer_intro_link are not written either. optString gives "" for a missing intro or
         * intro_link.
         */
        private void storeOffers(JSONObject jsonObject, String dorpenId) throws JSONException {
            ContentValues values = new ContentValues();
            if(jsonObject.has("aanbod")){
                JSONObject offer = jsonObject.getJSONObject("aanbod");
                if(offer!=null) {
                    values.put("offer_intro", offer.optString("intro"));
                    values.put("offer_intro_link", offer.optString("intro_link"));
                    JSONArray array = offer.optJSONArray("accommodaties");
                    if(array!=null){
                        values.put("offer_accommodations", array.toString());
                        getReadableDatabase().update(FAV, values, "oord_id = ?", new String[]{dorpenId});
                    }
                }
            }
        }

        private void storePhotos(JSONObject jsonObject, String dorpenId) {
            // All photos for this id are deleted before the new set is inserted, so the stored
            // photos always match the latest response. They are also deleted when the response has
            // no "photo" key.
            getReadableDatabase().delete(FAV + "_foto", "oord_id = ?", new String[] {dorpenId});
            if (jsonObject.has("photo")) {
                // A JSONException here is swallowed. Photos inserted before the bad entry stay,
                // the rest are skipped, and the save as a whole still succeeds.
                try {
                    JSONArray photoArray = jsonObject.getJSONArray("photo");
                    if (photoArray != null) {
                        ContentValues contentValues = new ContentValues();
                        JSONObject photo;
                        for(int j=0;j<photoArray.length();j++){
                            photo = photoArray.getJSONObject(j);
                            contentValues.clear();
                            contentValues.put("url", photo.getString("url"));
                            contentValues.put("oord_id", dorpenId);
                            contentValues.put("date", photo.getString("datetime"));
                            contentValues.put("app_fotos_id", photo.getString("app_fotos_id"));
                            contentValues.put("message", photo.getString("message"));
                            contentValues.put("comments", photo.getString("reacties"));
                            contentValues.put("likes", photo.getString("likes"));
                            contentValues.put("liked", photo.getBoolean("liked"));
                            // sort is the index in the photo array, so rows can be read back in
                            // server order.
                            contentValues.put("sort", j);

                            getReadableDatabase().insert(FAV + "_foto", null, contentValues);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        private void storeWebcams(JSONObject jsonObject, String dorpenId) throws JSONException {
            // Old webcam rows are deleted first, so each save replaces the full list for this id.
            getReadableDatabase().delete(FAV_WEBCAMS, "oord_id = ?", new String[] {dorpenId});
            ContentValues values = new ContentValues();
            int i = 0;
            if (jsonObject.has("webcams")) {
                JSONArray webarray = jsonObject.getJSONArray("webcams");
                if (webarray != null) {
                    ContentValues contentValues = new ContentValues();
                    for (i = 0; i < webarray.length(); i++) {
                        contentValues.clear();
                        String webcamUrl = webarray.getString(i);
                        contentValues.put("url", webcamUrl);
                        contentValues.put("oord_id", dorpenId);
                        contentValues.put("sort", i);
                        getReadableDatabase().insert(FAV_WEBCAMS, null, contentValues);
                    }

                }
                values.clear();
                // i equals the array length after the loop. For example, three URLs give sort
                // values 0, 1 and 2 and set numwebcams to 3. When the "webcams" key is missing,
                // this update is skipped and numwebcams keeps its previous value.
                values.put("numwebcams", i);
                getReadableDatabase().update(FAV, values, "oord_id = ?", new String[]{dorpenId});
            }
        }

        /**
         * Reads the "hoogten" object and writes one FAV row. It inserts or updates according to
         * the insert flag that doInBackground set for this id. Every getString throws on a missing
         * key, which fails and rolls back the whole save.
         */
        private void storeBaseInfo(JSONObject jsonObject, String dorpenId) throws JSONException {
            JSONObject heights = jsonObject.getJSONObject("hoogten");
            ContentValues values = new ContentValues();
            values.put("sneeuw_berg", heights.getString("sneeuw_berg"));
            values.put("sneeuw_dal", heights.getString("sneeuw_dal"));

            // Convert the date to normal format
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("CET"));
            // Parse the string
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Locale nlLocale = new Locale("nl_NL");
            SimpleDateFormat storedFormat = new SimpleDateFormat("dd-MM-yyyy", nlLocale);

            // The server value is parsed as yyyy-MM-dd and stored as dd-MM-yyyy. When parsing
            // fails, the raw string is stored unchanged, so this column can hold either format.
            try {
                cal.setTime(serverFormat.parse(heights.getString("laatste_sneeuwval")));
                values.put("laatste_sneeuwval", storedFormat.format(cal.getTime()));
            } catch (ParseException e) {
                values.put("laatste_sneeuwval", heights.getString("laatste_sneeuwval"));
            }

            // oord_id and oord are written only on insert. An update keeps the existing oord name
            // and never changes the row's id.
            if(insert) {
                values.put("oord_id", dorpenId);
                values.put("oord", heights.getString("dorp"));
            }
            values.put("gebied", heights.getString("gebied"));
            values.put("land", heights.getString("land"));
            values.put("piste_kwaliteit", heights.getString("piste_kwaliteit"));
            values.put("sneeuw_laatste24u", heights.getString("sneeuw_laatste24u"));
            values.put("pistes_km_open", heights.getString("pistes_km_open"));
            values.put("pistes_open", heights.getString("pistes_open"));
            values.put("sneeuw_kwaliteit", heights.getString("sneeuw_kwaliteit"));
            values.put("liften_open", heights.getString("liften_open"));
            values.put("dalafdaling", heights.getString("dalafdaling"));
            values.put("pistekaarten", heights.optString("pistekaarten"));
            // favorite is only ever set to 1 here. A save with isFavorite false leaves an existing
            // favorite flag untouched instead of clearing it.
            if (isFavorite) {
                values.put("favorite", 1);
            }

            // org.json's getString returns the text "null" for a JSON null, and that case is
            // skipped. On update this keeps the previously stored coordinate, and on insert the
            // column stays NULL.
            if (!heights.getString("lat").equals("null")) {
                values.put("lat", Double.parseDouble(heights.getString("lat")));
            }
            if (!heights.getString("lng").equals("null")) {
                values.put("lng", Double.parseDouble(heights.getString("lng")));
            }
            values.put("sneeuw_meetdatum", heights.getString("sneeuw_meetdatum"));
            if (insert) {
                //insert new village
                getWritableDatabase().insert(FAV, null, values);
            } else {
                //Update the village
                getWritableDatabase().update(FAV, values, "oord_id = ?", new String[] { dorpenId });
            }
        }

        /**
         * Each "weer" entry may hold the part-of-day objects under the keys "1" to "4". A missing
         * or non-object key just leaves that part null. All FAV_WEATHER rows for this id are
         * deleted first, so the forecast is fully replaced.
         */
        private void storeWeatherInfo(JSONObject jsonObject, String dorpenId) throws JSONException {
            getReadableDatabase().delete(FAV_WEATHER, "oord_id = ?", new String[] {dorpenId});
            ContentValues values = new ContentValues();

            JSONArray weatherArray = jsonObject.getJSONArray("weer");
            if (weatherArray != null) {
                ContentValues contentValues = new ContentValues();
                for (int j = 0; j < weatherArray.length(); j++) {
                    JSONObject night = null;
                    JSONObject morning = null;
                    JSONObject day = null;
                    JSONObject evening = null;
                    try {
                        night = weatherArray.getJSONObject(j).getJSONObject("1");
                    } catch (JSONException ignored) {
                    }
                    try {
                        morning = weatherArray.getJSONObject(j).getJSONObject("2");
                    } catch (JSONException ignored) {
                    }
                    try {
                        day = weatherArray.getJSONObject(j).getJSONObject("3");
                    } catch (JSONException ignored) {
                    }
                    try {
                        evening = weatherArray.getJSONObject(j).getJSONObject("4");
                    } catch (JSONException ignored) {
                    }

                    // Only the first forecast entry sets the FAV row's four icon names and its
                    // height and heighttop. A missing part is written as "". Those two height
                    // values come from the "3" part only.
                    if(j==0){
                        values.clear();
                        values.put("iconfilename_day", day!=null? day.getString("iconfilename"):"");
                        values.put("iconfilename_night", night!=null? night.getString("iconfilename"):"");
                        values.put("iconfilename_morning", morning!=null? morning.getString("iconfilename"):"");
                        values.put("iconfilename_evening", evening!=null? evening.getString("iconfilename"):"");
                        values.put("height", day!=null? day.getString("height"):"");
                        values.put("heighttop", day!=null? day.getString("heighttop"):"");

                        getReadableDatabase().update(FAV, values, "oord_id = ?", new String[] {dorpenId});
                    }
                    // Rows are stored only for entries that have all four parts, in the order
                    // night, morning, day, evening. For example, three complete entries give 12
                    // rows, and an entry missing any one part adds no rows at all.
                    if (night != null && morning != null && day != null && evening != null) {
                        contentValues.clear();
                        // weatherPartValues returns a new ContentValues each time. The clear()
                        // before it empties the object from the previous insert, not the one that
                        // is used next.
                        contentValues = weatherPartValues(dorpenId, "night", night);
                        getReadableDatabase().insert(FAV_WEATHER, null, contentValues);

                        contentValues.clear();
                        contentValues = weatherPartValues(dorpenId, "morning", morning);
                        getReadableDatabase().insert(FAV_WEATHER, null, contentValues);

                        contentValues.clear();
                        contentValues = weatherPartValues(dorpenId, "day", day);
                        getReadableDatabase().insert(FAV_WEATHER, null, contentValues);

                        contentValues.clear();
                        contentValues = weatherPartValues(dorpenId, "evening", evening);
                        getReadableDatabase().insert(FAV_WEATHER, null, contentValues);

                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // This runs on the main thread. The listener is optional here and receives the same
            // flag that doInBackground returned.
            if(listener!=null){
                listener.villagesSaved(success);
            }
        }
    }

    /**
     * AsyncTask for saving a user
     */
    private class saveUserTask extends AsyncTask<Void, Void, Void> {
        private final JSONObject userData;
        /**
         * This may be null. onPostExecute then skips the callback.
         */
        UserSavedListener listener;

        saveUserTask(JSONObject userData, UserSavedListener listener) {
            this.userData = userData;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            getWritableDatabase().beginTransaction();
            try {
                JSONObject user = userData.getJSONObject("profiel");
                JSONObject userInfo = user.getJSONObject("info");
                JSONObject permissions = user.getJSONObject("permissies");

                // The user's existing row is deleted inside the same transaction as the insert, so
                // this path keeps at most one row per user_id. A failed parse restores the old
                // row.
                getWritableDatabase().delete(USER, "user_id=?", new String[]{userInfo.getString("gebruikers_id")});

                ContentValues values = new ContentValues();
                values.put("user_id", userInfo.getString("gebruikers_id"));
                // optString returns the text "null" for a JSON null, so both a missing key and a
                // null value end up as 0. Any other text that is not an integer makes
                // Integer.parseInt throw NumberFormatException.
                String sex = userInfo.optString("geslacht", "0");
                if (sex == null || sex.equals("null")) {
                    sex = "0";
                }
                values.put("sex", Integer.parseInt(sex));
                values.put("firstname", userInfo.getString("voornaam"));
                values.put("lastname", userInfo.getString("achternaam"));
                values.put("email", userInfo.optString("email", ""));
                values.put("date_of_birth", userInfo.optString("geboortedatum", ""));
                values.put("city", userInfo.optString("woonplaats", ""));
                // A missing or null sport becomes -1, and a missing or null experience becomes 0,
                // before each is parsed to an integer.
                String sport = userInfo.optString("sport", "-1");
                if (sport.equals("null")) {
                    sport = "-1";
                }
                values.put("sport", Integer.parseInt(sport));
                String experience = userInfo.optString("wintersportervaring", "0");
                if (experience.equals("null")) {
                    experience = "0";
                }
                values.put("experience", Integer.parseInt(experience));
                // toegang_profiel has no "null" check. A missing key gives "0", but a JSON null
                // gives "null", which parseInt cannot read.
                values.put("access", Integer.parseInt(userInfo.optString("toegang_profiel", "0")));
                values.put("permissions", permissions.getString("status"));
                JSONArray favorites = new JSONArray();
                // When an array is missing, "[]" is stored instead, so these three columns always
                // hold JSON array text and never NULL.
                values.put("favorites", user.optJSONArray("favorieten")!=null? user.optJSONArray("favorieten").toString() : favorites.toString());
                JSONArray friends = new JSONArray();
                values.put("friends", user.optJSONArray("vrienden")!=null? user.optJSONArray("vrienden").toString() : friends.toString());
                JSONArray holidays = new JSONArray();
                values.put("holidays", user.optJSONArray("vakanties")!=null? user.optJSONArray("vakanties").toString() : holidays.toString());

                getWritableDatabase().insert(USER, null, values);
                getWritableDatabase().setTransactionSuccessful();
            } catch (JSONException e) {
                // The exception is only printed. The transaction rolls back and onPostExecute
                // still calls userSaved.
                e.printStackTrace();
            }finally {
                getWritableDatabase().endTransaction();
            }
                return null;
            }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(listener !=null){
                listener.userSaved();
            }
        }
        }

    /**
     * Replaces the whole VILLAGES table with the entries of the response's "dorpen" object. The
     * keys of that object are only used to reach each entry.
     */
    private class SaveVillageChooserDataTask extends AsyncTask<Void, Void, Boolean> {
        private final VillageListSavedListener listener;
        private final JSONObject response;

        SaveVillageChooserDataTask(JSONObject response, VillageListSavedListener listener) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = true;
            //parse the villages, store in database
            getWritableDatabase().beginTransaction();
            try {
                JSONObject villages = response.getJSONObject("dorpen");
                Iterator<String> villageKeys = villages.keys();
                // The delete runs inside the transaction. If a later entry throws JSONException,
                // the rollback brings back the old rows instead of leaving the table empty.
                getWritableDatabase().delete(VILLAGES, null, null);
                while (villageKeys.hasNext()) {
                    JSONObject village = villages.getJSONObject(villageKeys.next());
                    if(village!=null) {
                        // The normalized copies are produced by CommonUtilities.normalizeString
                        // and stored next to the raw names in the *_normalized columns.
                        String dorpNormalized = CommonUtilities.normalizeString(village.getString("dorp"));
                        String landNormalized = CommonUtilities.normalizeString(village.getString("land"));
                        String regioNormalized = CommonUtilities.normalizeString(village.getString("regio"));
                        String gebiedNormalized = CommonUtilities.normalizeString(village.getString("gebied"));
                        // Spaces and hyphens are stripped without changing case. For example, "A-B
                        // C" is stored as "ABC".
                        String dorpNoSpaces = village.getString("dorp").replace(" ", "").replace("-", "");
                        ContentValues values = new ContentValues();
                        values.put("oord", village.getString("dorp"));
                        values.put("oord_normalized", dorpNormalized);
                        values.put("land_normalized", landNormalized);
                        values.put("regio_normalized", regioNormalized);
                        values.put("gebied_normalized", gebiedNormalized);
                        values.put("oord_nospaces", dorpNoSpaces);
                        values.put("land", village.getString("land"));
                        values.put("gebied", village.getString("gebied"));
                        values.put("oord_id", village.getInt("dorpen_id"));
                        values.put("regio", village.getString("regio"));
                        // getBoolean throws when arkeaanbod is missing, and that fails the whole
                        // save with a rollback.
                        values.put("arkeaanbod", village.getBoolean("arkeaanbod"));
                        getWritableDatabase().insert(VILLAGES, null, values);
                    }
                }
                getWritableDatabase().setTransactionSuccessful();

            } catch (JSONException e) {
                success = false;
            } finally {
                getWritableDatabase().endTransaction();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The listener is called without a null check, so callers must pass one.
            listener.onChooserDataSaved(success);
        }
    }

    private class SaveExpectedSnowDataTask extends AsyncTask<Void, Void, Boolean> {

        private final ExpectedSnowSavedListener listener;
        private final JSONObject response;

        SaveExpectedSnowDataTask(JSONObject response, ExpectedSnowSavedListener listener) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Unlike the VILLAGES save, the delete and the sequence reset below run before the
            // transaction. A parse failure therefore leaves EXPECTED_SNOW empty.
            boolean success = true;
            //Delete the old data
            getWritableDatabase().delete(EXPECTED_SNOW, null, null);
            //reset auto-increment
            getWritableDatabase().execSQL("delete from sqlite_sequence where name='expected_snow'");

            // This check comes after getWritableDatabase has already been used for the delete
            // above.
            if (getWritableDatabase() != null) {
                getWritableDatabase().beginTransaction();
                try {
                    // datum_start and datum_eind are read once and copied into every forecast row.
                    // All rows of one save share the same period.
                    JSONObject snowData = response.getJSONObject("sneeuwverwachting");
                    JSONArray forecast = snowData.getJSONArray("verwachting");
                    String start_date = snowData.getString("datum_start");
                    String end_date = snowData.getString("datum_eind");

                    int length = forecast.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject village = forecast.getJSONObject(i);

                        ContentValues values = new ContentValues();

                        // Only dorp and land get normalized copies, stored as dorp_normalized and
                        // land_normalized.
                        String dorpNormalized = CommonUtilities.normalizeString(village.getString("dorp"));
                        String landNormalized = CommonUtilities.normalizeString(village.getString("land"));

                        values.put("datum_start", start_date);
                        values.put("datum_eind", end_date);
                        values.put("dorpen_id", village.getString("dorpen_id"));
                        values.put("dorp", village.getString("dorp"));
                        values.put("land", village.getString("land"));
                        values.put("dorp_normalized", dorpNormalized);
                        values.put("land_normalized", landNormalized);
                        // getInt throws when a snow or rain value is missing or not numeric, which
                        // rolls back every row inserted by this save.
                        values.put("sneeuw_berg", village.getInt("sneeuw_berg"));
                        values.put("sneeuw_dal", village.getInt("sneeuw_dal"));
                        values.put("regen_berg", village.getInt("regen_berg"));
                        values.put("regen_dal", village.getInt("regen_dal"));

                        getWritableDatabase().insert(EXPECTED_SNOW, null, values);
                    }

                    getWritableDatabase().setTransactionSuccessful();
                } catch (JSONException e) {
                    success = false;
                } finally {
                    getWritableDatabase().endTransaction();
                }
            } else {
                success = false;
            }


            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The listener is called without a null check, so callers must pass one.
            listener.onExpectedSnowSaved(success);
        }
    }

    private class SaveTop50Task extends AsyncTask<Void, Void, Boolean> {

        private final Top50SavedListener listener;
        private final JSONObject response;

        SaveTop50Task(JSONObject response, Top50SavedListener listener) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The delete and the sqlite_sequence reset run outside the transaction. After the
            // reset, _id numbering starts again at 1 for the new rows.
            boolean success = true;
            //Delete the old data
            getWritableDatabase().delete(TOP_50, null, null);
            //reset auto-increment
            getWritableDatabase().execSQL("delete from sqlite_sequence where name='top_fifty'");
            if (getWritableDatabase() != null) {
                getWritableDatabase().beginTransaction();
                try {
                    JSONObject topFiftyObj = response.getJSONObject("top50");
                    // Only the "valnevik" array inside "top50" is read.
                    JSONArray topFifty = topFiftyObj.getJSONArray("valnevik");
                    int length = topFifty.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject village = topFifty.getJSONObject(i);

                        ContentValues values = new ContentValues();
                        values.put("dorpen_id", village.getString("dorpen_id"));
                        values.put("dorp", village.getString("dorp"));
                        values.put("land", village.getString("land"));
                        values.put("sneeuw_berg", village.getString("sneeuw_berg"));
                        values.put("sneeuw_dal", village.getString("sneeuw_dal"));
                        // When the plain key is missing, the value is read from the key with a
                        // trailing space. If neither exists, getString throws and the whole list
                        // rolls back.
                        if(village.has("sneeuw_meetdatum")){
                            values.put("sneeuw_meetdatum", village.getString("sneeuw_meetdatum"));
                        }else{
                            values.put("sneeuw_meetdatum", village.getString("sneeuw_meetdatum "));
                        }
                        // Every row gets type "valnevik", the only ranking this task stores.
                        values.put("type", "valnevik");
                        values.put("positie", village.getInt("positie"));

                        getWritableDatabase().insert(TOP_50, null, values);
                    }

                    getWritableDatabase().setTransactionSuccessful();
                } catch (JSONException e) {
                    success = false;
                    e.printStackTrace();
                } finally {
                    getWritableDatabase().endTransaction();
                }
            } else {
                success = false;
            }


            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The listener is called without a null check, so callers must pass one.
            listener.onTop50Saved(success);
        }
    }

    private class SaveReviewsTask extends AsyncTask<Void, Void, Boolean> {

        private final ReviewsSavedListener listener;
        private final JSONObject response;
        private final int villageId;

        SaveReviewsTask(int villageId, JSONObject response, ReviewsSavedListener listener) {
            this.villageId = villageId;
            this.listener = listener;
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The delete of the old reviews runs outside the transaction. A failed parse leaves
            // this village with no stored reviews.
            boolean success = true;
            getWritableDatabase().delete(FAV_REVIEWS, "oord_id=?", new String[]{String.valueOf(villageId)});

            getWritableDatabase().beginTransaction();
            try {
                // Each field uses optString with an empty default, so missing review fields are
                // stored as "". Only a missing "ervaringen" array or an entry that is not an
                // object fails the save.
                JSONArray reviews = response.getJSONArray("ervaringen");
                int length = reviews.length();
                for (int i = 0; i < length; i++) {
                    JSONObject review = reviews.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("cijfer_restaurants", review.optString("cijfer_restaurants", ""));
                    values.put("oord_id", villageId);
                    values.put("gebruikers_id", review.optString("gebruikers_id", ""));
                    values.put("cijfer_skigebied", review.optString("cijfer_skigebied", ""));
                    values.put("ervaring", review.optString("ervaring", ""));
                    values.put("ervaringen_id", review.optString("ervaringen_id", ""));
                    values.put("datum", review.optString("datum", ""));
                    values.put("naam", review.optString("naam", ""));
                    values.put("cijfer_apresski", review.optString("cijfer_apresski", ""));
                    // The literal table name is the same string as FAV_REVIEWS.
                    getWritableDatabase().insert("favorieten_ervaringen", null, values);
                }
                getWritableDatabase().setTransactionSuccessful();
            } catch (JSONException e) {
                success = false;
                e.printStackTrace();
            } finally {
                getWritableDatabase().endTransaction();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The listener is called without a null check, so callers must pass one.
            listener.onReviewsUpdated(success);
        }
    }

    private class ClearTablesTask extends AsyncTask<Void, Void, Integer> {
        private final TablesClearedListener listener;

        ClearTablesTask(TablesClearedListener listener) {
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The deletes commit together. FAV_REVIEWS is not in this list, so review rows remain
            // after a clear.
            getWritableDatabase().beginTransaction();
            try {
                // delete the contents
                getWritableDatabase().delete(FAV, null, null);
                getWritableDatabase().delete(FAV + "_foto", null, null);
                getWritableDatabase().delete(FAV_WEATHER, null, null);
                getWritableDatabase().delete(FAV_WEBCAMS, null, null);
                getWritableDatabase().delete(CHAT_MESSAGES, null, null);
                getWritableDatabase().delete(CHATS, null, null);
                getWritableDatabase().delete(HOLIDAYS, null, null);
                getWritableDatabase().delete(USER_FRIENDS_LIST, null, null);
                getWritableDatabase().delete(USER_HOLIDAY_LIST, null, null);

                getWritableDatabase().setTransactionSuccessful();
            } finally {
                getWritableDatabase().endTransaction();
                // The preference reset sits in finally, so "last_news_feed_id" and "last_chat_id"
                // return to 0 even if a delete throws and the transaction rolls back.
                SharedPreferences.Editor editor = Preferences.getInstance(ctxt).getSharedPreferences().edit();
                editor.putInt("last_news_feed_id", 0);
                editor.putInt("last_chat_id", 0);
                editor.apply();
            }
            // The result is always null. onPostExecute passes it on without using it, and the
            // listener gets no count.
            return null;
        }

        @Override
        protected void onPostExecute(Integer numDeleted) {
            super.onPostExecute(numDeleted);
            if(listener!=null) {
                listener.onTablesCleared();
            }
        }
    }

    /**
     * This is called on the main thread after saveUserTask finishes, whether or not the user row
     * was stored.
     */
    public interface UserSavedListener {
        void userSaved();
    }

    /**
     * success is false when the save hit a JSONException and every change was rolled back.
     */
    public interface VillagesSavedListener {
        void villagesSaved(Boolean success);
    }

    /**
     * success is false when the review list could not be parsed. The village's old reviews are
     * already deleted by then.
     */
    public interface ReviewsSavedListener{
        void onReviewsUpdated(boolean success);
    }

    /**
     * success is false when parsing failed and the previous VILLAGES rows were restored.
     */
    public interface VillageListSavedListener {
        void onChooserDataSaved(boolean success);
    }

    /**
     * This runs after the favorite, chat and holiday tables were emptied and the two preference
     * ids were reset.
     */
    public interface TablesClearedListener {
        void onTablesCleared();
    }

    /**
     * success is false when parsing failed. EXPECTED_SNOW has already been emptied at that point.
     */
    public interface ExpectedSnowSavedListener {
        void onExpectedSnowSaved(boolean success);
    }

    /**
     * success is false when parsing failed. TOP_50 has already been emptied at that point.
     */
    public interface Top50SavedListener {
        void onTop50Saved(boolean success);
    }

}
