/*
 * Stores the app's settings and session state in the default SharedPreferences, behind one lazily
 * created shared instance. Callers get the instance from getInstance, then read and write typed
 * values under the key constants, and every write is committed with apply. setLoginInfo takes
 * login data from a JSON object. getApiToken returns the token only while its stored UTC expiry is
 * still in the future. logOutOnAuthError wipes the session keys and sync markers, while getUUID
 * creates a random id once and reuses it afterwards.
 */
package nl.valnevik.android.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import nl.valnevik.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "app_version";
    public static final String KEY_API_TOKEN = "api_token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_UNIQUE_ID = "unique_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_UPDATED = "user_updated";
    public static final String KEY_USER_LOGGED_OUT = "user_logged_out";
    public static final String KEY_LAST_VILLAGE_UPDATE = "last_village_update";
    public static final String KEY_LAST_FAVORITE_UPDATE = "last_favorite_update";
    public static final String KEY_LAST_FAVORITE_CHANGE_DATE = "last_favorite_change_date";
    public static final String KEY_LAST_CHAT_ID = "last_chat_id";
    public static final String KEY_LAST_PROFILE_PICTURE_UPDATE = "last_profile_pic_update";
    public static final String KEY_LAST_FEED_ID = "last_news_feed_id";
    public static final String KEY_LAST_WEATHER_MAP_UPDATE = "last_weather_map_update";
    public static final String KEY_LAST_TOP50_UPDATE = "last_top50_update";
    public static final String KEY_LAST_LIVE_UPDATE_ID = "last_live_update_id";
    public static final String KEY_UPDATE_PHOTO_COMMENTS = "update_photo_comments";
    public static final String KEY_ADVANCED_VIEW = "advanced_view";
    public static final String KEY_SHOW_HELP = "show_village_weather_help";
    public static final String KEY_UPDATE_SUCCESSFULL = "update_successfull";
    public static final String KEY_UNREAD_FEED = "unread_feed_items";
    public static final String KEY_UNREAD_CHATS = "unread_chat_items";
    /**
     * Holds the expiry as yyyyMMddHHmmss in UTC; getApiToken treats a missing value as the epoch,
     * so a token without an expiry counts as expired.
     */
    private static final String KEY_API_VALID_DATE = "api_token_expiry_date";
    /**
     * Static and public, but assigned only in the constructor, so it stays null until getInstance
     * has run once.
     */
    public static SharedPreferences mPreferences;
    private static String mUniqueId = null;
    public static final String TAG = "Preferences";
    private final Context ctxt;
    private static Preferences singleton;

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept instead of the caller's, so an activity passed here is not retained; later
     * calls ignore their argument.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (singleton == null) {
            singleton = new Preferences(context.getApplicationContext());
        }
        return singleton;
    }
    private Preferences(Context ctxt) {
        this.ctxt = ctxt;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(ctxt);
    }
    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }
    public Boolean pushUpdateSuccessfull() {
        return mPreferences.getBoolean(KEY_UPDATE_SUCCESSFULL, false);
    }
    public void setPushUpdateStatus(Boolean success) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_UPDATE_SUCCESSFULL,success);
        editor.apply();
    }
    public String fcmRegistrationId() {
        return mPreferences.getString(PROPERTY_REG_ID, null);
    }
    /**
     * These update markers read as 0 when never stored, and logout resets the village and favorite
     * markers to 0 too.
     */
    public int getLastVillageListUpdate() {
        return mPreferences.getInt(KEY_LAST_VILLAGE_UPDATE, 0);
    }
    public void setLastVillageListUpdate(int update) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_LAST_VILLAGE_UPDATE, update);
        editor.apply();
    }
    public int getLastFavoriteUpdate() {
        return mPreferences.getInt(KEY_LAST_FAVORITE_UPDATE, 0);
    }
    public void setLastFavoriteUpdate(int update) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_LAST_FAVORITE_UPDATE, update);
        editor.apply();
    }
    public int getLastTop50Update() {
        return mPreferences.getInt(KEY_LAST_TOP50_UPDATE, 0);
    }
    public void setLastTop50Update(int update) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_LAST_TOP50_UPDATE, update);
        editor.apply();
    }
    public int getLastWeatherMapUpdate() {
        return mPreferences.getInt(KEY_LAST_WEATHER_MAP_UPDATE, 0);
    }
    /**
     * The session is read from an "auth" object, or failing that an "apitoken" object. Any other
     * shape, or a missing field inside the object, throws JSONException before apply, so nothing
     * is written. valid_until must be in the yyyyMMddHHmmss form that getApiToken parses, or the
     * token reads back as null.
     */
    public void setLoginInfo(JSONObject apiTokenJSON) throws JSONException {
        SharedPreferences.Editor editor = mPreferences.edit();
        JSONObject apitoken = null;
        if (apiTokenJSON.has("auth")) {
            apitoken = apiTokenJSON.getJSONObject("auth");
        } else if (apiTokenJSON.has("apitoken")) {
            apitoken = apiTokenJSON.getJSONObject("apitoken");
        }
        if (apitoken == null) {
            throw new JSONException("Invalid JSON");
        } else {
            editor.putInt(KEY_USER_ID, apitoken.getInt("gebruikers_id"));
            editor.putString(KEY_USER_NAME, apitoken.getString("naam"));
            editor.putString(KEY_API_TOKEN, apitoken.getString("token"));
            editor.putString(KEY_API_VALID_DATE, apitoken.getString("valid_until"));
        }
        editor.apply();
    }
    /**
     * Sets the user id to 0, both unread counters to 0 and the last chat id to -1, and stamps the
     * favorite change date with the local time as yyyy-MM-dd HH:mm:ss. The token and the two sync
     * markers are then cleared through their own setters, each of which applies its own editor.
     */
    public void logOutOnAuthError() {
        SharedPreferences.Editor editor = mPreferences.edit();
        Calendar c = Calendar.getInstance();
        String logoutDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c.getTime());
        editor.putInt(KEY_USER_ID, 0);
        // A null string removes the key, so getUserName falls back to its resource default.
        editor.putString(KEY_USER_NAME, null);
        editor.putInt(KEY_UNREAD_CHATS, 0);
        editor.putInt(KEY_UNREAD_FEED, 0);
        editor.putInt(KEY_LAST_CHAT_ID, -1);
        editor.putString(KEY_LAST_FAVORITE_CHANGE_DATE, logoutDate);
        editor.apply();
        this.setApiToken(null, null);
        this.setLastVillageListUpdate(0);
        this.setLastFavoriteUpdate(0);
    }
    public int getUserId() {
        return mPreferences.getInt(KEY_USER_ID, 0);
    }
    public String getUserName() {
        // Without a stored name, returns the R.string.txt_login text.
        return mPreferences.getString(KEY_USER_NAME, ctxt.getResources().getText(R.string.txt_login).toString());
    }
    /**
     * Passing null for both, as logout does, removes both keys, and getApiToken then returns null.
     */
    public void setApiToken(String valid_until, String apitoken) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Expiry date is always in UTC
        editor.putString(KEY_API_VALID_DATE, valid_until);
        editor.putString(KEY_API_TOKEN, apitoken);
        editor.apply();
    }
    public String getApiToken() {
        Date curDate = null;
        Date expiryDate = null;
        // Pinned to UTC so the current time and the stored expiry are read in the same zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String token = mPreferences.getString(KEY_API_TOKEN, null);
        String expiryText = mPreferences.getString(KEY_API_VALID_DATE, "19700101000000");
        try {
            // Formatting and reparsing the current time drops milliseconds, so both dates compare
            // at whole-second precision.
            curDate = formatter.parse(formatter.format(Calendar.getInstance().getTime()));
            expiryDate = formatter.parse(expiryText);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // If the token has expired, return null
        if (token == null || curDate == null || !curDate.before(expiryDate)) {
            token = null;
        }
        return token;
    }
    /**
     * Looks in memory first, then in preferences, and only then generates and persists a new UUID;
     * being synchronized, two first callers cannot create different ids.
     */
    public synchronized String getUUID() {
        if (mUniqueId == null) {
            mUniqueId = mPreferences.getString(KEY_UNIQUE_ID, null);
            if (mUniqueId == null) {
                mUniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putString(KEY_UNIQUE_ID, mUniqueId);
                editor.apply();
            }
        }
        return mUniqueId;
    }
}
