/*
 * Drives MainActivity on its offer tab against a local stub API server and checks what picking a
 * village from the list does. setUp resets process state, starts the server, launches the activity
 * with the package's own launcher intent and switches the bottom navigation to the nav_tui item.
 * Both tests go through pick, which uses offers to wait for a non-empty list, then clicks the row
 * whose "oord" column matches. One test expects a VIEW intent for the village's offer page; the
 * other closes the server first and expects an error toast.
 */
package nl.valnevik.android.ui.main;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nl.valnevik.android.R;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The offer tab: pick a village with an offer, its offer page opens. */
@RunWith(RobolectricTestRunner.class)
public class OfferTabTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the activity starts with the same
        // intent a launcher tap would give it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_tui);
    }

    @After
    public void tearDown() {
        // The field is null when failedLookupShowsAnError has already closed the server, and
        // calling close on null would throw here.
        if (server != null) {
            server.close();
        }
    }

    /** Taps the village in the offer list. */
    private ListView offers() {
        // The list view may not exist until the tab's content is attached, so the null check
        // short-circuits before the cast and count.
        waitUntil("villages with an offer", () -> activity.findViewById(R.id.list) != null
                && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        return activity.findViewById(R.id.list);
    }

    private void pick(String village) {
        ListView list = offers();
        for (int i = 0; i < list.getCount(); i++) {
            // Each adapter item is the list's Cursor moved to row i; getColumnIndexOrThrow throws
            // if the "oord" column is absent.
            Cursor row = (Cursor) list.getItemAtPosition(i);
            if (village.equals(row.getString(row.getColumnIndexOrThrow("oord")))) {
                // Goes through the list's item-click path with the position and row id, as a real
                // tap would.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no row's "oord" equals the name, which fails the test with the missing
        // village named.
        throw new AssertionError(village + " not in the offer list");
    }

    @Test
    public void pickedVillageOpensItsOfferPage() {
        pick("Sölden");
        // peek leaves the intent queued, so the getNextStartedActivity call below still returns
        // it.
        waitUntil("offer page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.snowapp.example/reizen/soelden", tab.getDataString());
    }

    @Test
    public void failedLookupShowsAnError() {
        // Waits for the list first, so that only the lookup after the pick fails, not the list
        // load.
        offers();
        server.close();
        // Nulled so that tearDown skips closing it a second time.
        server = null;
        pick("Sölden");
        waitUntil("error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.txt_auth_err), ShadowToast.getTextOfLatestToast());
    }
}
