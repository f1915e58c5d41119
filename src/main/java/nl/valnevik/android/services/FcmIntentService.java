/*
 * Firebase messaging service that stores each new push token, with the app version code, in shared
 * preferences. It then registers the token with the backend through HTTPFunctions.setGCMToken and
 * records in preferences whether that succeeded. Incoming data messages whose action is favorites
 * or weather_forecast become a notification, unless the matching setting is off. Tapping the
 * notification opens MainActivity in a fresh task, with a menuItem extra naming the drawer
 * section. Both kinds share NOTIFICATION_ID, so a newer notification replaces an older one that is
 * still showing.
 */
package nl.valnevik.android.services;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.AbstractDrawerActivity;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import timber.log.Timber;

public class FcmIntentService extends FirebaseMessagingService {
    private static final String TAG = "FcmIntentService";
    /**
     * Also serves as the PendingIntent request code, so with FLAG_UPDATE_CURRENT each notification
     * overwrites the previous intent's extras.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onNewToken(String token) {
        Timber.d("FCM TOKEN (service): %s", token);

        // Both calls must run first, because the editor below reads the static
        // Preferences.mPreferences and pushFcmToken uses the Volley request queue.
        Preferences.getInstance(this);
        VolleyHelper.init(this);

        SharedPreferences.Editor editor = Preferences.mPreferences.edit();
        // apply writes asynchronously, so pushFcmToken below does not wait for the disk write.
        int appVersion = getAppVersion(this);
        editor.putString("registration_id", token);
        editor.putInt("app_version", appVersion);
        editor.apply();

        pushFcmToken(token);
    }

    private void pushFcmToken(String gcmToken) {
        Preferences prefs = Preferences.getInstance(this);
        String apiToken = prefs.getApiToken ();
        String uuidString = prefs.getUUID ();

        HTTPFunctions.setGCMToken(TAG, apiToken, uuidString, gcmToken, VolleyHelper.getRequestQueue(),
                response -> prefs.setPushUpdateStatus (true),
                error -> {
                    boolean gcmHasBeenDeleted = false;

                    // The error type is matched by the text of its class name, so any class whose
                    // name contains ServerError qualifies.
                    if (error.getClass().toString().contains("ServerError")) {
                        int statusCode = 0;
                        if (error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }

                        // Only a ServerError with status 202 counts as the token having been
                        // deleted and sets push status true; any other error, or a missing network
                        // response that leaves the status at 0, sets it false.
                        if (statusCode == 202) {
                            gcmHasBeenDeleted = true;
                        }
                    }

                    prefs.setPushUpdateStatus (gcmHasBeenDeleted);
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> messageData = remoteMessage.getData();
        Timber.d("MESSAGE DATA: %s", messageData);

        // Only actions equal to favorites or weather_forecast, in any letter case, reach
        // sendNotification; other messages, including those without an action, are only logged.
        if (messageData.containsKey("action") &&
            ("favorites".equalsIgnoreCase(messageData.get("action")) || "weather_forecast".equalsIgnoreCase(messageData.get("action")))) {
            sendNotification(messageData.get("message"), messageData.get("action"));
        }
    }

    private void sendNotification(String message, String action) {
        // Each action is checked against its own setting, so disabling one kind still lets the
        // other through.
        PreferencesDataSource preferencesRepository = new PreferencesRepository((Application) getApplicationContext());

        if ("favorites".equalsIgnoreCase(action) && !preferencesRepository.getAllowNotifications()) {
            return;
        }

        if ("weather_forecast".equalsIgnoreCase(action) && !preferencesRepository.getAllowNewsNotifications()) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from outside an activity context, and
        // CLEAR_TASK replaces any existing task for it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if ("favorites".equalsIgnoreCase(action)) {
            intent.putExtra("menuItem", AbstractDrawerActivity.DRAWER_FAVORITES);
        } else if ("weather_forecast".equalsIgnoreCase(action)) {
            intent.putExtra("menuItem", AbstractDrawerActivity.DRAWER_NEWS_SIDE);
        }

        // Resets the last favorite update value to 0 for both actions, not only favorites.
        Preferences.getInstance(this).setLastFavoriteUpdate (0);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Places MainActivity's declared parent activities beneath it in the back stack.
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id comes from a string resource; on Android 8.0 and later the notification
        // only shows if a channel with that id already exists.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notif_channel_01))
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setLights(Color.argb(128, 255, 136, 0), 500, 5000)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setTicker(getString(R.string.push_notification_ticker))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentText(message);

        notificationBuilder.setContentIntent(contentIntent);
        // When getSystemService returns null, no notification is shown.
        if (null != mNotificationManager) {
            mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked, which ends
            // onNewToken before the token is saved or sent.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}
