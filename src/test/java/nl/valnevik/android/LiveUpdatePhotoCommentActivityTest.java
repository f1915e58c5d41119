/*
 * Tests the comment screen of a live update against a stub server, with user 1 logged in. open501
 * goes through the live updates list and builds the screen from the intent that the row click
 * really sends. One test checks the update text, the indent of a reply, that reacting to a reply
 * targets the top comment, and that the photo opens the viewer with its URL. The other test
 * deletes the user's own comment through the confirm dialog, then waits for the server to drop it
 * and for the empty placeholder to show.
 */
package nl.valnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import nl.valnevik.android.ui.liveupdates.LiveUpdatesActivity;
import nl.valnevik.android.ui.photo.PhotoDetailActivity;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdatePhotoCommentActivityTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        // logged in as Anna (user 1), who wrote comment 601 on update 501
        VillageTestSupport.logIn(server, 1, "Anna");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Opens update 501 (comment 601 by Anna, reply 602 by Bram) from the live updates list. */
    private static LiveUpdatePhotoCommentActivity open501() {
        LiveUpdatesActivity list = Robolectric.buildActivity(LiveUpdatesActivity.class).setup().get();
        RecyclerView updates = list.findViewById(R.id.live_updates);
        // The list loads off the main thread. The stub yields six rows, and the last row, at
        // position 5, is update 501.
        TestUtil.waitUntil("the live updates", () -> updates.getAdapter().getItemCount() == 6);
        updates.scrollToPosition(5);
        // Scrolling only requests a layout. Idling lets the RecyclerView bind position 5, so
        // findViewHolderForAdapterPosition does not return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        updates.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        LiveUpdatePhotoCommentActivity activity =
                Robolectric.buildActivity(LiveUpdatePhotoCommentActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.comments_holder);
        TestUtil.waitUntil("the comments", () -> comments.getAdapter().getItemCount() == 2);
        // A second idle binds the two comment rows that the comment helper reads through their
        // view holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static View comment(LiveUpdatePhotoCommentActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.comments_holder)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheUpdateWithItsComments_aReplyToAReplyGoesToTheTopComment() {
        LiveUpdatePhotoCommentActivity activity = open501();
        assertEquals("Sölden: Verse poeder op de Gaislachkogl!",
                ((TextView) activity.findViewById(R.id.location)).getText().toString());
        View top = comment(activity, 0);
        View reply = comment(activity, 1);
        assertEquals("Wat mooi!", ((TextView) top.findViewById(R.id.comment_txt)).getText().toString());
        // A reply is shown indented through a larger left padding than its top comment.
        assertTrue(reply.getPaddingLeft() > top.getPaddingLeft());

        reply.findViewById(R.id.react_comment).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostUpdateActivity.class.getName(), post.getComponent().getClassName());
        // The reply is comment 602, yet the parent id sent is 601. A reaction to a reply is filed
        // under the top-level comment, while REACT_TO names the reply's author.
        assertEquals(501, post.getIntExtra(PostUpdateActivity.ID, 0));
        assertEquals("601", post.getStringExtra(PostUpdateActivity.PARENT_COMMENT_ID));
        assertEquals("Bram", post.getStringExtra(PostUpdateActivity.REACT_TO));

        activity.findViewById(R.id.photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ApiServer.IMG + "/update-501.jpg", viewer.getStringExtra(PhotoDetailActivity.IMAGE_URL));
    }

    @Test
    public void deletesAnOwnComment() {
        LiveUpdatePhotoCommentActivity activity = open501();
        // Only the user's own comment offers deletion, so the other user's reply must have its
        // delete button hidden.
        assertEquals(View.GONE, comment(activity, 1).findViewById(R.id.delete_comment).getVisibility());
        comment(activity, 0).findViewById(R.id.delete_comment).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        TestUtil.waitUntil("the deletion", () -> server.comments(501).isEmpty()
                && activity.findViewById(R.id.no_comments_placeholder).getVisibility() == View.VISIBLE);
    }
}
