/*
 * Tests of the section screens a village's detail screen opens, run against the ApiServer stub.
 * The section helper clicks a button on the detail screen and then builds whatever activity that
 * click asked for, using the same intent so its extras carry over. The forecast test instead
 * builds the weather screen directly from an id. The tests check day counts and temperatures,
 * webcam pages, likes and the photo filter on live updates, and a piste map download ending in a
 * toast.
 */
package nl.valnevik.android.ui.villages;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import nl.valnevik.android.LiveUpdatePhotoCommentActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Each section screen as the detail screen starts it; the forecast also on its own, as an app link
 * starts it: it then fetches the village itself.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageSectionsTest {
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

    /** The section screen the detail screen of the village starts for the button. */
    private static AppCompatActivity section(int villageId, int button) {
        VillageDetailActivity detail = VillageTestSupport.open(villageId, 0);
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (AppCompatActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void forecastShowsSevenDaysByDayPart() {
        // Only id and showAdvancedView are passed, so the intent carries no village data.
        ActivityController<VillageDetailWeatherActivity> controller = Robolectric.buildActivity(VillageDetailWeatherActivity.class,
                new Intent().putExtra("id", 101).putExtra("showAdvancedView", true)).setup();
        AppCompatActivity activity = controller.get();
        LinearLayout days = activity.findViewById(R.id.weather_details);
        // The wait ends at the first day row. The next line then requires exactly seven, so days
        // still being added would fail the test.
        waitUntil("forecast shown", () -> days.getChildCount() > 0);
        assertEquals(7, days.getChildCount());
        assertEquals("Weather Sölden", activity.getSupportActionBar().getTitle().toString());
        View first = days.getChildAt(0);
        // day 1 of the seed: min -9, max -3: night, morning, midday, evening
        assertEquals("-11ºC", text(first, R.id.tempValleyNight));
        assertEquals("-7ºC", text(first, R.id.tempValleyMorning));
        assertEquals("-3ºC", text(first, R.id.tempValleyMidday));
        assertEquals("-8ºC", text(first, R.id.tempValleyEvening));
        assertEquals("-100m", text(first, R.id.snowLevelNight));
        assertEquals("6cm", text(first, R.id.rainfallMorning));

        // coming back to the screen shows the days once, not twice
        controller.pause().stop().restart().start().resume();
        // Idling runs anything the restart and resume posted to the main looper. Without it, a
        // second batch of rows added later would not yet be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, days.getChildCount());
    }

    @Test
    public void webcamsPageThroughTheVillagesCams() {
        AppCompatActivity activity = section(101, R.id.webcamsbtn);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitUntil("webcams", () -> pager.getAdapter() != null);
        // Village 101 has two webcams in the seed, so the pager should have two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Webcams Sölden", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void photosLikeToggleToPhotosOnlyAndOpenAPhoto() {
        AppCompatActivity activity = section(102, R.id.liveUpdatesBtn);
        RecyclerView list = activity.findViewById(R.id.live_updates);
        // The adapter's count reflects the loaded data, not how many rows happen to be laid out.
        waitUntil("updates", () -> list.getAdapter().getItemCount() == 3);
        // Read before the click so the wait can require exactly one more like.
        int likes = server.likes(504);
        list.getChildAt(1).findViewById(R.id.like_btn).performClick();
        waitUntil("like on the server", () -> server.likes(504) == likes + 1);
        // A click on the row itself, not on its like button, opens the photo comment screen for
        // that update.
        list.getChildAt(1).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveUpdatePhotoCommentActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(504, photo.getIntExtra("photoId", 0));
        assertEquals(102, photo.getIntExtra("villageId", 0));

        // 504 has text only
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.togglePhoto)).setChecked(true);
        // Turning the photo toggle on drops the text-only update, so the three items become two.
        waitUntil("text-only update hidden", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_photo_layout).getVisibility());
    }

    @Test
    public void pisteMapDownloadsAndToastsWhenDone() {
        AppCompatActivity activity = section(101, R.id.mapsbtn);
        ViewPager pager = activity.findViewById(R.id.maps_pager);
        // Both conditions are needed: the buttons are read from the pager's first child, which may
        // not exist yet when the adapter is first set.
        waitUntil("maps", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        ViewGroup buttons = pager.getChildAt(0).findViewById(R.id.btn_holder);
        assertEquals(2, buttons.getChildCount());
        // the system's download provider, as on a device
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // The package is registered with the shadow package manager, so a lookup of the downloads
        // provider finds it.
        shadowOf(activity.getPackageManager()).installPackage(provider);
        buttons.getChildAt(0).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The click must queue exactly one request, and its URI must end in the map's file name.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("/pistekaart-soelden.jpg"));

        // The download provider is another app: only an exported receiver hears its broadcast.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Each matching receiver is called directly, not through a system broadcast. A
            // receiver for this action registered without RECEIVER_EXPORTED is skipped, and then
            // no toast would appear.
            if (w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && (w.flags & Context.RECEIVER_EXPORTED) != 0) {
                w.broadcastReceiver.onReceive(w.context, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
        assertEquals("Piste map downloaded", ShadowToast.getTextOfLatestToast());
    }
}
