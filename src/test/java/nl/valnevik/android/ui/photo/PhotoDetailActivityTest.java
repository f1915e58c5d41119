/*
 * Opens PhotoDetailActivity with an image URL served by the stub server, waits until the PhotoView
 * has a drawable, then checks that a single tap finishes the activity. The server is started
 * before and closed after each test.
 */
package nl.valnevik.android.ui.photo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.github.chrisbanes.photoview.PhotoView;

import java.time.Duration;

import nl.valnevik.android.R;
import nl.valnevik.android.TestUtil;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {
    private ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void showsThePhotoAndATapClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra(PhotoDetailActivity.IMAGE_URL, ApiServer.IMG + "/update-501.jpg");
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        PhotoView photo = activity.findViewById(R.id.detailImage);

        // Picasso hands its results over after a short batch delay, on the clock the looper moves.
        TestUtil.waitUntil("the photo", () -> {
            // Every poll moves the looper clock 200 ms; without moving the clock the delayed
            // hand-over never runs and the drawable stays null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() != null;
        });
        // Confirms the activity is still open before the tap, so the finish checked at the end
        // comes from the tap.
        assertFalse(activity.isFinishing());

        // Down and up share one down time and land 50 ms apart at the view's centre, which makes a
        // short single tap.
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(activity.isFinishing());
    }
}
