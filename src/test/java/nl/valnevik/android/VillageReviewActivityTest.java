/*
 * Exercises the review screen of a village with Robolectric against a local API server
 * replacement. Each test resets process state, starts the server and logs a user in. It then
 * reaches the reviews by clicking the review button on the detail screen and building the activity
 * from the intent that click recorded. Row helpers wait until both the adapter and the laid-out
 * ListView report the expected count, so row views exist before they are read. The edit dialog is
 * found by its fragment tag after idling the main looper, and server-side effects are checked by
 * filtering the server's reviews of village 101 on their id field.
 */
package nl.valnevik.android;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VillageReviewActivityTest {
    /**
     * Started fresh in setUp and closed in tearDown; activity and list are only set by
     * openReviews, so tests call it before any row helper.
     */
    private ApiServer server;
    private VillageReviewActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Clears state left by earlier tests so each test starts from the same seed data.
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The reviews of Sölden, opened from its detail screen. */
    private void openReviews(int rows) {
        // Village 101 is also the village whose server reviews the review(int) helper reads.
        VillageDetailActivity detail = VillageTestSupport.open(101, 0);
        detail.findViewById(R.id.reviewbtn).performClick();
        // The click only records the intent; building the activity from it gives it the same
        // extras a real launch would.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        activity = Robolectric.buildActivity(VillageReviewActivity.class, intent).setup().visible().get();
        list = activity.findViewById(R.id.reviewsList);
        waitForRows(rows);
    }

    private void waitForRows(int rows) {
        // Both counts are needed: the adapter can hold the rows before the ListView has laid out
        // children, and row(i) returns null until it has.
        waitUntil(rows + " reviews", () -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    private View row(int position) {
        // getChildAt indexes laid-out children, which equal adapter positions here because two or
        // three rows fit without scrolling.
        return list.getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private DialogFragment editDialog() {
        // The dialog is shown through a fragment transaction posted to the main looper; without
        // idling, findFragmentByTag finds nothing yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReviewEditFrag");
    }

    @Test
    public void listWriteEditAndDeleteOwnReview() throws Exception {
        VillageTestSupport.logIn(server, 1, "Anna Berg");
        openReviews(2);
        assertEquals("Bram", text(row(0), R.id.review_name));

        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = editDialog().requireView();
        ((Spinner) form.findViewById(R.id.score_ski_area)).setSelection(1);
        ((EditText) form.findViewById(R.id.review)).setText("Veel sneeuw");
        // Saving posts the review to the server and reloads the list, hence the wait for a third
        // row.
        form.findViewById(R.id.btn_save).performClick();
        waitForRows(3);
        assertEquals("Veel sneeuw", text(row(0), R.id.review_txt));
        // Spinner position 1 reaches the server as score 9 for the ski area field.
        assertEquals(9, ((Number) server.reviews(101).get(0).get("cijfer_skigebied")).intValue());

        // The user's own review 802 was at position 1 and is now at 2, below the new one; the item
        // click expands the row so its owner buttons become reachable.
        list.performItemClick(row(2), 2, list.getItemIdAtPosition(2));
        row(2).findViewById(R.id.edit_review).performClick();
        View edit = editDialog().requireView();
        EditText review = edit.findViewById(R.id.review);
        // The dialog loads the stored text itself; text set before it arrives would be
        // overwritten.
        waitUntil("review loaded", () -> review.length() > 0);
        review.setText("Rustig buiten de vakantie");
        edit.findViewById(R.id.btn_save).performClick();
        // Waits on the server record, since the save goes over the network before the list is
        // reloaded.
        waitUntil("review changed", () -> "Rustig buiten de vakantie".equals(review(802).get("ervaring")));
        // a changed review is dated anew, so it moves up
        waitUntil("list changed", () -> position(802) < 2);
        // Looked up again because the edit changed the review's position.
        int own = position(802);
        assertEquals("Rustig buiten de vakantie", text(row(own), R.id.review_txt));

        // position(802) has just found the row, so its id is passed as is.
        list.performItemClick(row(own), own, 802);
        row(own).findViewById(R.id.delete_review).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes on the server and reloads the list down to two rows.
        waitForRows(2);
        assertNull(review(802));
    }

    /**
     * Linear search by the adapter's stable item ids; returns -1 when no row has that id.
     */
    private int position(long reviewId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == reviewId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the server holds no review with that id, which the check after deletion
     * relies on.
     */
    private Map<String, Object> review(int id) {
        return server.reviews(101).stream().filter(r -> ((Number) r.get("ervaringen_id")).intValue() == id)
                .findFirst().orElse(null);
    }

    @Test
    public void averageScoreAndOwnerOnlyButtons() throws Exception {
        VillageTestSupport.logIn(server, 1, "Anna Berg");
        openReviews(2);
        // 801: 9, 7, 8 ; 802: 8, 8, 6
        assertEquals("8,0", text(row(0), R.id.rating_txt));
        // One decimal with a comma: (8 + 8 + 6) / 3 = 7.33 shows as 7,3, and (9 + 7 + 8) / 3 = 8
        // as 8,0.
        assertEquals("7,3", text(row(1), R.id.rating_txt));

        // Row 0 belongs to another user: expanding it shows the scores but no edit button.
        list.performItemClick(row(0), 0, list.getItemIdAtPosition(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.review_score).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.edit_review).getVisibility());
        list.performItemClick(row(1), 1, list.getItemIdAtPosition(1));
        // Expanding row 1 collapses row 0, so one row at a time shows its details.
        assertEquals(View.GONE, row(0).findViewById(R.id.review_score).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.edit_review).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.delete_review).getVisibility());
    }
}
