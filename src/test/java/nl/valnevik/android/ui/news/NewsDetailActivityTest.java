/*
 * Opens NewsDetailActivity for article 303 against the stub server and checks the title, body
 * HTML, share intent, comment list and deleting one's own comment. The single test first stores an
 * API token for user 1 and fills the local news store by running the news repository's update, so
 * the activity starts with a logged-in user and stored news. Each test gets a fresh server in
 * setUp, and tearDown closes it.
 */
package nl.valnevik.android.ui.news;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.NewsDetailActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.news.NewsRepository;
import nl.valnevik.android.data.news.local.NewsLocalDataSource;
import nl.valnevik.android.data.news.remote.NewsRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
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
    public void showsTheArticleWithItsCommentsAndDeletesAnOwnComment() {
        // logged in as user 1, with the news the list has stored
        Application app = RuntimeEnvironment.getApplication();
        PreferencesRepository prefs = new PreferencesRepository(app);
        // The token's expiry is written as a UTC timestamp in yyyyMMddHHmmss form, whatever the
        // test machine's zone.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The expiry is now plus 3600_000 ms, one hour ahead, and the server issues the token for
        // this device's uuid and user 1.
        prefs.setApiToken(utc.format(new Date(System.currentTimeMillis() + 3600_000)), server.issueToken(prefs.getUuid(), 1));
        prefs.setUserId(1);
        // The update runs against the stub base URL, and toBlocking().subscribe() waits for it to
        // finish, so the store is filled before the activity is built.
        new NewsRepository(NewsLocalDataSource.getInstance(DbModule.provideDatabase(app)), NewsRemoteDataSource.getInstance(
                ApiUtil.createService(ApiService.class, "https://api.snowapp.example/v1.6/", app), prefs))
                .update().toBlocking().subscribe();

        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("id", 303)).setup().get();
        TextView title = activity.findViewById(R.id.news_detail_title);
        // The title is filled in asynchronously, so the test polls until it holds the article's
        // headline.
        waitUntil("the article", () -> "Flink wat sneeuw op komst".equals(title.getText().toString()));
        assertEquals("Flink wat sneeuw op komst", activity.getSupportActionBar().getTitle());
        // The WebView shadow records the last loadDataWithBaseURL call, which carries the article
        // body as HTML.
        String page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>Een koufront brengt vanaf donderdag"));

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        // The started activity is a chooser that wraps the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text begins with the headline and ends with the article's path and id, 303.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Flink wat sneeuw op komst ("));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/weerberichten/303"));

        RecyclerView comments = activity.findViewById(R.id.news_comments);
        // Comments load separately from the article, so the test waits again until both are
        // present.
        waitUntil("the comments", () -> comments.getAdapter().getItemCount() == 2);
        // The count label switches between plural and singular, shown here with 2 and again with 1
        // after the deletion.
        assertEquals(" • 2 comments", ((TextView) activity.findViewById(R.id.num_comments)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_comments_placeholder).getVisibility());

        // only the own comment (702, the reply) can be deleted
        View own = comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_comment);
        // Row 0 holds another user's comment, so its delete control stays hidden.
        assertEquals(View.GONE, comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_comment).getVisibility());
        // Tapping delete opens a confirmation dialog, whose positive button the next line presses.
        own.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the deleted comment", () -> comments.getAdapter().getItemCount() == 1);
        // Checks the stub server as well as the list, so the deletion must have reached the API.
        assertEquals(1, server.newsComments(303).size());
        assertEquals(" • 1 comment", ((TextView) activity.findViewById(R.id.num_comments)).getText().toString());
    }
}
