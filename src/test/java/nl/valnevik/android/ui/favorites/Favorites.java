/*
 * Static helpers shared by the favourites tests, which prepare state through the app's own
 * singletons before any activity starts: the database, the Preferences instance and login info
 * holding a token issued by the API server replacement. Other helpers build MainActivity from a
 * launcher intent, drive the village chooser by matching a cursor column, and lay a RecyclerView
 * out at a fixed size so that its rows exist to be read.
 */
package nl.valnevik.android.ui.favorites;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.VillageChooserActivity;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.stubs.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Set-up shared by the favourites tests. */
final class Favorites {
    /**
     * Only static helpers; never instantiated.
     */
    private Favorites() {
    }

    /** The app's database, made before a test sets the update markers (making it resets them). */
    static SQLiteDatabase database() {
        // Opening the writable database creates it if needed, so callers do this before writing
        // the markers it would reset.
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Logs in seed user {@code userId} (favourites 101 Sölden and 103 Val Thorens for user 1). */
    static void logIn(ApiServer server, int userId) throws Exception {
        // Expiry is written as yyyyMMddHHmmss in UTC.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The token is bound to this device's UUID and the user id, so the server accepts it for
        // that user.
        String token = server.issueToken(prefs().getUUID(), userId);
        // Stored as an auth object with id, name, token and an expiry 3 600 000 ms, one hour, from
        // now.
        prefs().setLoginInfo(new JSONObject().put("auth", new JSONObject().put("gebruikers_id", userId)
                .put("naam", "User " + userId).put("token", token)
                .put("valid_until", f.format(new Date(System.currentTimeMillis() + 3600_000)))));
    }

    static ActivityController<MainActivity> mainController() {
        // ACTION_MAIN with the launcher category makes this a launch from the home screen;
        // setClass gives it an explicit component.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Not yet set up, so callers choose the lifecycle steps.
        return Robolectric.buildActivity(MainActivity.class, launcher);
    }

    static MainActivity startMain() {
        return mainController().setup().get();
    }

    /** Starts the chooser from the intent MainActivity sent and waits for the village list (dorpen). */
    static VillageChooserActivity chooser(Intent intent) {
        VillageChooserActivity chooser = Robolectric.buildActivity(VillageChooserActivity.class, intent).setup().get();
        ListView villages = chooser.findViewById(R.id.list);
        // 22 is the number of villages in the seed data.
        waitUntil("village list", () -> villages.getCount() == 22);
        return chooser;
    }

    /** Taps the row of village {@code name} in the chooser. */
    static void pickIn(VillageChooserActivity chooser, String name) {
        ListView villages = chooser.findViewById(R.id.list);
        for (int i = 0; i < villages.getCount(); i++) {
            // The chooser's adapter is cursor-backed: each item is the cursor moved to that row,
            // with the name in column oord.
            Cursor row = (Cursor) villages.getItemAtPosition(i);
            if (name.equals(row.getString(row.getColumnIndexOrThrow("oord")))) {
                // No row view is needed: the listener receives the position and id.
                villages.performItemClick(null, i, villages.getItemIdAtPosition(i));
                return;
            }
        }
        // Fails with the missing name instead of returning silently.
        throw new AssertionError(name + " not in the chooser");
    }

    /** Picks {@code name} in the chooser started for a result and returns that result. */
    static Intent pick(Intent intent, String name) {
        VillageChooserActivity chooser = chooser(intent);
        pickIn(chooser, name);
        // The chooser started for a result finishes with RESULT_OK once a village is picked.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return shadowOf(chooser).getResultIntent();
    }

    /** The rows of a list, laid out, whose village name view is shown. */
    static List<View> rows(RecyclerView list) {
        // Rows are created only when laid out; an exact 1080 × 4000 size makes every row within
        // that height a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Banner rows have no name view, so they are left out.
            if (list.getChildAt(i).findViewById(R.id.oord) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Names in on-screen order, banners excluded.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.oord));
        }
        return names;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
