package nl.valnevik.android.ui.villages;

import static nl.valnevik.android.TestUtil.waitUntil;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;

import nl.valnevik.android.R;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.networking.OKHttpSingleton;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.stubs.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Set-up of the village screen tests. */
public final class VillageTestSupport {
    private VillageTestSupport() {
    }

    /**
     * What a new process has: no singletons of an earlier test (each test has a new application),
     * the providers a device starts, Firebase.
     */
    public static void freshProcess() throws Exception {
        cancelEarlierRequests();
        clear(Preferences.class, "singleton", "mUniqueId");
        clear(DatabaseHelper.class, "singleton");
        clear(DbModule.class, "sqlBriteSingleton", "briteDatabaseSingleton");
        clear(VolleyHelper.class, "instance", "mRequestQueue", "mImageLoader");
        clear(OKHttpSingleton.class, "client");
        VolleyHelper.mTokenisVolatile = false;
        for (Class<?> type : new Class<?>[]{VillagesRepository.class, VillagesLocalDataSource.class,
                VillagesRemoteDataSource.class, LiveUpdatesLocalDataSource.class, LiveUpdatesRemoteDataSource.class}) {
            clear(type, "INSTANCE");
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Cancels the requests of an earlier test: their answers would reach this test's main looper,
     * where AbstractDrawerActivity's error listener, for one, clears the token of this test
     * (Preferences' shared preferences are static).
     */
    private static void cancelEarlierRequests() throws Exception {
        Field queue = VolleyHelper.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            VolleyHelper.getRequestQueue().cancelAll(request -> true);
        }
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Logs in as a seed user, as the login leaves it. */
    public static void logIn(ApiServer server, int userId, String name) throws Exception {
        Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginInfo(new JSONObject().put("auth", new JSONObject().put("gebruikers_id", userId)
                .put("naam", name).put("token", server.issueToken(prefs.getUUID(), userId))
                .put("valid_until", "29991231000000")));
    }

    /** The detail screen of a village, once it shows the village. */
    public static VillageDetailActivity open(int villageId, int btnId) {
        Intent intent = new Intent().putExtra("id", villageId);
        if (btnId != 0) {
            intent.putExtra("btnId", btnId);
        }
        VillageDetailActivity activity = Robolectric.buildActivity(VillageDetailActivity.class, intent).setup().get();
        waitUntil("village shown", () -> ((TextView) activity.findViewById(R.id.oord)).length() > 0);
        return activity;
    }
}
