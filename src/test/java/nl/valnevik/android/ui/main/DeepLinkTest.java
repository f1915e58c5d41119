package nl.valnevik.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.valnevik.android.R;
import nl.valnevik.android.fragments.LoginDialogFragment;
import nl.valnevik.android.ui.favorites.FavoritesListFragment;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

/** The snow:// links MainActivity handles (forecast and weather: MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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

    private static ActivityController<MainActivity> open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // the manifest sends the link to MainActivity
        assertEquals(MainActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        // executePendingTransactions applies the commits queued during setup now. Without it,
        // findFragmentById and the dialog count could still see the earlier state.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        return controller;
    }

    private static int tab(MainActivity activity) {
        return ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getSelectedItemId();
    }

    /**
     * Counts the login dialogs among the fragments the manager holds right now. A dismissal whose
     * transaction is still pending would still be counted, so callers flush transactions before
     * counting.
     */
    private static long loginDialogs(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginDialogFragment).count();
    }

    @Test
    public void favoritesAndChatsOpenTheFavouritesTab() {
        // Both links must lead to the same state. Each link is passed as the assertion message, so
        // a failure shows which link it came from.
        for (String link : new String[]{"snow://favorites", "snow://chats"}) {
            MainActivity activity = open(link).get();
            assertEquals(link, R.id.nav_favorites, tab(activity));
            Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(link, content instanceof FavoritesListFragment);
            // A null result means the link started no other activity.
            assertNull(link, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void loginShowsOneLoginDialogOnTheFavouritesTabAlsoAfterRotation() {
        ActivityController<MainActivity> controller = open("snow://login");
        assertEquals(R.id.nav_favorites, tab(controller.get()));
        assertEquals(1, loginDialogs(controller.get()));

        // The recreated activity must still hold exactly one dialog, not a second one added by
        // handling the link again.
        controller.recreate();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, loginDialogs(controller.get()));
    }

    @Test
    public void afterTheLoginLinkTheDrawersAccountBoxStillOpensTheLogin() {
        MainActivity activity = open("snow://login").get();
        // Every login dialog is dismissed and the removal flushed. The count of 0 then proves that
        // the next dialog comes from the account box click.
        activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginDialogFragment).forEach(f -> ((LoginDialogFragment) f).dismiss());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, loginDialogs(activity));

        activity.findViewById(R.id.chosen_account_view).performClick();
        // Idling for one second runs the main-looper work posted by the click before the dialogs
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, loginDialogs(activity));
    }
}
