/*
 * Stores and reads the app's settings in the application's default SharedPreferences, with one key
 * per value and a fixed default that each getter returns when nothing is stored. Every setter
 * writes through an editor and commits with apply(), which updates the in-memory values at once
 * and writes to disk in the background. The device id is created on first read and then reused.
 * The API token and its validity date are written together in one edit. The date is kept as a
 * string and parsed back as UTC when read.
 */
package nl.valnevik.android.data.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class PreferencesRepository implements PreferencesDataSource {

	/**
	 * Keys for the stored values; renaming one leaves any value saved under the old string unread.
	 */
	private static final String 
                  KEY_UNIQUE_ID = "unique_id", 
                  KEY_API_TOKEN = "api_token", 
                  KEY_API_VALID_DATE = "api_token_expiry_date", 
                  KEY_DID_SHOW_PHOTO_CONDITIONS_DIALOG = "photo_conditions",
                  KEY_LAST_FAVORITE_UPDATE = "last_favorite_update",
                  KEY_LAST_LIVE_UPDATE_ID = "last_live_update_id",
                  KEY_LAST_VILLAGE_UPDATE = "last_village_update",
                  KEY_USER_NAME = "user_name",
    							KEY_ONLY_PHOTOS ="only_photos_for_live_updates",
  								KEY_REQUEST_NOTIFICATION_PERMISSION = "request_notification_permission",
  								KEY_CHECK_NOTIFICATION_PERMISSION = "check_notification_permission",
    							KEY_ALLOW_NEWS_NOTIFICATIONS = "notifications_news_update",
                  KEY_ALLOW_WEATHER_NOTIFICATIONS = "notifications_weather_update";

	/**
	 * These keys are public, so code outside this class can read these two values straight from
	 * getPrefs().
	 */
	public static final String 
                  KEY_USER_ID = "user_id",
                  KEY_GDPR_CONSENT = "gdpr_consent";

  /**
   * Values stored under KEY_GDPR_CONSENT; GDPR_UNKNOWN is also what getGdprConsent returns when
   * nothing has been stored.
   */
  public static int GDPR_UNKNOWN = 0,
    GDPR_PERSONALIZED = 1,
    GDPR_NON_PERSONALIZED = 2;

	private final SharedPreferences mPrefs;
	private final Context mContext;

	/**
	 * The Application context is kept as mContext and handed out by getContext().
	 */
	public PreferencesRepository(Application context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mContext = context;
	}

	public SharedPreferences getPrefs() {
		return mPrefs;
	}

	/**
	 * The first call creates a random UUID string, stores it and returns it. Later calls return
	 * that stored value, including calls made right after, since apply() updates memory before the
	 * disk write.
	 */
	public String getUuid() {
		String uuid = mPrefs.getString(KEY_UNIQUE_ID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();

			SharedPreferences.Editor edit = mPrefs.edit();
			edit.putString(KEY_UNIQUE_ID, uuid);
      edit.apply();
		}
		
		return uuid;
	}

  public String getApiToken() {
    // Returns an empty string, not null, when no token is stored.
    return mPrefs.getString(KEY_API_TOKEN,"");
  }

  /**
   * Both values go into one editor, so a single apply() stores them together. valid_date must be
   * 14 digits in yyyyMMddHHmmss form for getApiTokenValidDate to read it back.
   */
  public void setApiToken(String valid_date, String token) {
    SharedPreferences.Editor edit = mPrefs.edit();
    edit.putString(KEY_API_VALID_DATE, valid_date);
    edit.putString(KEY_API_TOKEN, token);
    edit.apply();
  }

  public Date getApiTokenValidDate() {
    // A missing date defaults to "0", which maps to the epoch, so an unset token date reads as
    // long past.
    String date_str = mPrefs.getString(KEY_API_VALID_DATE,"0");
    Date date;
    if ("0".equals(date_str))
      date = new Date(0);
    else {
      // The format runs year, month, day, hour, minute, second with no separators. The UTC zone
      // stops the stored string from being read as local time. A new formatter is made on each
      // call, so none is shared between threads.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
        date = sdf.parse(date_str);
      } catch (ParseException e) {
        e.printStackTrace();
        // An unparsable string also gives the epoch, the same as a missing date.
        date = new Date(0);
      }
    }
    return date;
	}

  public boolean getDidShowPhotoConfirmDialog() {
    return mPrefs.getBoolean(KEY_DID_SHOW_PHOTO_CONDITIONS_DIALOG, false);
  }

  public void setDidShowPhotoConfirmDialog(boolean value) {
    mPrefs.edit().putBoolean(KEY_DID_SHOW_PHOTO_CONDITIONS_DIALOG, value).apply();
  }

  public int getLastFavoriteUpdate() {
    return mPrefs.getInt(KEY_LAST_FAVORITE_UPDATE, 0);
  }

  /**
   * Return the id of the last known live update.
   *
   * @return The last known live-updates (id)
   */
  public int getLastLiveUpdateId() {
    // Returns 0 when no live update id has been stored.
    return mPrefs.getInt(KEY_LAST_LIVE_UPDATE_ID, 0);
  }

  /**
   * Save the id of the last known live update.
   *
   * @param updateId The id of the last known live update
   */
  public void setLastLiveUpdateId(int updateId) {
    mPrefs.edit().putInt(KEY_LAST_LIVE_UPDATE_ID, updateId).apply();
  }

  @Override
  public int getUserId() {
    // Returns 0 when no user id has been stored.
    return mPrefs.getInt(KEY_USER_ID, 0);
  }

  @Override
  public void setUserId(int userId) {
    mPrefs.edit().putInt(KEY_USER_ID, userId).apply();
  }

  public void setUserName(String name) {
    mPrefs.edit().putString(KEY_USER_NAME, name).apply();
  }

  @Override
  public void setShowOnlyLiveUpdatesWithPhotos(boolean value) {
    mPrefs.edit().putBoolean(KEY_ONLY_PHOTOS, value).apply();
  }

  @Override
  public boolean getShowOnlyLiveUpdatesWithPhotos() {
    return mPrefs.getBoolean(KEY_ONLY_PHOTOS, false);
  }

  @Override
  public boolean getAllowNotifications() {
    // This general notification flag is read and written under the weather key, and it defaults to
    // true.
    return mPrefs.getBoolean(KEY_ALLOW_WEATHER_NOTIFICATIONS, true);
  }

  @Override
  public void setAllowNotifications(boolean value) {
    mPrefs.edit().putBoolean(KEY_ALLOW_WEATHER_NOTIFICATIONS, value).apply();
  }

  @Override
  public boolean getAllowNewsNotifications() {
    // News notifications default to true until set otherwise.
    return mPrefs.getBoolean(KEY_ALLOW_NEWS_NOTIFICATIONS, true);
  }

  @Override
  public void setAllowNewsNotifications(boolean value) {
    mPrefs.edit().putBoolean(KEY_ALLOW_NEWS_NOTIFICATIONS, value).apply();
  }

  @Override
  public void setLastFavoriteUpdate(int favoriteUpdate) {
    mPrefs.edit().putInt(KEY_LAST_FAVORITE_UPDATE, favoriteUpdate).apply();
  }

  @Override
  public void setLastVillageListUpdate(int villageUpdate) {
    mPrefs.edit().putInt(KEY_LAST_VILLAGE_UPDATE, villageUpdate).apply();
  }

  @Override
  public void setGdprConsent(int value) {
    mPrefs.edit().putInt(KEY_GDPR_CONSENT, value).apply();
  }

  @Override
  public void setDidRequestNotificationPermission() {
    mPrefs.edit().putBoolean(KEY_REQUEST_NOTIFICATION_PERMISSION, true).apply();
  }

  @Override
  public boolean getDidRequestNotificationPermission() {
    return mPrefs.getBoolean(KEY_REQUEST_NOTIFICATION_PERMISSION, false);
  }

  @Override
  public void setDidCheckNotificationPermission() {
    mPrefs.edit().putBoolean(KEY_CHECK_NOTIFICATION_PERMISSION, true).apply();
  }

  @Override
  public boolean getDidCheckNotificationPermission() {
    return mPrefs.getBoolean(KEY_CHECK_NOTIFICATION_PERMISSION, false);
  }

  @Override
  public int getGdprConsent() {
    // Returns GDPR_UNKNOWN (0) until a consent value is stored.
    return mPrefs.getInt(KEY_GDPR_CONSENT, GDPR_UNKNOWN);
  }

  @Override
  public Context getContext() {
    return mContext;
  }
}
