package nl.valnevik.android.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public interface PreferencesDataSource {
	

  SharedPreferences getPrefs();

  String getUuid();

  String getApiToken();
  
  /**
   * valid_date is stored as given; getApiTokenValidDate reads it back as yyyyMMddHHmmss in UTC, or
   * as "0" for no date. Both values are written in one edit.
   */
  void setApiToken(String valid_date, String token);

  /**
   * Gives epoch 0 when no date is stored or it cannot be parsed.
   */
  Date getApiTokenValidDate();

  boolean getDidShowPhotoConfirmDialog();

  /**
   * Geef aan of de foto-voorwaarden dialoog is getoond
   */
  void setDidShowPhotoConfirmDialog(boolean value);

  /**
   *
   * Last checked favorite update
   *
   */
  int getLastFavoriteUpdate();

  /**
   *
   * Get the id of the last live update that was checked
   *
   */
  int getLastLiveUpdateId();

  /**
   * Set the last live update update we checked
   *
   * @param updateId id of the last checked live update
   */
  void setLastLiveUpdateId(int updateId);

  int getUserId();

  void setUserId(int userId);

  void setUserName(String userName);

  void setShowOnlyLiveUpdatesWithPhotos(boolean value);

  boolean getShowOnlyLiveUpdatesWithPhotos();

  boolean getAllowNotifications();

  void setAllowNotifications(boolean value);

  boolean getAllowNewsNotifications();

  void setAllowNewsNotifications(boolean value);

  void setLastFavoriteUpdate(int favoriteUpdate);

  void setLastVillageListUpdate(int villageUpdate);

  void setGdprConsent(int value);

  /**
   * Takes no value, so callers can only set this flag to true and never clear it here.
   */
  void setDidRequestNotificationPermission();

  boolean getDidRequestNotificationPermission();

  void setDidCheckNotificationPermission();

  boolean getDidCheckNotificationPermission();

  int getGdprConsent();

  Context getContext();

}
