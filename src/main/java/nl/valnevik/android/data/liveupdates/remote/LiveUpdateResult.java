package nl.valnevik.android.data.liveupdates.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

import nl.valnevik.android.data.villages.remote.CommentResult;

/**
 * Model for one received live update. IDs and likes arrive as strings and are parsed with
 * Integer.parseInt when saved.
 */
abstract public class LiveUpdateResult {

    /**
     * Returns the generated adapter that maps this class to and from JSON.
     */
    public static JsonAdapter<LiveUpdateResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_LiveUpdateResult.MoshiJsonAdapter(moshi);
    }

    abstract public String app_fotos_id();

    abstract public String dorpen_id();

    abstract public String message();

    abstract public String datum_foto();

    abstract public String dorpnaam();

    // This is likes, not to be confused with liked
    abstract public String likes();

    // This is liked, not to be confused with likes
    abstract public Boolean liked();

    abstract public String naam();

    abstract public String url_thumbnail();

    abstract public String url();

    // The reacties array contains CommentResult structures, so it needs to be parsed by Moshi too using another Moshi model
    @Json(name = "reacties")
    abstract public List<CommentResult> comments();

}
