/*
 * Immutable value for one comment on a photo, read from JSON. No accessor carries a @Json rename,
 * so each JSON key must match its accessor name exactly. jsonAdapter gives Moshi the adapter that
 * builds instances, and the type is Parcelable. PhotoResult holds a list of these.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class CommentResult implements Parcelable {

    public abstract String app_fotos_reacties_id();
    public abstract String gebruikers_id();
    public abstract String datum_reactie();
    public abstract String reactie();
    public abstract String naam();
    public abstract String parentCommentId();
    public abstract int niveau();
    public abstract boolean kan_verwijderen();
    public abstract String profile_picture();
    public abstract String photo();

    public static JsonAdapter<CommentResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_CommentResult.MoshiJsonAdapter(moshi);
    }
}
