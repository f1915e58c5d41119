/*
 * Robolectric tests of the weather map list, run against the ApiServer stub. The start helper
 * opens the list and waits for its two maps. The tests then check titles and thumbnails, and that
 * a tap opens a detail screen whose fragment gets the tapped map's id. They also check that on a
 * tablet the map opens beside the list instead, and that a failed load shows a toast.
 */
package nl.valnevik.android.ui.weathermap;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;

import nl.valnevik.android.R;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapActivityTest {
    private ApiServer server;
    /**
     * Set by start and used by each later step of the same test.
     */
    private WeatherMapActivity activity;
    private ListView maps;

    @Before
    public void setUp() {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The list is opened with no extras, and this returns only once exactly the two seeded maps
     * are listed.
     */
    private void start() {
        activity = Robolectric.buildActivity(WeatherMapActivity.class).setup().get();
        maps = activity.findViewById(R.id.maps);
        waitUntil("the maps", () -> maps.getCount() == 2);
    }

    @Test
    public void listsTheMapsAndOpensATappedOneInItsDetailScreen() {
        start();
        // Picasso hands its results over after a short batch delay, on the clock the looper moves
        waitUntil("the thumbnails", () -> {
            // Each poll moves the looper's clock 200 ms forward. Without that, time would not pass
            // and the batched thumbnails would never be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ImageView) maps.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable() != null;
        });
        assertEquals("Sneeuwhoogte Alpen", ((TextView) maps.getChildAt(0).findViewById(R.id.map_title)).getText().toString());
        assertEquals("Verse sneeuw komende 3 dagen", ((TextView) maps.getChildAt(1).findViewById(R.id.map_title)).getText().toString());

        shadowOf(maps).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeathermapDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id extra must equal the adapter's item id at position 1, so the adapter's ids are
        // expected to be the map ids.
        assertEquals(maps.getItemIdAtPosition(1), started.getIntExtra("id", 0));

        // Building the detail screen from the started intent shows that the id reaches the
        // fragment's arguments unchanged.
        WeathermapDetailActivity detail = Robolectric.buildActivity(WeathermapDetailActivity.class, started).setup().get();
        WeatherMapDetailFragment fragment = (WeatherMapDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(maps.getItemIdAtPosition(1), fragment.getArguments().getInt("id"));
        // the map (its overlay and the favourites' markers) is drawn once Google Play services has it ready
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.map_container) instanceof SupportMapFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletTheFirstMapOpensBesideTheListAndATapSwitchesIt() {
        start();
        // On a tablet the first map's fragment is already in the side frame, before any tap.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame) instanceof WeatherMapDetailFragment);

        shadowOf(maps).performItemClick(1);
        waitUntil("the second map's title", () -> "Verse sneeuw komende 3 dagen".equals(activity.getSupportActionBar().getTitle()));
        // Null means the tap started no activity: the map switched in place.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedUpdateIsShownAsAToast() {
        // The server is closed before the list is built, so the very first update fails.
        server.close();
        activity = Robolectric.buildActivity(WeatherMapActivity.class).setup().get();
        waitUntil("the error", () -> activity.getString(R.string.update_failed_maps).equals(ShadowToast.getTextOfLatestToast()));
    }
}
