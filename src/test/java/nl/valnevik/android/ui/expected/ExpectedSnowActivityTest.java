/*
 * Drives the expected-snow screen. start() launches MainActivity first, then the screen, and waits
 * until the adapter's submitted list holds five villages. villages() reads names only from
 * ExpectedSnow items, skipping banners, so comparisons ignore ad slots. search() sets the query
 * without submitting and waits for the filtered result, because filtering completes
 * asynchronously. The phone test covers the period title, the banner slot, accent-free search and
 * opening a village; the tablet test checks that a tapped village's forecast appears in the side
 * frame.
 */
package nl.valnevik.android.ui.expected;

import static nl.valnevik.android.TestUtil.waitForBanner;
import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.fragments.VillageDetailWeatherAdvancedFragment;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExpectedSnowActivityTest {
    /**
     * Started in setUp and closed in tearDown; activity and list are set by start().
     */
    private ApiServer server;
    private ExpectedSnowActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void start() {
        // the launcher's MainActivity gathers the ad consent before the screen is opened
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = Robolectric.buildActivity(ExpectedSnowActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_expected);
        // Banner items are not counted, so this waits for exactly the five villages.
        waitUntil("the expected snow", () -> villages().size() == 5);
    }

    private List<String> villages() {
        List<String> names = new ArrayList<>();
        // getCurrentList is the list last submitted to the adapter, which may lag a filter, hence
        // the waits around it.
        for (DataItem item : ((ExpectedSnowAdapter) list.getAdapter()).getCurrentList()) {
            if (item instanceof DataItem.ExpectedSnow) {
                names.add(((DataItem.ExpectedSnow) item).getExpectedSnow().dorp());
            }
        }
        return names;
    }

    private void search(SearchView searchView, String query, String... results) {
        // false filters as typed, without submitting the query.
        searchView.setQuery(query, false);
        // Compares order too, so the result must match exactly.
        waitUntil("the results for '" + query + "'", () -> villages().equals(Arrays.asList(results)));
    }

    @Test
    public void listsTheExpectedSnowOfThePeriodSearchesAsYouTypeAndOpensAVillage() {
        start();
        // the period runs from today for six days
        Calendar cal = Calendar.getInstance();
        // Formats with the same default locale the screen uses, so day names match.
        SimpleDateFormat day = new SimpleDateFormat("EEEE dd-MM", Locale.getDefault());
        String from = day.format(cal.getTime());
        // The end is six days after today, so a Monday start gives a Sunday end.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals((from + " until " + day.format(cal.getTime())).toUpperCase(),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The banner fills adapter position 3, after the first three villages.
        assertEquals(DataItem.Banner.INSTANCE, ((ExpectedSnowAdapter) list.getAdapter()).getCurrentList().get(3));
        waitForBanner(list, 3);

        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.search_village);
        // The action view's SearchView is usable only once the item is expanded.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // names and countries also match without their accents
        search(searchView, "solden", "Sölden");
        search(searchView, "italie", "Livigno");
        // An empty query restores all five in their original order.
        search(searchView, "", "Sölden", "Ischgl", "Val Thorens", "Zermatt", "Livigno");
        search(searchView, "Zermatt", "Zermatt");

        // After the last search Zermatt (105) is the only row, at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(105, started.getIntExtra("id", 0));
        // Opening a village collapses the search.
        assertFalse(item.isActionViewExpanded());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletAVillageOpensItsForecastBesideTheList() {
        start();
        // In the unfiltered list position 1 holds the village with id 102.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The forecast fragment is added by a transaction that runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment forecast = activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame);
        assertTrue(forecast instanceof VillageDetailWeatherAdvancedFragment);
        assertEquals(102, forecast.getArguments().getInt("id"));
        // The side pane offers a menu item leading to the full detail.
        assertTrue(forecast.getArguments().getBoolean("showGoToDetailMenu"));
    }
}
