/*
 * Tests the village chooser against a local ApiServer: how the toolbar search filters the list of
 * villages, and how the list still loads when the API token has expired. search types a query into
 * the SearchView and collects the oord names from the list once the adapter holds a new cursor.
 * The tests compare those names in order. Each test gets a fresh process state and its own server,
 * which is closed after it.
 */
package nl.valnevik.android.ui.favorites;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.VillageChooserActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The village chooser's list (dorpen) and its search filter. */
@RunWith(RobolectricTestRunner.class)
public class VillageChooserActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds the chooser through Favorites.chooser from an explicit intent that carries no extras.
     */
    private static VillageChooserActivity start() {
        return Favorites.chooser(new Intent(RuntimeEnvironment.getApplication(), VillageChooserActivity.class));
    }

    private static List<String> search(VillageChooserActivity chooser, String query) {
        ListView villages = chooser.findViewById(R.id.list);
        // The cursor held before the query is kept so that the wait only ends once the adapter
        // holds a different cursor object. Otherwise the old, unfiltered rows could be returned at
        // once.
        Cursor before = ((CursorAdapter) villages.getAdapter()).getCursor();
        // setQuery with false changes the search text without submitting it.
        Toolbar toolbar = chooser.findViewById(R.id.toolbar_actionbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_village).getActionView()).setQuery(query, false);
        List<String> names = new ArrayList<>();
        waitUntil("results of " + query, () -> {
            // The names are cleared and read again on every check, so the returned list is the one
            // read on the check that passed.
            names.clear();
            for (int i = 0; i < villages.getCount(); i++) {
                Cursor row = (Cursor) villages.getItemAtPosition(i);
                names.add(row.getString(row.getColumnIndexOrThrow("oord")));
            }
            return ((CursorAdapter) villages.getAdapter()).getCursor() != before;
        });
        return names;
    }

    @Test
    public void searchMatchesNamesPlacesAndSpellingsWithoutAccentsOrHyphens() {
        VillageChooserActivity chooser = start();
        // "solden" must find Sölden without the umlaut, and "saas fee" must find Saas-Fee without
        // the hyphen. "oisans" must match two villages even though neither name contains it. An
        // empty result must show the no_results text in empty_text.
        assertEquals(Arrays.asList("Sölden"), search(chooser, "solden"));
        assertEquals(Arrays.asList("Saas-Fee"), search(chooser, "saas fee"));
        assertEquals(Arrays.asList("Alpe d'Huez", "Les Deux Alpes"), search(chooser, "oisans"));
        assertTrue(search(chooser, "xyz").isEmpty());
        assertEquals(chooser.getString(R.string.no_results), ((TextView) chooser.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheListStillLoads() throws Exception {
        // Logging in with 0 and then expiring the server's tokens before the activity starts makes
        // the first list request fail.
        Favorites.logIn(server, 0);
        server.expireTokens();

        start();

        // Only the last three requests are compared, so anything logged before them is ignored.
        // The expected order is the 401, then a token request using the stored UUID, then a
        // successful retry of dorpen.
        List<String> requests = server.requests();
        String uuid = Favorites.prefs().getUUID();
        assertEquals(Arrays.asList("GET /v1.6/dorpen 401", "GET /v1.6/apitoken/" + uuid + "/ 200", "GET /v1.6/dorpen 200"),
                requests.subList(requests.size() - 3, requests.size()));
    }
}
