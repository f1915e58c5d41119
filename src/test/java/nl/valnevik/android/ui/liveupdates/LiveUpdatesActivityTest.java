/*
 * Tests the live updates screen against a local ApiServer and the app's own database. openList
 * sets up the activity and waits until the RecyclerView shows six rows ending with update 501.
 * Other helpers scroll a position into view and read text from its row. The tests act on rows or
 * change the live_updates table directly through DbModule. They then check how the list follows
 * the table, refresh and paging, the server's like counts and answered requests, the activity
 * started, or the fragment shown beside the list on a tablet. Each test begins with a fresh
 * process state and server.
 */
package nl.valnevik.android.ui.liveupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import nl.valnevik.android.LiveUpdatePhotoCommentActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.TestUtil;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.ui.villages.VillagePhotoCommentFragment;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesActivityTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Rows once loaded: toggle, 504, 503, banner, 502, 501 (newest first, the banner after the second). */
    private static RecyclerView openList(ActivityController<LiveUpdatesActivity> controller) {
        // setup takes the activity through create, start and resume before the view is looked up.
        // The wait checks the last item's id as well as the count, so six rows only pass once 501
        // is at the end.
        RecyclerView list = controller.setup().get().findViewById(R.id.live_updates);
        TestUtil.waitUntil("the live updates", () -> list.getAdapter().getItemCount() == 6
                && ((LiveUpdatesAdapter) list.getAdapter()).getLastItemInList().app_fotos_id() == 501);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper for 100 ms gives the RecyclerView time to bind
        // the position. findViewHolderForAdapterPosition returns null for a position with no bound
        // holder, and reading itemView from it would then throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Answered requests for the path (a token refresh can add a 401 before one). */
    private static int requests(ApiServer server, String path) {
        return (int) server.requests().stream().filter(r -> r.equals("GET /v1.6/" + path + " 200")).count();
    }

    @Test
    public void listsTheUpdates_likeGoesToTheServer_refreshDropsWhatTheServerNoLongerHas() throws Exception {
        ActivityController<LiveUpdatesActivity> controller = Robolectric.buildActivity(LiveUpdatesActivity.class);
        RecyclerView list = openList(controller);
        // Position 1 is the newest update, 504, because position 0 is the toggle row.
        View newest = row(list, 1);
        assertEquals("Ischgl: Lange rijen bij de Silvrettabahn", text(newest, R.id.location));

        // The like is checked on both sides: the server's count for 504 must reach 6, and row 1,
        // fetched again, must show liked_txt.
        newest.findViewById(R.id.like_btn).performClick();
        TestUtil.waitUntil("the like", () -> server.likes(504) == 6
                && text(row(list, 1), R.id.like_txt).equals(list.getContext().getString(R.string.liked_txt)));

        // Writes a row with id 400 straight into live_updates. The list then growing to 7 shows
        // that it is fed from the table. The refresh below has to remove this row again.
        ContentValues gone = new ContentValues();
        gone.put("app_fotos_id", 400);
        gone.put("dorpen_id", 101);
        gone.put("datum_foto", "2020-01-01 10:00:00");
        gone.put("message", "Weg");
        gone.put("dorpnaam", "Sölden");
        gone.put("reacties", "[]");
        DbModule.provideDatabase(controller.get().getApplication()).insert("live_updates", gone);
        TestUtil.waitUntil("the stored row", () -> list.getAdapter().getItemCount() == 7);

        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.swipeToRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading that field
        // by reflection lets the test call onRefresh directly, without a swipe gesture. The
        // refresh must bring the list back to 6 rows. By then the first page, liveupdates/0/0/50,
        // has been answered twice: once on open and once on refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestUtil.waitUntil("the refresh", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(2, requests(server, "liveupdates/0/0/50"));
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderPageOnce() {
        ActivityController<LiveUpdatesActivity> controller = Robolectric.buildActivity(LiveUpdatesActivity.class);
        RecyclerView list = openList(controller);
        // The pause and resume cycles run before the scroll, so the check that the older page is
        // requested exactly once also holds after them.
        controller.pause().resume().pause().resume();

        // with 501 not stored yet, the end of the list is 502: the next page is what came before it
        DbModule.provideDatabase(controller.get().getApplication()).delete("live_updates", "app_fotos_id = ?", "501");
        // With 501 deleted the list has 5 rows, and 502 is the last one, at position 4.
        TestUtil.waitUntil("the shorter list", () -> list.getAdapter().getItemCount() == 5);
        // Scrolling to position 4 reaches the end of the list. The list must then return to 6 rows
        // after exactly one answered request for liveupdates/502/0/50.
        row(list, 4);
        TestUtil.waitUntil("the older page", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(1, requests(server, "liveupdates/502/0/50"));
    }

    @Test
    public void theToggleShowsOnlyUpdatesWithPhotos() {
        RecyclerView list = openList(Robolectric.buildActivity(LiveUpdatesActivity.class));
        // Row 0 is the toggle. After the click the list drops from 6 rows to 4, and positions 1
        // and 2 must then be the Zermatt and Sölden updates.
        row(list, 0).findViewById(R.id.togglePhoto).performClick();
        TestUtil.waitUntil("the photos", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Zermatt", text(row(list, 1), R.id.location));
        assertEquals("Sölden: Verse poeder op de Gaislachkogl!", text(row(list, 2), R.id.location));
    }

    @Test
    public void aTapOpensTheUpdateWithItsComments() {
        ActivityController<LiveUpdatesActivity> controller = Robolectric.buildActivity(LiveUpdatesActivity.class);
        RecyclerView list = openList(controller);
        // Position 2 is update 503. On a phone, the tap must start LiveUpdatePhotoCommentActivity
        // with photo id 503, village id 105 and the liveUpdate flag set.
        row(list, 2).performClick();
        Intent comments = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LiveUpdatePhotoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(503, comments.getIntExtra("photoId", 0));
        assertEquals(105, comments.getIntExtra("villageId", 0));
        assertTrue(comments.getBooleanExtra("liveUpdate", false));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletATapShowsTheCommentsBesideTheHighlightedRow() {
        ActivityController<LiveUpdatesActivity> controller = Robolectric.buildActivity(LiveUpdatesActivity.class);
        RecyclerView list = openList(controller);
        // On a tablet the same tap must put a VillagePhotoCommentFragment for 503 into
        // extra_content_frame instead, and give the row the pressed background colour. idle runs
        // the pending main-looper tasks before the fragment is looked up.
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = controller.get().getSupportFragmentManager().findFragmentById(R.id.extra_content_frame);
        assertTrue(comments instanceof VillagePhotoCommentFragment);
        assertEquals(503, comments.requireArguments().getInt("photoId"));
        assertEquals(ContextCompat.getColor(list.getContext(), R.color.favorite_list_item_background_pressed),
                ((ColorDrawable) row(list, 2).getBackground()).getColor());
    }
}
