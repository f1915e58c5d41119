/*
 * Declares one weather map entry made of a description, two coordinate lists and three URL
 * strings. It also gives a factory for the Moshi adapter that reads the entry from JSON, with the
 * description taken from omschrijving.
 */
package nl.valnevik.android.data.weather.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class WeatherMap {

    @SuppressWarnings("unused")
    @Json(name = "omschrijving")
    public abstract String description();

    public abstract List<Double> SW_latlng();
    public abstract List<Double> NE_latlng();

    public abstract String url();
    public abstract String url_groot();
    public abstract String url_datumbalk();

    public static JsonAdapter<WeatherMap> jsonAdapter(Moshi instance) {
        return new AutoValue_WeatherMap.MoshiJsonAdapter(instance);
    }

}
