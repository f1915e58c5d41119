/*
 * Declares the list-of-maps value read from the remote response and provides the Moshi adapter
 * that decodes it from the sneeuwkaarten key.
 */
package nl.valnevik.android.data.weather.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class MapsResultList {

    @Json(name = "sneeuwkaarten")
    public abstract List<WeatherMap> getMaps();

    public static JsonAdapter<MapsResultList> jsonAdapter(Moshi instance) {
        return new AutoValue_MapsResultList.MoshiJsonAdapter(instance);
    }

}
