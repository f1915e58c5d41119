/*
 * Runs the main activity in a landscape tablet configuration with user 1 logged in against a stub
 * server. One test opens the user's own profile as a dialog fragment and logs out. It then checks
 * that the preferences lose the user id and token, that the header shows the login text and that
 * the favourites fragment takes over. The other test selects user 2 and waits for that profile to
 * appear inside the extra content frame.
 */
package nl.valnevik.android;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import nl.valnevik.android.fragments.ProfileEditFragment;
import nl.valnevik.android.ui.main.MainActivity;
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

/** The account on a tablet: own profile as a dialog, other users in the extra pane. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class AccountTabletTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        AccountSupport.logIn(server, 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theProfileDialogLogsOutToTheFavourites() {
        activity.findViewById(R.id.chosen_account_view).performClick();
        // Advances the main looper clock by one second, so the dialog fragment is committed before
        // it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProfileEditFragment profile = (ProfileEditFragment) activity.getSupportFragmentManager().findFragmentByTag("ProfileDialogFrag");
        // The form fills its fields asynchronously. The log-out button is clicked only after the
        // first name has arrived, so the form is known to be loaded.
        waitUntil("the profile form", () -> "Anna".equals(((TextView) profile.requireView().findViewById(R.id.edit_profile_first_name)).getText().toString()));

        // Captured before log-out, so the later check can prove that the user's token is no longer
        // the one stored.
        String userToken = AccountSupport.prefs().getApiToken();
        profile.requireView().findViewById(R.id.btn_logout).performClick();

        waitUntil("the log-out", () -> activity.getSupportFragmentManager().findFragmentByTag("ProfileDialogFrag") == null);
        assertEquals(0, AccountSupport.prefs().getUserId());
        // the favourites shown next may fetch an anonymous token
        assertNotEquals(userToken, AccountSupport.prefs().getApiToken());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_login),
                ((TextView) activity.findViewById(R.id.profile_name_text)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FavPagFrag"));
    }

    @Test
    public void anotherUserOpensInTheExtraPane() {
        // Calls onUserSelected directly instead of going through a list. The wait first checks
        // that the name view exists inside extra_content_frame, because the profile loads there
        // after the call.
        activity.onUserSelected(2);

        waitUntil("the profile", () -> activity.findViewById(R.id.extra_content_frame).findViewById(R.id.name) != null
                && "Bram Dal".equals(((TextView) activity.findViewById(R.id.extra_content_frame).findViewById(R.id.name)).getText().toString()));
    }
}
