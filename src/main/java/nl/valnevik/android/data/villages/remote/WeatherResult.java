/*
 * Immutable weather forecast entry, read from JSON with every key mapped onto a getter by @Json.
 * Every value is a String, including temperatures, wind, snow and heights, so callers must parse
 * any number themselves. Many fields come in pairs, one plain and one marked Top, such as maximumT
 * and TopmaximumT or snowcm and snowcmTop. height and heighttop form a similar pair. VillageResult
 * stores these inside the maps of its weer list.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class WeatherResult implements Parcelable {

  @Json(name = "country") public abstract String getCountry();

  @Json(name = "weather_id") public abstract String getWeather_id();

  @Json(name = "iconfilename") public abstract String getIconfilename();

  @Json(name = "name") public abstract String getName();

  @Json(name = "timefrom") public abstract String getTimefrom();

  @Json(name = "timeto") public abstract String getTimeto();

  @Json(name = "maximumT") public abstract String getMaximumT();

  @Json(name = "minimumT") public abstract String getMinimumT();

  @Json(name = "pcpsnow") public abstract String getPcpsnow();

  @Json(name = "windBft") public abstract String getWindBft();

  @Json(name = "precipitation") public abstract String getPrecipitation();

  @Json(name = "freezinglevel") public abstract String getFreezinglevel();

  @Json(name = "winddir") public abstract String getWinddir();

  @Json(name = "windiconfilename") public abstract String getWindiconfilename();

  @Json(name = "snowlevel") public abstract String getSnowLevel();

  @Json(name = "meanwind") public abstract String getMeanwind();

  @Json(name = "snowcm") public abstract String getSnowcm();

  @Json(name = "date") public abstract String getDate();

  @Json(name = "windTop") public abstract String getWindTop();

  @Json(name = "windTopBft") public abstract String getWindTopBft();

  @Json(name = "snowcmTop") public abstract String getSnowcmTop();

  @Json(name = "winddirTop") public abstract String getWinddirTop();

  @Json(name = "windTopiconfilename") public abstract String getWindTopiconfilename();

  /**
   * This JSON key and TopminimumT begin with a capital T, unlike the other camelCase keys. Moshi
   * matches names by exact case, so the annotation must keep that spelling for the value to be
   * filled.
   */
  @Json(name = "TopmaximumT") public abstract String getTopmaximumT();

  @Json(name = "TopminimumT") public abstract String getTopminimumT();

  @Json(name = "pcpsnowTop") public abstract String getPcpsnowTop();

  @Json(name = "precipitationTop") public abstract String getPrecipitationTop();

  @Json(name = "code") public abstract String getCode();

  @Json(name = "height") public abstract String getHeight();

  @Json(name = "heighttop") public abstract String getHeighttop();

  public static JsonAdapter<WeatherResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_WeatherResult.MoshiJsonAdapter(moshi);
  }
}
