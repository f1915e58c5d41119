/*
 * Opens web links the way the system would. Each link is first resolved through the manifest to
 * the link-handling activity, which is then built and awaited until it finishes. started() drains
 * the intents the application recorded and reverses them, so index 0 is the bottom of the back
 * stack and each test asserts the whole stack built. A village link gives main screen, village and
 * section; on a tablet a shared village link gives the village alone; a news link gives main
 * screen and article; the home link gives the main screen; an unknown path gives nothing. Some
 * tests then build the top activity to see its data load from the API server replacement.
 */
package nl.valnevik.android.ui.appLinks;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.valnevik.android.NewsDetailActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppLinkHandlingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Clears state from earlier tests before the server starts.
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Opens the link the way Android does: the manifest picks the activity, which finishes when done. */
    private void open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checks that the manifest's intent filter claims the link; building the activity directly
        // would pass even if it did not.
        assertEquals(AppLinkHandlingActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        AppLinkHandlingActivity activity = Robolectric.buildActivity(AppLinkHandlingActivity.class, view).setup().get();
        // The link is handled asynchronously; the activity finishes after it has started its
        // intents.
        waitUntil("the link handled", activity::isFinishing);
    }

    /** The activities started, bottom of the stack first (Robolectric hands them out top first). */
    private List<Intent> started() {
        List<Intent> stack = new ArrayList<>();
        // Each call removes the intent it returns, so the loop ends at null and a later started()
        // sees only newer intents.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // Inserting at 0 reverses Robolectric's top-first order.
            stack.add(0, i);
        }
        return stack;
    }

    private static String lastWord(String text) {
        // lastIndexOf gives -1 when there is no space, so the whole text is returned; "see it at
        // x" gives "x".
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    private static void assertStarts(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aVillageLinkOpensTheVillageAndTheSectionItNames() {
        // Tignes has no offer
        open("https://skiapp.example/overzicht/frankrijk/tignes/weer");

        List<Intent> stack = started();
        // Main screen, village and the weather section the link names, in that order.
        assertEquals(3, stack.size());
        assertStarts(MainActivity.class, stack.get(0));
        assertStarts(VillageDetailActivity.class, stack.get(1));
        // 104 is the id the seed data gives the village in the link.
        assertEquals(104, stack.get(1).getIntExtra("id", 0));
        assertStarts(VillageDetailWeatherActivity.class, stack.get(2));
        LinearLayout days = Robolectric.buildActivity(VillageDetailWeatherActivity.class, stack.get(2)).setup().get()
                .findViewById(R.id.weather_details);
        // The weather rows fill only after the forecast arrives from the server.
        waitUntil("Tignes' 3 days", () -> days.getChildCount() == 3);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletASharedVillageLinkOpensTheVillageAlone() {
        // the link the village's share text carries
        open(lastWord(app.getString(R.string.village_share_txt_nosnow, "Zermatt", 105)));

        List<Intent> stack = started();
        // On a large landscape screen no MainActivity is put beneath the village.
        assertEquals(1, stack.size());
        assertStarts(VillageDetailActivity.class, stack.get(0));
        assertEquals(105, stack.get(0).getIntExtra("id", 0));
        // Without btnId the village opens on its overview instead of a section.
        assertFalse(stack.get(0).hasExtra("btnId"));

        VillageDetailActivity village = Robolectric.buildActivity(VillageDetailActivity.class, stack.get(0)).setup().get();
        // The name view fills only after the village has been fetched.
        waitUntil("the village shown", () -> "Zermatt".equals(
                ((TextView) village.findViewById(R.id.oord)).getText().toString()));
    }

    @Test
    public void aSharedNewsLinkOpensTheArticleAboveTheNewsTab() {
        // the link the article's share text carries
        open(lastWord(String.format(app.getString(R.string.news_share_txt), "Zonnig", "01-01-2026", "302")));

        List<Intent> stack = started();
        // Main screen beneath, article on top.
        assertEquals(2, stack.size());
        assertStarts(MainActivity.class, stack.get(0));
        assertEquals("snow://weather", stack.get(0).getDataString());
        assertStarts(NewsDetailActivity.class, stack.get(1));
        assertEquals(302, stack.get(1).getIntExtra("id", 0));
    }

    @Test
    public void theHomeLinkOpensTheAppAndAnUnknownLinkNothing() {
        // The bare host opens only the main screen.
        open("https://snowapp.example/");
        List<Intent> stack = started();
        assertEquals(1, stack.size());
        assertStarts(MainActivity.class, stack.get(0));

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("https://snowapp.example/dorp/nergens"));
        // Built without the resolve check; the handler still has to finish.
        AppLinkHandlingActivity activity = Robolectric.buildActivity(AppLinkHandlingActivity.class, unknown).setup().get();
        waitUntil("the link handled", activity::isFinishing);
        // The home link's intent was drained above, so an empty list means the unknown link
        // started nothing.
        assertTrue(started().isEmpty());
    }
}
