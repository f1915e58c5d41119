/*
 * Robolectric tests of the village detail screen, run against the local ApiServer stub. Each test
 * opens the screen through VillageTestSupport.open, which returns once the village name is filled
 * in. The tests then check the shown fields, a like on a live update, the share text, a
 * pull-to-refresh, which section buttons appear for which village and, on a tablet, the section
 * shown beside the details.
 */
package nl.valnevik.android.ui.villages;

import static nl.valnevik.android.TestUtil.waitUntil;
import static nl.valnevik.android.ui.villages.VillageTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.valnevik.android.R;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.android.fragments.VillageDetailWebcamPagerFragment;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VillageDetailActivityTest {
    private ApiServer server;

    /**
     * Before each test, static singletons are reset and requests still queued from the previous
     * test are cancelled, so that earlier answers cannot change this test's state.
     */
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
     * Only VISIBLE counts as shown: INVISIBLE and GONE both give false. A view id missing from the
     * layout throws a NullPointerException here rather than failing the assertion.
     */
    private static boolean shown(VillageDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailShowsVillageLikesSharesAndRefreshes() {
        // A btnId of 0 puts no section in the intent, so no section is asked for.
        VillageDetailActivity activity = open(101, 0);
        assertEquals("Sölden", ((TextView) activity.findViewById(R.id.oord)).getText().toString());
        assertEquals("1300m - 3000m", ((TextView) activity.findViewById(R.id.village_height)).getText().toString());
        assertEquals("goed", ((TextView) activity.findViewById(R.id.detail_quality)).getText().toString());
        assertEquals("15 cm", ((TextView) activity.findViewById(R.id.detail_last_24h)).getText().toString());

        RecyclerView updates = activity.findViewById(R.id.liveUpdates);
        // Row 1 is clicked below, so at least two rows must be laid out before going on.
        waitUntil("live updates", () -> updates.getChildCount() > 1);
        assertTrue(shown(activity, R.id.liveUpdatesBtn));
        // The count is read before the click so the wait can require exactly one more like, not
        // just a change.
        int likes = server.likes(501);
        updates.getChildAt(1).findViewById(R.id.like_btn).performClick();
        waitUntil("like on the server", () -> server.likes(501) == likes + 1);

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        // The share menu starts a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Sölden: 185 cm"));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // The request count is saved so that only requests made after the refresh are searched for
        // the new village fetch.
        int requests = server.requests().size();
        // The private mListener field is read by reflection and its listener called directly, as a
        // swipe gesture would, without any touch events.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitUntil("village fetched again", () -> server.requests().subList(requests, server.requests().size())
                .stream().anyMatch(r -> r.startsWith("GET /v1.6/dorp/101")));
        // This passes only once the activity turns the spinner off after the fetch.
        waitUntil("refresh ends", () -> !swipe.isRefreshing());
    }

    @Test
    public void sectionButtonsFollowTheData() {
        VillageDetailActivity full = open(101, 0);
        for (int id : new int[]{R.id.forecastbtn, R.id.webcamsbtn, R.id.mapsbtn, R.id.reviewbtn, R.id.offersbtn}) {
            assertTrue(shown(full, id));
        }
        assertEquals("Holidays to Sölden", ((TextView) full.findViewById(R.id.offersbtn)).getText().toString());
        full.findViewById(R.id.offersbtn).performClick();
        assertEquals("https://www.snowapp.example/aanbod/soelden",
                shadowOf(full).getNextStartedActivity().getDataString());
        full.findViewById(R.id.forecastbtn).performClick();
        Intent forecast = shadowOf(full).getNextStartedActivity();
        assertEquals(VillageDetailWeatherActivity.class.getName(), forecast.getComponent().getClassName());
        assertEquals(101, forecast.getIntExtra("id", 0));

        // Village 106 has less data than 101. The wait on addLiveUpdatesBtn makes sure the live
        // updates have loaded, so the GONE checks that follow run after that load, not before it.
        VillageDetailActivity plain = open(106, 0);
        waitUntil("updates loaded", () -> shown(plain, R.id.addLiveUpdatesBtn));
        for (int id : new int[]{R.id.webcamsbtn, R.id.mapsbtn, R.id.offersbtn, R.id.liveUpdatesBtn}) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }
        assertTrue(shown(plain, R.id.reviewbtn));
        assertTrue(shown(plain, R.id.no_updates));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletOpensTheAskedSectionBesideTheDetails() {
        // Passing webcamsbtn as btnId under the tablet qualifiers should put the webcam pager
        // beside the details as soon as the screen opens.
        VillageDetailActivity activity = open(101, R.id.webcamsbtn);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame)
                instanceof VillageDetailWebcamPagerFragment);
        activity.findViewById(R.id.reviewbtn).performClick();
        // The main looper is idled so the fragment transaction posted by the click runs before the
        // frame is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame)
                instanceof nl.valnevik.android.fragments.VillageReviewFragment);
    }
}
