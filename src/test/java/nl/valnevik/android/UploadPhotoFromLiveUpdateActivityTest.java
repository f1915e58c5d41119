/*
 * Tests adding a live update through the favourite picker. On a phone the picker is its own
 * activity; on a tablet it is a dialog fragment tagged "dialog" on the list. Set-up stores one
 * favourite village directly in the database, so the picker lists exactly one row. pickAndPost
 * picks that row, posts a text update in PostUpdateActivity, hands the result back to the host and
 * checks that the server stored the message for that village. Each test then checks that the
 * picker has closed.
 */
package nl.valnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.ui.liveupdates.LiveUpdatesActivity;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoFromLiveUpdateActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        ContentValues favourite = new ContentValues();
        favourite.put("oord_id", 103);
        favourite.put("oord", "Val Thorens");
        favourite.put("gebied", "Les 3 Vallées");
        favourite.put("land", "Frankrijk");
        favourite.put("favorite", 1);
        // Village id 103 is the same id that pickAndPost later uses to find the posted update on
        // the server.
        DbModule.provideDatabase(RuntimeEnvironment.getApplication()).insert("favorieten", favourite);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Picks the favourite in the picker, posts a text update for it and hands the result back. */
    private void pickAndPost(FragmentActivity host, ListView favourites) {
        TestUtil.waitUntil("the favourites", () -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        // With a null view, performItemClick still passes the position and row id to the list's
        // item-click listener.
        favourites.performItemClick(null, 0, favourites.getItemIdAtPosition(0));
        // The picker starts PostUpdateActivity for a result. The recorded intent is reused both to
        // build that activity and to route its result back.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PostUpdateActivity.Type.UPDATE, intent.getSerializableExtra(PostUpdateActivity.UPDATE_TYPE));
        PostUpdateActivity post = Robolectric.buildActivity(PostUpdateActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.commentText)).setText("Blauwe lucht");
        post.findViewById(R.id.commentButton).performClick();
        TestUtil.waitUntil("the post", post::isFinishing);
        // Robolectric does not deliver results between activities, so the host receives the post's
        // result code and intent explicitly. The idle lets the host act on them.
        shadowOf(host).receiveResult(intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blauwe lucht", server.liveUpdateMessage(server.liveUpdates(103).get(0)));
    }

    @Test
    public void onAPhoneAddUpdateOpensThePickerWhichClosesOncePosted() {
        LiveUpdatesActivity list = Robolectric.buildActivity(LiveUpdatesActivity.class).setup().get();
        list.findViewById(R.id.newUpdate).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(UploadPhotoFromLiveUpdateActivity.class.getName(), intent.getComponent().getClassName());

        UploadPhotoFromLiveUpdateActivity picker =
                Robolectric.buildActivity(UploadPhotoFromLiveUpdateActivity.class, intent).setup().get();
        pickAndPost(picker, picker.findViewById(R.id.list_view));
        assertTrue(picker.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletThePickerDialogClosesOncePosted() {
        LiveUpdatesActivity list = Robolectric.buildActivity(LiveUpdatesActivity.class).setup().get();
        list.findViewById(R.id.newUpdate).performClick();
        // With the tablet qualifier, the add button shows a dialog fragment instead of starting an
        // activity. Idling commits the fragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog");

        pickAndPost(list, dialog.requireDialog().findViewById(R.id.list_view));
        assertNull(list.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
