/*
 * Tests MainActivity against a local ApiServer: starting from the launcher, the bottom tabs, the
 * drawer rows, the tablet layout, deep links across recreation, and the notification explainer
 * dialog. launch builds the activity from the package's launch intent. content flushes pending
 * fragment transactions before reading content_frame. drawerRows keeps only the drawer children
 * that have a title view. The tests compare the selected tab and fragment, drawer titles, started
 * intents, the second pane's visibility, server requests and the dialogs shown. Each test starts
 * from a fresh process state with its own server.
 */
package nl.valnevik.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.TestUtil;
import nl.valnevik.android.fragments.VillageChooserFragment;
import nl.valnevik.android.ui.expected.ExpectedSnowActivity;
import nl.valnevik.android.ui.favorites.FavoritesListFragment;
import nl.valnevik.android.ui.favorites.FavoritesPagerFragment;
import nl.valnevik.android.ui.liveupdates.LiveUpdatesActivity;
import nl.valnevik.android.ui.news.NewsListFragment;
import nl.valnevik.android.ui.preferences.SettingsActivity;
import nl.valnevik.android.ui.top50.Top50Activity;
import nl.valnevik.android.ui.weathermap.WeatherMapActivity;
import nl.valnevik.android.utilities.CrashlyticsReportingTree;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.stubs.ApiServer;

import nl.valnevik.android.ui.villages.VillageTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    /**
     * Using the package's launch intent gives the activity the same intent as a start from the
     * launcher.
     */
    private static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static Fragment content(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Children without R.id.title are skipped, so each index in the result counts only titled
     * rows. drawerRowsOpenTheirScreens relies on this to pair each row with its entry in screens.
     */
    private static List<View> drawerRows(MainActivity activity) {
        ViewGroup list = activity.findViewById(R.id.navdrawer_items_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void startsFromLauncherOnFavouritesWithDrawerAndApiToken() {
        MainActivity activity = launch();

        assertEquals(R.id.nav_favorites, ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        assertTrue(content(activity) instanceof FavoritesListFragment);
        List<String> titles = new ArrayList<>();
        for (View row : drawerRows(activity)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Weather news", "Expected snow", "Snow maps", "Top 50", "Live updates", "Settings"), titles);
        assertEquals("Log in or create an account", ((TextView) activity.findViewById(R.id.profile_name_text)).getText().toString());

        // The token is fetched in the background. The test waits for it to be stored, then checks
        // that the server saw a GET on an apitoken path.
        TestUtil.waitUntil("API token", () -> Preferences.getInstance(activity).getApiToken() != null);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /v1.6/apitoken/")));
        // the Application plants the Crashlytics tree
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof CrashlyticsReportingTree));
    }

    @Test
    public void bottomTabsShowTheirScreens() {
        MainActivity activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigation);

        nav.setSelectedItemId(R.id.nav_weather);
        assertTrue(content(activity) instanceof NewsListFragment);

        nav.setSelectedItemId(R.id.nav_tui);
        assertTrue(content(activity) instanceof VillageChooserFragment);
        // The chooser fragment on the TUI tab must have offerLayout set to true in its arguments.
        assertTrue(content(activity).requireArguments().getBoolean("offerLayout"));

        nav.setSelectedItemId(R.id.nav_favorites);
        assertTrue(content(activity) instanceof FavoritesListFragment);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity activity = launch();
        List<View> rows = drawerRows(activity);
        // The entries follow the drawer order. The null at index 0 marks the weather row, which
        // switches tabs instead of starting an activity.
        List<Class<?>> screens = Arrays.asList(null, ExpectedSnowActivity.class, WeatherMapActivity.class,
                Top50Activity.class, LiveUpdatesActivity.class, SettingsActivity.class);

        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).performClick();
            // 300 ms of idling runs the delayed main-looper work posted by the click before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens.get(i) == null) {
                // the weather row switches to the weather news tab
                assertNull(started);
                assertTrue(content(activity) instanceof NewsListFragment);
            } else {
                assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            }
        }
        // every started screen is declared in the manifest
        for (Class<?> screen : screens.subList(1, screens.size())) {
            // subList(1, ...) skips the weather entry. The class name serves as the failure
            // message.
            assertTrue(screen.getName(), activity.getPackageManager().resolveActivity(new Intent(activity, screen), 0) != null);
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletShowsFavouritesPagerAndOpensSecondPaneForNews() {
        MainActivity activity = launch();
        // On a tablet, the second pane extra_content_frame is gone while the favourites pager
        // shows. It must become visible once the weather news tab is selected.
        View extra = activity.findViewById(R.id.extra_content_frame);

        assertTrue(content(activity) instanceof FavoritesPagerFragment);
        assertEquals(View.GONE, extra.getVisibility());

        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_weather);
        assertTrue(content(activity) instanceof NewsListFragment);
        assertEquals(View.VISIBLE, extra.getVisibility());
    }

    @Test
    public void deepLinkIsHandledOnceAndNotAgainAfterRecreation() {
        // The forecast link must start ExpectedSnowActivity exactly once, so a second
        // getNextStartedActivity has to return null.
        ActivityController<MainActivity> forecast = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("snow://forecast"))).setup();
        assertEquals(ExpectedSnowActivity.class.getName(), shadowOf(forecast.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(forecast.get()).getNextStartedActivity());

        // The weather link opens the news tab. After switching to favourites and recreating,
        // favourites must still show, which means the link in the intent is not applied again.
        ActivityController<MainActivity> weather = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("snow://weather"))).setup();
        assertTrue(content(weather.get()) instanceof NewsListFragment);
        ((BottomNavigationView) weather.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_favorites);
        weather.recreate();
        assertTrue(content(weather.get()) instanceof FavoritesListFragment);
    }

    /** The latest notification explainer shown (the Play services error dialog also shows at start). */
    private static MaterialDialog explainer() {
        MaterialDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                latest = (MaterialDialog) dialog;
            }
        }
        return latest;
    }

    @Test
    public void notificationExplainerReturnsUntilAnswered() {
        launch();
        MaterialDialog first = explainer();
        assertTrue(first.isShowing());
        // Cancelling does not count as an answer, so the next launch must show a new explainer.
        first.cancel();

        launch();
        MaterialDialog second = explainer();
        assertTrue(second != first && second.isShowing());
        // The negative button counts as an answer. After it, a third launch shows no new
        // explainer: the latest MaterialDialog is still the second one, and it is no longer
        // showing.
        second.getActionButton(DialogAction.NEGATIVE).performClick();

        launch();
        assertEquals(second, explainer());
        assertFalse(second.isShowing());
    }
}
