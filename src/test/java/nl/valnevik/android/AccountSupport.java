package nl.valnevik.android;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.networking.OKHttpSingleton;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.stubs.ApiServer;

import org.json.JSONObject;

/** Test set-up of the account tests: the state a login leaves. */
final class AccountSupport {
    private AccountSupport() {
    }

    /**
     * A new process per test: the app's singletons hold the context of the test that made them
     * (Robolectric gives every test a new application).
     */
    static void freshProcess() throws Exception {
        VillageTestSupport.cancelEarlierRequests();
        clear(Preferences.class, "singleton", "mUniqueId");
        clear(DatabaseHelper.class, "singleton");
        clear(VolleyHelper.class, "instance", "mRequestQueue", "mImageLoader");
        clear(OKHttpSingleton.class, "client");
        VolleyHelper.mTokenisVolatile = false;
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a server token for {@code userId} (0: anonymous) the way the login does. */
    static void logIn(ApiServer server, int userId) throws Exception {
        Preferences prefs = prefs();
        String token = server.issueToken(prefs.getUUID(), userId);
        if (userId == 0) {
            prefs.setApiToken(validUntil(3600_000), token);
            return;
        }
        prefs.setLoginInfo(new JSONObject().put("auth", new JSONObject().put("gebruikers_id", userId)
                .put("naam", "User " + userId).put("token", token).put("valid_until", validUntil(3600_000))));
    }

    static String validUntil(long fromNowMs) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + fromNowMs));
    }
}
