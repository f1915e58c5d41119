/*
 * Describes one row of favorieten_webcams: a webcam URL tied to a village by oord_id, with a sort
 * position. It also has a Cursor mapper and a Builder that fills ContentValues.
 */
package nl.valnevik.android.data.villages.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.auto.value.AutoValue;

import rx.functions.Func1;

@AutoValue
public abstract class WebCam {

    public static final String TABLE = "favorieten_webcams";

    public static final String _ID = "_id";
    public static final String URL = "url";
    public static final String OORD_ID = "oord_id";
    public static final String SORT = "sort";

    // FIELDS
    public abstract long _id();

    public abstract String url();

    public abstract int oord_id();

    /**
     * Zero-based position of the URL in the received list.
     */
    public abstract int sort();

    public static Func1<Cursor, WebCam> mapper() {
        return AutoValue_WebCam.MAPPER;
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();


        public Builder _id(long _id) {
            values.put(_ID, _id);
            return this;
        }

        public Builder url(String url) {
            values.put(URL, url);
            return this;
        }

        public Builder oord_id(int oord_id) {
            values.put(OORD_ID, oord_id);
            return this;
        }

        public Builder sort(int sort) {
            values.put(SORT, sort);
            return this;
        }

        /**
         * Returns the builder's own ContentValues, not a copy.
         */
        public ContentValues build() {
            return values;
        }

    }
}
