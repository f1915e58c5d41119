/*
 * Opens Top50Activity against the stub server and checks that the ranked rows run 1, 2, 3 without
 * gaps, that the banner sits at index 3, what the first row shows, and that tapping it opens
 * VillageDetailActivity. MainActivity is launched first, as the existing comment says. The test
 * finishes by waiting for the banner's ad to load at its position.
 */
package nl.valnevik.android.ui.top50;

import static nl.valnevik.android.TestUtil.waitForBanner;
import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Top50ActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void showsTheTop50ByRankWithABannerAndOpensATappedVillage() {
        // the launcher's MainActivity gathers the ad consent before the screen is opened
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Top50Activity activity = Robolectric.buildActivity(Top50Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_top50);
        Top50Adapter adapter = (Top50Adapter) list.getAdapter();
        // More than 20 items is taken as the sign that the list has loaded.
        waitUntil("the top 50", () -> adapter.getItemCount() > 20);

        List<Integer> ranks = new ArrayList<>();
        // Only Top50 items are collected, so the banner does not break the run of ranks.
        for (DataItem item : adapter.getCurrentList()) {
            if (item instanceof DataItem.Top50) {
                ranks.add(((DataItem.Top50) item).getTop50().positie());
            }
        }
        assertEquals(1, (int) ranks.get(0));
        // Each rank must be one more than the previous, e.g. 1, 2, 3 with nothing skipped.
        for (int i = 1; i < ranks.size(); i++) {
            assertEquals(ranks.get(i - 1) + 1, (int) ranks.get(i));
        }
        // The banner is a single shared instance, so equality with Banner.INSTANCE finds it at
        // index 3.
        assertEquals(DataItem.Banner.INSTANCE, adapter.getCurrentList().get(3));

        // rank 1 is the village with the most snow on the mountain
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("1", ((TextView) first.itemView.findViewById(R.id.position)).getText().toString());
        assertEquals("Zermatt", ((TextView) first.itemView.findViewById(R.id.oord)).getText().toString());
        assertEquals("250", ((TextView) first.itemView.findViewById(R.id.snowheight1)).getText().toString());

        first.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the village's id, 105, not its rank.
        assertEquals(105, started.getIntExtra("id", 0));
        // the ad banner after row 3
        waitForBanner(list, 3);
    }
}
