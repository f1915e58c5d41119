/*
 * Immutable description of one lodging offer, read from JSON. Each @Json name maps a JSON key onto
 * a getter with a different name. bedrag is the only int and skipasincl the only boolean; the
 * other single values stay Strings, while fotos and usps are lists. OfferResult carries a list of
 * these under accommodaties.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

@AutoValue
public abstract class LodgingResult implements Parcelable {
    @Json(name = "bedrag") public abstract int getBedrag();

    @Json(name = "beoordeling") public abstract String getBeoordeling();

    @Json(name = "dagen") public abstract String getDagen();

    @Json(name = "link") public abstract String getLink();

    @Json(name = "naam") public abstract String getNaam();

    @Json(name = "fotos") public abstract List<LodgingPhotoResult> getPhotos();

    @Json(name = "skipasincl") public abstract boolean getSkipasincl();

    @Json(name = "sterren") public abstract String getSterren();

    @Json(name = "tekst") public abstract String getTekst();

    @Json(name = "usps") public abstract List<String> getUsps();

    public static JsonAdapter<LodgingResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_LodgingResult.MoshiJsonAdapter(moshi);
    }

}
