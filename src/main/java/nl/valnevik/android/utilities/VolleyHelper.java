/*
 * Holds the process-wide Volley RequestQueue and ImageLoader, built once by init and served by
 * static getters that throw IllegalStateException until then. It also tracks whether the API token
 * is in flux. Each listener added with registerListener is notified once when
 * setTokenVolatility(false) is called, and the list is then emptied.
 */
package nl.valnevik.android.utilities;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VolleyHelper {
    private static VolleyHelper instance = null;
    public static boolean mTokenisVolatile;
    public interface TokenHasSettledListener {
        void onTokenHasSettled();
    }
    private static final List<TokenHasSettledListener> registeredListeners = new ArrayList<TokenHasSettledListener>();
    public static void registerListener(TokenHasSettledListener listener) {
        // Duplicates by equals are skipped, so a listener is notified at most once per settle.
        if (!registeredListeners.contains(listener)) registeredListeners.add(listener);
    }
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static final String TAG = "VolleyHelper";

    private VolleyHelper(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The device's language code is handed to OkHttpStack, and the queue is built on the
        // application context that init passes in.
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack(locale.getLanguage()));
        mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(LruBitmapCache.getCacheSize(context)));
        // The loader waits 20 ms to batch image responses before delivering them.
        mImageLoader.setBatchedResponseDelay(20);
    }
    public static void init(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context.getApplicationContext());
        }
    }
    public static RequestQueue getRequestQueue() throws IllegalStateException {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }
    public static ImageLoader getImageLoader() throws IllegalStateException {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
    public static void setTokenVolatility(boolean volatility) {
        mTokenisVolatile = volatility;
        // Only setting false notifies; setting true just raises the flag. Clearing after the loop
        // makes each registration one-shot.
        if (volatility == false && !registeredListeners.isEmpty()) {
            for (TokenHasSettledListener listener : registeredListeners) {
                listener.onTokenHasSettled();
            }
            registeredListeners.clear();
        }
    }
}
