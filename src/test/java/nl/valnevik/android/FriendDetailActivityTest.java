/*
 * Starts FriendDetailActivity for another user's id against a stub server, with user 1 logged in.
 * The first test checks the profile texts. It also checks that tapping the first favourite starts
 * the village detail screen with that village's id. The second test makes the server refuse tokens
 * and waits for the app to log out and show the auth error toast.
 */
package nl.valnevik.android;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {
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
     * The profile's user id travels in the "id" extra. setup runs create, start and resume before
     * the activity is returned.
     */
    private FriendDetailActivity open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("id", userId);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    private static String text(FriendDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnotherUserAndOpensTheirVillage() throws Exception {
        AccountSupport.logIn(server, 1);
        FriendDetailActivity activity = open(2);

        waitUntil("the profile", () -> "Bram Dal".equals(text(activity, R.id.name)));
        assertEquals("from Gent", text(activity, R.id.from));
        assertEquals("Snowboarder", text(activity, R.id.sport));
        assertEquals("1 favourite", text(activity, R.id.favorites_title));
        ViewGroup favourites = activity.findViewById(R.id.favorites_container);
        favourites.getChildAt(0).performClick();

        // Robolectric only records the started intent, so the village screen is checked through
        // its class name and its id extra.
        Intent village = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), village.getComponent().getClassName());
        assertEquals(105, village.getIntExtra("id", 0));
    }

    @Test
    public void aRefusedTokenLogsOut() throws Exception {
        AccountSupport.logIn(server, 1);
        // Expiring the tokens after logIn means the token held in the preferences is refused on
        // the first profile request, which leads the app into its log-out path.
        server.expireTokens();
        open(2);

        waitUntil("the log-out", () -> AccountSupport.prefs().getUserId() == 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_auth_err), ShadowToast.getTextOfLatestToast());
    }
}
