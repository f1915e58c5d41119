/*
 * Drives the favourites list in MainActivity on a phone against the API server replacement. Each
 * test resets process state and starts the server; most log a seed user in through Favorites
 * before MainActivity starts. favourites() waits until the laid-out list shows a given number of
 * village rows. The tests follow the list from the server into the detail fragment and its section
 * screens, then cover adding through the chooser result, also under a locale with other digits,
 * removal after confirmation, search, the 30-minute refresh rule with pull to refresh, and the
 * limit of 20. Server-side effects are read from the server's request log and its favourites per
 * user.
 */
package nl.valnevik.android.ui.favorites;

import static nl.valnevik.android.TestUtil.waitForBanner;
import static nl.valnevik.android.TestUtil.waitUntil;
import static nl.valnevik.android.ui.favorites.Favorites.names;
import static nl.valnevik.android.ui.favorites.Favorites.rows;
import static nl.valnevik.android.ui.favorites.Favorites.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.VillageChooserActivity;
import nl.valnevik.android.VillageDetailPhotoActivity;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.android.VillageDetailWebcamActivity;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.ui.villages.VillageDetailFragment;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Favourites on a phone (FavoritesListFragment in MainActivity), against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesListTest {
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
     * Counts village rows only, so banners do not affect the wait.
     */
    private RecyclerView favourites(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.selectedVillages);
        waitUntil(count + " favourites", () -> names(list).size() == count);
        return list;
    }

    @Test
    public void showsTheFavouritesFromTheServerAndOpensOne() throws Exception {
        Favorites.logIn(server, 1);
        MainActivity main = Favorites.startMain();
        RecyclerView list = favourites(main, 2);

        // Shown in the order the server returns them.
        assertEquals(Arrays.asList("Sölden", "Val Thorens"), names(list));
        View soelden = rows(list).get(0);
        assertEquals("185", text(soelden, R.id.snowheight1));
        assertEquals("60", text(soelden, R.id.snowheight2));
        assertEquals("Today 08:00 h", text(soelden, R.id.dateview));
        assertNotNull(((ImageView) soelden.findViewById(R.id.weatherimg)).getDrawable());
        // fewer than 3 favourites: one banner after them
        assertEquals(3, list.getAdapter().getItemCount());
        // Log entries read as method, path and status.
        assertTrue(server.requests().contains("GET /v1.6/favorieten/dorpen 200"));

        // The second row is Val Thorens, id 103.
        rows(list).get(1).performClick();
        // The detail fragment replaces the list through a transaction on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(detail instanceof VillageDetailFragment);
        assertEquals(103, detail.getArguments().getInt("id"));

        // Val Thorens has no offer
        LinearLayout days = section(main, R.id.forecastbtn, VillageDetailWeatherActivity.class).findViewById(R.id.weather_details);
        waitUntil("3 days", () -> days.getChildCount() == 3);
    }

    /** The screen that the detail in MainActivity starts for its button {@code id}. */
    private static <T extends Activity> T section(MainActivity main, int id, Class<T> type) {
        // The started intent is only recorded, so the screen is built from it by hand.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void addsTheVillagePickedInTheChooser() throws Exception {
        Favorites.logIn(server, 1);
        MainActivity main = Favorites.startMain();
        RecyclerView list = favourites(main, 2);

        shadowOf(main).clickMenuItem(R.id.menu_new);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The chooser's result comes back under request code 42.
        assertEquals(42, request.requestCode);
        assertEquals(VillageChooserActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent picked = Favorites.pick(request.intent, "Zermatt");
        // Delivers the pick to MainActivity as if the chooser had returned.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, picked);

        waitUntil("Zermatt in the list", () -> names(list).contains("Zermatt"));
        // three favourites: the banner after the third
        waitForBanner(list, 3);
        // The server appends 105 after the existing 101 and 103.
        assertEquals(Arrays.asList(101, 103, 105), server.favouritesOfUser(1));

        // the list stores no updates or webcams: the detail fetches its village when it opens
        rows(list).get(names(list).indexOf("Zermatt")).performClick();
        // The live updates button appears only after the detail has fetched the village, so
        // sections are opened after it shows.
        waitUntil("live updates", () -> main.findViewById(R.id.liveUpdatesBtn) != null
                && main.findViewById(R.id.liveUpdatesBtn).getVisibility() == View.VISIBLE);
        ViewPager cams = section(main, R.id.webcamsbtn, VillageDetailWebcamActivity.class).findViewById(R.id.viewpager);
        waitUntil("webcams", () -> cams.getAdapter() != null);
        // Two webcams for this village.
        assertEquals(2, cams.getAdapter().getCount());
        RecyclerView photos = section(main, R.id.liveUpdatesBtn, VillageDetailPhotoActivity.class).findViewById(R.id.live_updates);
        // The update list holds three items for this village.
        waitUntil("Zermatt's update", () -> photos.getAdapter().getItemCount() == 3);
    }

    /** Signatures, form keys and paths keep ASCII digits where the device's language writes others. */
    @Test
    public void addsAFavouriteInALanguageWithOtherDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // A locale whose default number formatting writes non-ASCII digits.
        Locale.setDefault(new Locale("fa"));
        try {
            Favorites.logIn(server, 1);
            MainActivity main = Favorites.startMain();
            RecyclerView list = favourites(main, 2);
            shadowOf(main).clickMenuItem(R.id.menu_new);
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Favorites.pick(request.intent, "Zermatt"));
            waitUntil("Zermatt in the list", () -> names(list).contains("Zermatt"));
            assertEquals(Arrays.asList(101, 103, 105), server.favouritesOfUser(1));
        } finally {
            // Restored even when an assertion fails, so later tests in the same JVM keep the
            // original locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void longPressRemovesAFavouriteOnceConfirmed() throws Exception {
        Favorites.logIn(server, 1);
        MainActivity main = Favorites.startMain();
        RecyclerView list = favourites(main, 2);

        // A long press on the first row opens the remove confirmation.
        rows(list).get(0).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only the positive button removes the favourite.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        waitUntil("Sölden removed", () -> names(list).equals(Collections.singletonList("Val Thorens")));
        // The removal reaches the server asynchronously, after the list changes.
        waitUntil("server list", () -> server.favouritesOfUser(1).equals(Collections.singletonList(103)));
    }

    @Test
    public void searchOpensThePickedVillage() {
        // Search is used without logging in.
        MainActivity main = Favorites.startMain();

        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent search = shadowOf(main).getNextStartedActivity();
        // The search extra makes the chooser open the village rather than return a result.
        assertTrue(search.getBooleanExtra("search", false));
        VillageChooserActivity chooser = Favorites.chooser(search);
        Favorites.pickIn(chooser, "Saas-Fee");

        Intent detail = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(106, detail.getIntExtra("id", 0));
        // Search sets no result for MainActivity.
        assertNull(shadowOf(chooser).getResultIntent());
    }

    private int listRequests() {
        // Counts successful list fetches: 1 after the automatic refresh, 2 after the pull.
        return Collections.frequency(server.requests(), "GET /v1.6/favorieten/dorpen 200");
    }

    @Test
    public void refreshesWhenTheLastUpdateIsOver30MinutesOldAndWhenPulled() throws Exception {
        Favorites.logIn(server, 1);
        // Created first so that creating it does not reset the marker set next.
        Favorites.database();
        // Seconds since the epoch, the unit the marker is stored in.
        int now = (int) (System.currentTimeMillis() / 1000);
        // 29 minutes old is under the 30-minute limit, so the start must not fetch the list.
        Favorites.prefs().setLastFavoriteUpdate(now - 29 * 60);
        ActivityController<MainActivity> controller = Favorites.mainController().setup();
        waitUntil("start requests", () -> server.requests().size() > 0);
        // Leaves time for a late list request to show before asserting that none came.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listRequests());

        // 31 minutes old passes the limit.
        Favorites.prefs().setLastFavoriteUpdate(now - 31 * 60);
        // Resuming is what checks the marker again.
        controller.pause().resume();
        waitUntil("automatic refresh", () -> listRequests() == 1);

        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.swipeToRefresh);
        // Reads the private listener field to trigger a pull, as no swipe gesture is simulated; it
        // depends on the field keeping this name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil("pulled refresh", () -> listRequests() == 2);
    }

    @Test
    public void twentyFavouritesIsTheLimit() throws Exception {
        Favorites.logIn(server, 1);
        SQLiteDatabase db = Favorites.database();
        // A fresh marker keeps the start from refreshing and replacing the inserted rows.
        Favorites.prefs().setLastFavoriteUpdate((int) (System.currentTimeMillis() / 1000));
        // Ids 101 to 120 inclusive: 20 favourites.
        for (int id = 101; id <= 120; id++) {
            ContentValues row = new ContentValues();
            row.put("oord_id", id);
            row.put("oord", "Village " + id);
            row.put("favorite", 1);
            db.insert("favorieten", null, row);
        }
        MainActivity main = Favorites.startMain();
        RecyclerView list = main.findViewById(R.id.selectedVillages);
        // Two adapter items beyond the 20 villages.
        waitUntil("20 favourites", () -> list.getAdapter().getItemCount() == 22);

        shadowOf(main).clickMenuItem(R.id.menu_new);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.max_number_of_favorites_reached), dialog.getContentView().getText().toString());
        // At the limit no chooser is started; only the message is shown.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
