/*
 * Checks how AppLinkHandler sorts incoming links: the site root, a village by number, a village by
 * path and a weather news item. A non-numeric id and an unknown path both give InvalidUri.
 */
package nl.valnevik.android.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLinkHandlerTest {

    @Test
    public void routesEachKindOfLink() {
        assertSame(HomePage.INSTANCE, AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/")));
        // A numeric last segment under /d/ becomes a VillageId.
        assertEquals(new VillageId(12), AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/d/x/12")));
        assertSame(InvalidUri.INSTANCE, AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/d/x/abc")));
        // The path moves to the API host and the query string is dropped.
        assertEquals(new VillageUri(Uri.parse("https://api.winterapp.example/dorp/oostenrijk/ischgl")),
                AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/dorp/oostenrijk/ischgl?x=1")));
        assertEquals(new WeatherNewsUri(Uri.parse("https://api.winterapp.example/weerberichten/5")),
                AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/weerberichten/5")));
        assertSame(InvalidUri.INSTANCE, AppLinkHandler.handleIncomingLink(Uri.parse("https://skiapp.example/other")));
    }
}
