/*
 * Drives the tablet favourites screen, in a landscape sw600dp configuration, against a local
 * ApiServer with user 1 logged in before each test. Each test starts MainActivity and waits until
 * the ViewPager holds one page per favourite. It then acts through the options menu or a page's
 * delete button. It checks both the pages and the server's record: the request log, or the
 * favourites the server stores for user 1. The server is started after the process state is reset
 * and is closed after every test.
 */
package nl.valnevik.android.ui.favorites;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.Collections;

import nl.valnevik.android.R;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Favourites on a tablet (FavoritesPagerFragment in MainActivity), against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class FavoritesPagerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        Favorites.logIn(server, 1);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Searches only the pager's current child views for one whose R.id.oord text equals the
     * village name. A page with no child view yet is therefore reported as null, just like a
     * missing village. contentEquals compares the CharSequence directly without turning it into a
     * String.
     */
    private static View page(ViewPager pager, String village) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.oord);
            if (name != null && village.contentEquals(name.getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsAVillagePagePerFavouriteAndRefreshesFromItsMenu() {
        MainActivity main = Favorites.startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        // The wait checks both names rather than the adapter count, so both page views exist
        // before a delete button is inspected.
        waitUntil("two pages", () -> page(pager, "Sölden") != null && page(pager, "Val Thorens") != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, page(pager, "Sölden").findViewById(R.id.deletebtn).getVisibility());
        // The exact log line is counted. The first load must have made exactly one answered
        // favorieten GET, so the menu refresh below has to raise that count to exactly 2.
        assertEquals(1, Collections.frequency(server.requests(), "GET /v1.6/favorieten 200"));

        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        waitUntil("refresh", () -> Collections.frequency(server.requests(), "GET /v1.6/favorieten 200") == 2);
    }

    @Test
    public void addsAPickedVillageAndDeletesFromAPage() {
        MainActivity main = Favorites.startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        waitUntil("two pages", () -> pager.getAdapter().getCount() == 2);

        shadowOf(main).clickMenuItem(R.id.menu_new);
        // The chooser is never really run. The intent it would have been started with is taken
        // from the shadow, and a result that Favorites.pick builds for "Zermatt" is fed straight
        // back as RESULT_OK.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Favorites.pick(request.intent, "Zermatt"));
        waitUntil("Zermatt page", () -> page(pager, "Zermatt") != null);
        // After the pick, the server's list for user 1 holds three ids, in this order.
        assertEquals(Arrays.asList(101, 103, 105), server.favouritesOfUser(1));

        // Deleting asks for confirmation first: the click opens an AlertDialog, and only its
        // positive button goes on with the delete. Afterwards the count is back to 2, Sölden has
        // no page, and 101 has left the server's list.
        page(pager, "Sölden").findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Sölden deleted", () -> pager.getAdapter().getCount() == 2 && page(pager, "Sölden") == null);
        assertEquals(Arrays.asList(103, 105), server.favouritesOfUser(1));
    }
}
