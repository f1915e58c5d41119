/*
 * Immutable photo record with its text, like count and comments, read from JSON. The keys match
 * the accessor names, except reacties, which fills comments(). likes is a String while liked is a
 * boolean, so callers must parse the count themselves.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

@AutoValue
public abstract class PhotoResult implements Parcelable {
    public abstract String app_fotos_id();

    public abstract String url();

    public abstract String message();

    public abstract String likes();

    public abstract String naam();

    public abstract boolean liked();

    public abstract String datetime();

    @Json(name = "reacties")
    public abstract List<CommentResult> comments();

    public static JsonAdapter<PhotoResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_PhotoResult.MoshiJsonAdapter(moshi);
    }
}
