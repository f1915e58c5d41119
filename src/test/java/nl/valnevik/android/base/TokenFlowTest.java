package nl.valnevik.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;

import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.weather.remote.WeatherMapsRemoteDataSource;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.HttpException;

/** BaseApi.wrapForApiToken through a remote data source, the real ApiService and its signing client. */
@RunWith(RobolectricTestRunner.class)
public class TokenFlowTest {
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
    public void getsATokenFirstRenewsItAfter401AndLogsOutOnASecond401() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesRepository prefs = new PreferencesRepository(app);
        ApiService service = ApiUtil.createService(ApiService.class, "https://api.snowreport.example/v1.6/", app);
        WeatherMapsRemoteDataSource remote = WeatherMapsRemoteDataSource.getInstance(service, prefs);
        String anonymous = "GET /v1.6/apitoken/" + prefs.getUuid() + " 200";

        // no token yet: an anonymous one is fetched first
        assertEquals(2, remote.getMaps().toBlocking().single().getMaps().size());
        assertEquals(Arrays.asList(anonymous, "GET /v1.6/sneeuwkaarten 200"), server.requests());
        String first = prefs.getApiToken();

        // the server no longer takes the stored token: 401, a new anonymous token, one retry
        server.expireTokens();
        remote.getMaps().toBlocking().single();
        assertEquals(Arrays.asList("GET /v1.6/sneeuwkaarten 401", anonymous, "GET /v1.6/sneeuwkaarten 200"),
                server.requests().subList(2, 5));
        assertNotEquals(first, prefs.getApiToken());

        // a signed-in user's expired token is refreshed (signed GET apitoken) before the request
        prefs.setUserId(1);
        prefs.setApiToken("20000101000000", server.issueToken(prefs.getUuid(), 1));
        remote.getMaps().toBlocking().single();
        assertEquals(Arrays.asList("GET /v1.6/apitoken 200", "GET /v1.6/sneeuwkaarten 200"), server.requests().subList(5, 7));

        // a token the server rejects, also for the refresh, logs the user out
        prefs.setApiToken("29991231235959", "unknown");
        try {
            remote.getMaps().toBlocking().single();
            fail("expected a 401");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertEquals(Arrays.asList("GET /v1.6/sneeuwkaarten 401", "GET /v1.6/apitoken 401"), server.requests().subList(7, 9));
        assertEquals(0, prefs.getUserId());
        assertEquals("", prefs.getApiToken());
    }
}
