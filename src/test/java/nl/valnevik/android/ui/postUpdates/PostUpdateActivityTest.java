/*
 * Tests PostUpdateActivity against the stub server: a text update, a comment with a gallery photo,
 * a reply to a parent comment, an empty post and the photo-terms dialog. open builds the intent
 * with an id and an update type, plus the parent comment and the name being answered when a parent
 * is given. post types the text and presses the send button, and posted waits for the activity to
 * finish with RESULT_OK. Results are checked on the server's stored updates and comments.
 */
package nl.valnevik.android.ui.postUpdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import nl.valnevik.android.R;
import nl.valnevik.android.TestUtil;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostUpdateActivityTest {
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

    private static PostUpdateActivity open(PostUpdateActivity.Type type, int id, String parent, String reactTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostUpdateActivity.class)
                .putExtra(PostUpdateActivity.ID, id)
                .putExtra(PostUpdateActivity.UPDATE_TYPE, type);
        // The parent id and the name being answered are added together, and only when a parent id
        // is given.
        if (parent != null) {
            intent.putExtra(PostUpdateActivity.PARENT_COMMENT_ID, parent).putExtra(PostUpdateActivity.REACT_TO, reactTo);
        }
        return Robolectric.buildActivity(PostUpdateActivity.class, intent).setup().get();
    }

    private static void post(PostUpdateActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.commentText)).setText(text);
        activity.findViewById(R.id.commentButton).performClick();
    }

    private static void posted(PostUpdateActivity activity) {
        // A successful post finishes the activity, so isFinishing serves as the signal that the
        // upload completed.
        TestUtil.waitUntil("the post", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void postsATextUpdateForAVillage() {
        PostUpdateActivity activity = open(PostUpdateActivity.Type.UPDATE, 102, null, null);
        post(activity, "Zon en poeder");
        posted(activity);
        // Reads the message of the first live update stored for village 102.
        assertEquals("Zon en poeder", server.liveUpdateMessage(server.liveUpdates(102).get(0)));
    }

    @Test
    public void postsACommentWithAPhotoPickedFromTheGallery_scaledAndRotatedUpright() throws Exception {
        // a 3200x1600 photo that EXIF says to turn 90 degrees, behind a content Uri
        Application app = RuntimeEnvironment.getApplication();
        // The file goes under the cache directory so that the app's FileProvider can hand out a
        // content Uri for it; getUriForFile throws IllegalArgumentException for paths it does not
        // cover.
        File file = new File(app.getCacheDir(), "Valnevik/gornergrat.jpg");
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(3200, 1600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // Orientation tag ROTATE_90 marks the image to be turned a quarter turn before display.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri photo = FileProvider.getUriForFile(app, "nl.valnevik.android.fileprovider", file);

        PostUpdateActivity activity = open(PostUpdateActivity.Type.COMMENT, 503, null, null);
        RecyclerView strip = activity.findViewById(R.id.photoStrip);
        // Position 0 of the strip is the gallery button, which starts a picker for a result.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick(); // the gallery button
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the picker as a gallery would, with the photo's content Uri as the data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        post(activity, "Zo zag het eruit");
        posted(activity);

        List<ApiServer.Comment> comments = server.comments(503);
        // The new comment is the last one stored for item 503.
        ApiServer.Comment comment = comments.get(comments.size() - 1);
        assertEquals("Zo zag het eruit", comment.text);
        BufferedImage sent = ImageIO.read(new URL(comment.photo));
        // 3200x1600 turned upright becomes 1600x3200, and halving it gives 800x1600, so both width
        // and height show the rotation and the scaling.
        assertEquals(800, sent.getWidth());
        assertEquals(1600, sent.getHeight());
    }

    @Test
    public void postsAReplyWithItsParentComment() {
        // Opens as a reply to comment 601 by Anna, which the text field's hint must mention.
        PostUpdateActivity activity = open(PostUpdateActivity.Type.COMMENT, 501, "601", "Anna");
        assertEquals(activity.getString(R.string.comment_on_hint, "Anna"),
                ((EditText) activity.findViewById(R.id.commentText)).getHint().toString());
        post(activity, "Ik ook!");
        posted(activity);
        ApiServer.Comment reply = server.comments(501).get(2);
        assertEquals("Ik ook!", reply.text);
        // The parent id travels as the string "601" and is stored by the server as the integer
        // 601.
        assertEquals(Integer.valueOf(601), reply.parent);
    }

    @Test
    public void anEmptyPostIsRefused() {
        PostUpdateActivity activity = open(PostUpdateActivity.Type.COMMENT, 501, null, null);
        // Posting empty text shows a toast, leaves the activity open and sends nothing, so the
        // count stays at 2.
        post(activity, "");
        assertEquals(activity.getString(R.string.no_post_data), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, server.comments(501).size());
    }

    @Test
    public void thePhotoTermsShowOnlyForTheFirstUpdate() {
        // A comment opens no dialog at all.
        open(PostUpdateActivity.Type.COMMENT, 501, null, null);
        assertNull(ShadowDialog.getLatestDialog());
        // The first update shows the photo terms; the second open adds no dialog, so only one has
        // been shown in total.
        open(PostUpdateActivity.Type.UPDATE, 101, null, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        open(PostUpdateActivity.Type.UPDATE, 101, null, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
