/*
 * Exercises the news list on MainActivity's weather tab against the stub server. openWeatherTab
 * builds the activity from a launcher intent, switches tabs and waits for four items; the
 * assertions below show these are three articles and an ad banner. row scrolls a position into
 * view and returns its bound view, and pullToRefresh runs a refresh the way a finished pull
 * gesture would. The phone test covers the banner position, opening an article, refreshing after a
 * return and the banner with only two articles, while the tablet test checks the two-pane detail.
 */
package nl.valnevik.android.ui.news;

import static nl.valnevik.android.TestUtil.waitForBanner;
import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import nl.valnevik.android.NewsDetailActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.news.local.NewsLocalDataSource;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private ApiServer server;
    /**
     * Kept so the test can drive the activity through pause, stop and restart later.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by openWeatherTab; row reads it, so openWeatherTab must run first.
     */
    private RecyclerView news;

    @Before
    public void setUp() {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** MainActivity from its launcher, on the weather tab. */
    private MainActivity openWeatherTab() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_weather);
        // Runs the queued tab switch so the news fragment's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        news = activity.findViewById(R.id.news);
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 4);
        return activity;
    }

    /**
     * Idles the main looper, scrolls, then idles again so the row at that position is laid out and
     * bound; findViewHolderForAdapterPosition returns null for rows that are not laid out.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        news.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return news.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a completed pull does: the layout shows its spinner and calls its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.setRefreshing(true);
        // setRefreshing(true) alone does not call the listener, so the private mListener field is
        // read by reflection; this breaks if the library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listsTheNewsWithABannerOpensATappedArticleAndStillRefreshesAfterwards() throws Exception {
        MainActivity activity = openWeatherTab();
        // newest first, the banner at index 2; a row reports its article's id, not its position
        waitForBanner(news, 2);
        // With articles 303 and 302 at positions 0 and 1 and the banner at 2, position 3 is
        // article 301, which the intent's id confirms.
        row(3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(301, started.getIntExtra("id", 0));

        // back from the article, a pull to refresh asks the server again and its spinner stops
        controller.pause().stop().restart().start().resume();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) news.getParent();
        // Resuming starts a refresh of its own; waiting for it to end keeps it apart from the
        // pulled one.
        waitUntil("the refresh on resume", () -> !swipe.isRefreshing());
        // Records the request count, so the entry at this index is the first request sent after
        // the pull.
        int requests = server.requests().size();
        pullToRefresh(swipe);
        waitUntil("the pulled refresh", () -> !swipe.isRefreshing());
        assertEquals("GET /v1.6/weerbericht 200", server.requests().get(requests));

        // with two articles or fewer the banner comes last
        NewsListFragment list = (NewsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Feeds the list only the first two stored articles, read back from the local database.
        list.loadNews(NewsLocalDataSource.getInstance(DbModule.provideDatabase(activity.getApplication()))
                .loadList().toBlocking().first().subList(0, 2));
        assertEquals(3, news.getAdapter().getItemCount());
        assertTrue(row(2).findViewById(R.id.bannerHolder) != null);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletTheNewestArticleOpensBesideTheListOnceAndATapReplacesIt() {
        // With the sw600dp-land qualifier the activity has an extra content frame beside the list.
        MainActivity activity = openWeatherTab();
        assertNull("no favourites hint over the news", activity.findViewById(R.id.hint));
        // On opening, the newest article, 303, is placed in the extra frame without a tap.
        NewsDetailFragment detail = (NewsDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame);
        assertEquals(303, detail.getArguments().getInt("newsId"));

        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail = (NewsDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extra_content_frame);
        assertEquals(302, detail.getArguments().getInt("newsId"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
