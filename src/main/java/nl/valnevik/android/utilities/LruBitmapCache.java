/*
 * An LruCache keyed by image URL that serves as Volley's ImageCache, weighing each bitmap by its
 * pixel bytes.
 */
package nl.valnevik.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's ImageLoader, sized in bytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Bytes per row times rows. For example, a 100×100 ARGB_8888 bitmap is 400 × 100 = 40000,
        // so maxSize must be given in bytes.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * Three screens' worth of full-screen ARGB images.
     */
    public static int getCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // For example, 1080×1920 pixels at 4 bytes each is 8,294,400 bytes, and three times that
        // is 24,883,200.
        final int screenBytes = displayMetrics.widthPixels * displayMetrics.heightPixels * 4;
        return screenBytes * 3;
    }
}
