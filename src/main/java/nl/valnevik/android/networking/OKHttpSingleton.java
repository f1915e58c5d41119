/*
 * Lazily builds one shared OkHttpClient on the first call and returns that same instance
 * afterwards. The client logs through Timber at body level and uses 20-second connect and read
 * timeouts. When the app cache directory exists, it also gets a disk response cache of up to 50
 * MiB in a subfolder of that directory.
 */
package nl.valnevik.android.networking;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public class OKHttpSingleton {
    private static OkHttpClient client;
    private static final long HTTP_CONNECTION_TIMEOUT = 20;
    private static final long HTTP_READ_TIMEOUT = 20;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the upper bound OkHttp keeps the cache under.
     */
    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 50 * 1024 * 1024;

    private OKHttpSingleton() {
    }

    public static OkHttpClient getOkHttpClient(final Context context) {
        // Only the first call's context is used; later callers get the existing client whatever
        // context they pass.
        if (client == null) {
            HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor(message -> Timber.tag("Okhttp").d(message));
            // BODY level logs request and response lines, headers and full bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(HTTP_CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS);

            File cacheLoc = context.getApplicationContext().getCacheDir();
            // When getCacheDir returns null, the client is built with no response cache.
            if (null != cacheLoc) {
                // add a subdirectory for the HTTP response disk cache
                cacheLoc = new File(cacheLoc, "HttpResponseCache");
                // create if necessary
                if (!cacheLoc.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cacheLoc.mkdirs();
                }
                builder.cache(new Cache(cacheLoc, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE));
            }
            client = builder.build();
        }
        return client;
    }
}
