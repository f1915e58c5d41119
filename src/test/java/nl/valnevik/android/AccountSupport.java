/*
 * Sets up the login state that the account tests start from. It asks the stub server for a token
 * tied to the app's UUID and writes that token into the app's preferences, with an expiry one hour
 * ahead.
 */
package nl.valnevik.android;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.stubs.ApiServer;

import org.json.JSONObject;

/** Test set-up of the account tests: the state a login leaves. */
final class AccountSupport {
    private AccountSupport() {
    }

    static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a server token for {@code userId} (0: anonymous) the way the login does. */
    static void logIn(ApiServer server, int userId) throws Exception {
        Preferences prefs = prefs();
        String token = server.issueToken(prefs.getUUID(), userId);
        // User id 0 stores only the API token; a real user gets the token wrapped in login info
        // that carries the id, a name and the expiry.
        if (userId == 0) {
            prefs.setApiToken(validUntil(3600_000), token);
            return;
        }
        prefs.setLoginInfo(new JSONObject().put("auth", new JSONObject().put("gebruikers_id", userId)
                .put("naam", "User " + userId).put("token", token).put("valid_until", validUntil(3600_000))));
    }

    /**
     * The timestamp is formatted as yyyyMMddHHmmss in UTC with Locale.US, so it does not depend on
     * the machine's zone or locale.
     */
    static String validUntil(long fromNowMs) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + fromNowMs));
    }
}
