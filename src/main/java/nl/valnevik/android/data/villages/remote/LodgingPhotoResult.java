/*
 * Immutable set of three image strings for one lodging photo, read from the JSON keys mini,
 * regular and thumb. LodgingResult holds a list of these under fotos.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class LodgingPhotoResult implements Parcelable {
    public abstract String mini();

    public abstract String regular();

    public abstract String thumb();

    public static JsonAdapter<LodgingPhotoResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_LodgingPhotoResult.MoshiJsonAdapter(moshi);
    }
}
