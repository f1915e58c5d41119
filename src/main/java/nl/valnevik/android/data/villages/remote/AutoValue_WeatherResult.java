/*
 * Makes a weather forecast row a Parcelable. writeToParcel writes its 30 string fields through the
 * getters in constructor order, and CREATOR reads 30 strings back in that same order into the
 * constructor. No marker records which field a value belongs to. Reordering, adding or removing
 * one field on either side therefore shifts every later value into the wrong field and leaves the
 * read count out of step with the write count.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_WeatherResult extends $AutoValue_WeatherResult {
  /**
   * Android locates this static field by the name CREATOR and calls it to rebuild instances from a
   * parcel.
   */
  public static final Parcelable.Creator<AutoValue_WeatherResult> CREATOR = new Parcelable.Creator<AutoValue_WeatherResult>() {
    @Override
    public AutoValue_WeatherResult createFromParcel(Parcel in) {
      // Same order as writeToParcel. Every field is required, so none carries a null flag.
      return new AutoValue_WeatherResult(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_WeatherResult[] newArray(int size) {
      // Only sizes the array; its slots stay null until the caller fills them.
      return new AutoValue_WeatherResult[size];
    }
  };

  AutoValue_WeatherResult(
      String weather_id,
      String code,
      String name,
      String country,
      String height,
      String heighttop,
      String date,
      String timefrom,
      String timeto,
      String freezinglevel,
      String maximumT,
      String minimumT,
      String TopmaximumT,
      String TopminimumT,
      String meanwind,
      String winddir,
      String windTop,
      String winddirTop,
      String precipitation,
      String precipitationTop,
      String pcpsnow,
      String pcpsnowTop,
      String snowcm,
      String snowcmTop,
      String iconfilename,
      String windiconfilename,
      String snowlevel,
      String windTopiconfilename,
      String windBft,
      String windTopBft) {
    // The order of this argument list sets the parcel order: weather_id is first, snowlevel is
    // 27th and windTopBft is 30th.
    super(weather_id, code, name, country, height, heighttop, date, timefrom, timeto, freezinglevel, maximumT, minimumT, TopmaximumT, TopminimumT, meanwind, winddir, windTop, winddirTop, precipitation, precipitationTop, pcpsnow, pcpsnowTop, snowcm, snowcmTop, iconfilename, windiconfilename, snowlevel, windTopiconfilename, windBft, windTopBft);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The first string written here is the first read back, so it lands in the weather_id
    // parameter.
    dest.writeString(getWeather_id());
    dest.writeString(getCode());
    dest.writeString(getName());
    dest.writeString(getCountry());
    dest.writeString(getHeight());
    dest.writeString(getHeighttop());
    dest.writeString(getDate());
    dest.writeString(getTimefrom());
    dest.writeString(getTimeto());
    dest.writeString(getFreezinglevel());
    dest.writeString(getMaximumT());
    dest.writeString(getMinimumT());
    dest.writeString(getTopmaximumT());
    dest.writeString(getTopminimumT());
    dest.writeString(getMeanwind());
    dest.writeString(getWinddir());
    dest.writeString(getWindTop());
    dest.writeString(getWinddirTop());
    dest.writeString(getPrecipitation());
    dest.writeString(getPrecipitationTop());
    dest.writeString(getPcpsnow());
    dest.writeString(getPcpsnowTop());
    dest.writeString(getSnowcm());
    dest.writeString(getSnowcmTop());
    dest.writeString(getIconfilename());
    dest.writeString(getWindiconfilename());
    // getSnowLevel supplies the 27th value, which createFromParcel passes back as the snowlevel
    // argument.
    dest.writeString(getSnowLevel());
    dest.writeString(getWindTopiconfilename());
    dest.writeString(getWindBft());
    // windTopBft is written last and read last; a field added after it must be appended at the end
    // of both lists.
    dest.writeString(getWindTopBft());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }
}
