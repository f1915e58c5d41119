/*
 * Tests the push messaging service by calling its callbacks directly with hand-built messages.
 * setUp resets process state, starts the API server replacement and creates the service. One test
 * follows a new push token into shared preferences and on to the server. Another reads the posted
 * notification from the shadow NotificationManager and builds MainActivity from the intent its
 * content intent would open. The last flips switches on the settings screen and counts the
 * notifications posted afterwards.
 */
package nl.valnevik.android.services;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.valnevik.android.R;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.news.NewsListFragment;
import nl.valnevik.android.ui.preferences.SettingsActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FcmIntentServiceTest {

    /**
     * Field initialisers run per test instance, after Robolectric has set up the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private ApiServer server;
    private FcmIntentService service;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        // setupService runs the service's onCreate, so its callbacks can be invoked afterwards.
        service = Robolectric.setupService(FcmIntentService.class);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A data-only message carrying the action and message keys; the message becomes the
     * notification text.
     */
    private static RemoteMessage message(String action, String text) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("action", action).addData("message", text).build();
    }

    /** The intent the notification opens (the top of its task stack). */
    private Intent tap() {
        // A task-stack PendingIntent saves several intents; the last is the screen a tap shows,
        // the earlier ones form its back stack.
        Intent[] stack = shadowOf(shadowOf(notifications).getNotification(FcmIntentService.NOTIFICATION_ID)
                .contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void aNewTokenIsStoredAndSentToTheServer() {
        Preferences prefs = Preferences.getInstance(app);
        // the API token the app got at its start
        new PreferencesRepository(app).setApiToken("20991231000000", server.issueToken(prefs.getUUID(), 0));

        // The token is sent to the server using the API token stored just above.
        service.onNewToken("fcm-token-1");

        // The token is stored before the upload, so it can be read without waiting.
        assertEquals("fcm-token-1", prefs.getSharedPreferences().getString("registration_id", null));
        // The upload is asynchronous; the server is queried only once preferences report it
        // succeeded.
        waitUntil("the push status", prefs::pushUpdateSuccessfull);
        assertEquals("fcm-token-1", server.pushTokenOfDevice(prefs.getUUID()));
    }

    @Test
    public void aMessagePostsANotificationThatOpensItsItem() {
        service.onMessageReceived(message("Favorites", "Fresh snow in Ischgl"));

        Notification notification = shadowOf(notifications).getNotification(FcmIntentService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notif_channel_01), notification.getChannelId());
        assertEquals("Fresh snow in Ischgl", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), tap().getComponent().getClassName());
        // For the Favorites action the target screen is passed as the menuItem extra, here 80.
        assertEquals(80, tap().getIntExtra("menuItem", -1));

        // Posted under the same NOTIFICATION_ID, so it replaces the first notification and tap()
        // now returns its intent.
        service.onMessageReceived(message("weather_forecast", "Storm on its way"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap()).setup().get();
        assertEquals(R.id.nav_weather, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        // The content fragment is added by a transaction that must be run before it can be found.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsListFragment);
    }

    @Test
    public void theSettingsSwitchesAreStoredAndHonoured() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        // Turning the weather switch off stores false under notifications_news_update.
        settings.findViewById(R.id.allowNotificationsWeather).performClick();
        assertFalse(prefs.getBoolean("notifications_news_update", true));
        service.onMessageReceived(message("weather_forecast", "Storm"));
        // A weather message is dropped, so nothing is posted.
        assertEquals(0, shadowOf(notifications).size());
        // The favorites action is not governed by that switch and still posts.
        service.onMessageReceived(message("favorites", "Fresh snow"));
        assertEquals(1, shadowOf(notifications).size());

        // Clears the earlier notification so the next count starts at zero.
        notifications.cancelAll();
        // The main switch blocks the favorites message too; its state is stored under
        // notifications_weather_update.
        settings.findViewById(R.id.allowNotifications).performClick();
        assertFalse(prefs.getBoolean("notifications_weather_update", true));
        service.onMessageReceived(message("favorites", "Fresh snow"));
        assertEquals(0, shadowOf(notifications).size());
    }
}
