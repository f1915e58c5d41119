/*
 * Immutable offer block for a village: intro text, two intro links and the list of lodgings. Each
 * value is read through a @Json name that maps a JSON key onto a getter. VillageResult reads one
 * of these from its aanbod key.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

@AutoValue
public abstract class OfferResult implements Parcelable {
    @Json(name = "intro") public abstract String getIntro();

    @Json(name = "intro_link") public abstract String getIntroLink();

    @Json(name = "intro_link_tui_page") public abstract String getIntroPageLink();

    @Json(name = "accommodaties") public abstract List<LodgingResult> getLodging();

    public static JsonAdapter<OfferResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_OfferResult.MoshiJsonAdapter(moshi);
    }

}
