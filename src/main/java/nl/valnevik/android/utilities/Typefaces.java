/*
 * Caches Typeface objects by asset path, so each font file is loaded from assets only once per
 * process; all access is serialized on the cache.
 */
package nl.valnevik.android.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {

		private static final String TAG = "Typefaces";
		private static final Hashtable<String, Typeface> cache = new Hashtable<>();

		public static Typeface get(Context context, String assetPath) {
			synchronized (cache) {
				if (!cache.containsKey(assetPath)) {
					try {
						Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
						cache.put(assetPath, t);

					} catch (Exception e) {
						// Failures return null and are not cached, so a later call tries the load
						// again.
						Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
						return null;
					}
				}
				return cache.get(assetPath);
			}
		}
}
