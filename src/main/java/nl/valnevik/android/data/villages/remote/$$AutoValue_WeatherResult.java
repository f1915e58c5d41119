/*
 * Holds one weather record of thirty text values, rejects any null, and gives the record value
 * semantics. The constructor checks and stores each value in declaration order. The accessors
 * return the stored fields and carry JSON key names. toString, equals and hashCode all walk the
 * same thirty fields in that same order. Every value, including ones that look numeric such as
 * heights or temperatures, stays an unparsed String.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

/**
 * Implements every accessor of WeatherResult plus value equality. Being abstract with a
 * package-private constructor, it is only instantiated through a subclass in this package.
 */
abstract class $$AutoValue_WeatherResult extends WeatherResult {
  /**
   * Takes the thirty values in the order the fields are declared. All of them are Strings, so the
   * compiler cannot catch two swapped positional arguments; keep callers' argument order in step
   * with this list.
   */
  $$AutoValue_WeatherResult(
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
      String topmaximumT,
      String topminimumT,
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
      String snowLevel,
      String windTopiconfilename,
      String windBft,
      String windTopBft
  ) {
    // Each value is checked just before it is stored, so the first null in parameter order decides
    // the message. For example, with both code and name null, the message is "Null code" and name
    // is never checked.
    if (weather_id == null) {
      throw new NullPointerException("Null weather_id");
    }
    this.weather_id = weather_id;
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
    if (height == null) {
      throw new NullPointerException("Null height");
    }
    this.height = height;
    if (heighttop == null) {
      throw new NullPointerException("Null heighttop");
    }
    this.heighttop = heighttop;
    if (date == null) {
      throw new NullPointerException("Null date");
    }
    this.date = date;
    if (timefrom == null) {
      throw new NullPointerException("Null timefrom");
    }
    this.timefrom = timefrom;
    if (timeto == null) {
      throw new NullPointerException("Null timeto");
    }
    this.timeto = timeto;
    if (freezinglevel == null) {
      throw new NullPointerException("Null freezinglevel");
    }
    this.freezinglevel = freezinglevel;
    if (maximumT == null) {
      throw new NullPointerException("Null maximumT");
    }
    this.maximumT = maximumT;
    if (minimumT == null) {
      throw new NullPointerException("Null minimumT");
    }
    this.minimumT = minimumT;
    if (topmaximumT == null) {
      throw new NullPointerException("Null topmaximumT");
    }
    this.topmaximumT = topmaximumT;
    if (topminimumT == null) {
      throw new NullPointerException("Null topminimumT");
    }
    this.topminimumT = topminimumT;
    if (meanwind == null) {
      throw new NullPointerException("Null meanwind");
    }
    this.meanwind = meanwind;
    if (winddir == null) {
      throw new NullPointerException("Null winddir");
    }
    this.winddir = winddir;
    if (windTop == null) {
      throw new NullPointerException("Null windTop");
    }
    this.windTop = windTop;
    if (winddirTop == null) {
      throw new NullPointerException("Null winddirTop");
    }
    this.winddirTop = winddirTop;
    if (precipitation == null) {
      throw new NullPointerException("Null precipitation");
    }
    this.precipitation = precipitation;
    if (precipitationTop == null) {
      throw new NullPointerException("Null precipitationTop");
    }
    this.precipitationTop = precipitationTop;
    if (pcpsnow == null) {
      throw new NullPointerException("Null pcpsnow");
    }
    this.pcpsnow = pcpsnow;
    if (pcpsnowTop == null) {
      throw new NullPointerException("Null pcpsnowTop");
    }
    this.pcpsnowTop = pcpsnowTop;
    if (snowcm == null) {
      throw new NullPointerException("Null snowcm");
    }
    this.snowcm = snowcm;
    if (snowcmTop == null) {
      throw new NullPointerException("Null snowcmTop");
    }
    this.snowcmTop = snowcmTop;
    if (iconfilename == null) {
      throw new NullPointerException("Null iconfilename");
    }
    this.iconfilename = iconfilename;
    if (windiconfilename == null) {
      throw new NullPointerException("Null windiconfilename");
    }
    this.windiconfilename = windiconfilename;
    if (snowLevel == null) {
      throw new NullPointerException("Null snowLevel");
    }
    this.snowLevel = snowLevel;
    if (windTopiconfilename == null) {
      throw new NullPointerException("Null windTopiconfilename");
    }
    this.windTopiconfilename = windTopiconfilename;
    if (windBft == null) {
      throw new NullPointerException("Null windBft");
    }
    this.windBft = windBft;
    if (windTopBft == null) {
      throw new NullPointerException("Null windTopBft");
    }
    // Once this last assignment runs, every field is non-null. equals and hashCode rely on that
    // when they call methods on the fields without null checks.
    this.windTopBft = windTopBft;
  }

  /**
   * All fields are final and set once in the constructor, so an instance never changes and its
   * hash code stays stable while it sits in a hashed collection.
   */
  private final String weather_id;
  private final String code;
  private final String name;
  private final String country;
  private final String height;
  private final String heighttop;
  private final String date;
  private final String timefrom;
  private final String timeto;
  private final String freezinglevel;
  private final String maximumT;
  private final String minimumT;
  private final String topmaximumT;
  private final String topminimumT;
  private final String meanwind;
  private final String winddir;
  private final String windTop;
  private final String winddirTop;
  private final String precipitation;
  private final String precipitationTop;
  private final String pcpsnow;
  private final String pcpsnowTop;
  private final String snowcm;
  private final String snowcmTop;
  private final String iconfilename;
  private final String windiconfilename;
  private final String snowLevel;
  private final String windTopiconfilename;
  private final String windBft;
  private final String windTopBft;

  @Json(name = "weather_id")
  @Override public String getWeather_id() {
    return weather_id;
  }

  @Json(name = "code")
  @Override public String getCode() {
    return code;
  }

  @Json(name = "name")
  @Override public String getName() {
    return name;
  }

  @Json(name = "country")
  @Override public String getCountry() {
    return country;
  }

  @Json(name = "height")
  @Override public String getHeight() {
    return height;
  }

  @Json(name = "heighttop")
  @Override public String getHeighttop() {
    return heighttop;
  }

  @Json(name = "date")
  @Override public String getDate() {
    return date;
  }

  @Json(name = "timefrom")
  @Override public String getTimefrom() {
    return timefrom;
  }

  @Json(name = "timeto")
  @Override public String getTimeto() {
    return timeto;
  }

  @Json(name = "freezinglevel")
  @Override public String getFreezinglevel() {
    return freezinglevel;
  }

  @Json(name = "maximumT")
  @Override public String getMaximumT() {
    return maximumT;
  }

  @Json(name = "minimumT")
  @Override public String getMinimumT() {
    return minimumT;
  }

  /**
   * The key here starts with a capital T, "TopmaximumT", while the field and accessor use a
   * lowercase t. Changing the casing changes which key the annotation names.
   */
  @Json(name = "TopmaximumT")
  @Override public String getTopmaximumT() {
    return topmaximumT;
  }

  /**
   * Same capital-T key casing as the entry above, here for "TopminimumT".
   */
  @Json(name = "TopminimumT")
  @Override public String getTopminimumT() {
    return topminimumT;
  }

  @Json(name = "meanwind")
  @Override public String getMeanwind() {
    return meanwind;
  }

  @Json(name = "winddir")
  @Override public String getWinddir() {
    return winddir;
  }

  @Json(name = "windTop")
  @Override public String getWindTop() {
    return windTop;
  }

  @Json(name = "winddirTop")
  @Override public String getWinddirTop() {
    return winddirTop;
  }

  @Json(name = "precipitation")
  @Override public String getPrecipitation() {
    return precipitation;
  }

  @Json(name = "precipitationTop")
  @Override public String getPrecipitationTop() {
    return precipitationTop;
  }

  @Json(name = "pcpsnow")
  @Override public String getPcpsnow() {
    return pcpsnow;
  }

  @Json(name = "pcpsnowTop")
  @Override public String getPcpsnowTop() {
    return pcpsnowTop;
  }

  @Json(name = "snowcm")
  @Override public String getSnowcm() {
    return snowcm;
  }

  @Json(name = "snowcmTop")
  @Override public String getSnowcmTop() {
    return snowcmTop;
  }

  @Json(name = "iconfilename")
  @Override public String getIconfilename() {
    return iconfilename;
  }

  @Json(name = "windiconfilename")
  @Override public String getWindiconfilename() {
    return windiconfilename;
  }

  /**
   * The key is all lowercase, "snowlevel", unlike the camel-case field snowLevel. toString still
   * prints the field name.
   */
  @Json(name = "snowlevel")
  @Override public String getSnowLevel() {
    return snowLevel;
  }

  @Json(name = "windTopiconfilename")
  @Override public String getWindTopiconfilename() {
    return windTopiconfilename;
  }

  @Json(name = "windBft")
  @Override public String getWindBft() {
    return windBft;
  }

  @Json(name = "windTopBft")
  @Override public String getWindTopBft() {
    return windTopBft;
  }

  /**
   * Prints the name WeatherResult, not this class's own name, then each field as name=value in
   * declaration order. It uses field names rather than JSON keys, and values appear raw without
   * quotes.
   */
  @Override public String toString() {
    return "WeatherResult{"
        + "weather_id=" + weather_id + ", "
        + "code=" + code + ", "
        + "name=" + name + ", "
        + "country=" + country + ", "
        + "height=" + height + ", "
        + "heighttop=" + heighttop + ", "
        + "date=" + date + ", "
        + "timefrom=" + timefrom + ", "
        + "timeto=" + timeto + ", "
        + "freezinglevel=" + freezinglevel + ", "
        + "maximumT=" + maximumT + ", "
        + "minimumT=" + minimumT + ", "
        + "topmaximumT=" + topmaximumT + ", "
        + "topminimumT=" + topminimumT + ", "
        + "meanwind=" + meanwind + ", "
        + "winddir=" + winddir + ", "
        + "windTop=" + windTop + ", "
        + "winddirTop=" + winddirTop + ", "
        + "precipitation=" + precipitation + ", "
        + "precipitationTop=" + precipitationTop + ", "
        + "pcpsnow=" + pcpsnow + ", "
        + "pcpsnowTop=" + pcpsnowTop + ", "
        + "snowcm=" + snowcm + ", "
        + "snowcmTop=" + snowcmTop + ", "
        + "iconfilename=" + iconfilename + ", "
        + "windiconfilename=" + windiconfilename + ", "
        + "snowLevel=" + snowLevel + ", "
        + "windTopiconfilename=" + windTopiconfilename + ", "
        + "windBft=" + windBft + ", "
        + "windTopBft=" + windTopBft
        + "}";
  }

  @Override public boolean equals(Object o) {
    // The identity check skips comparing all thirty strings when an object is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // Accepts any WeatherResult, not just this class, and reads the other side through its
    // accessors. Another implementation with equal accessor values therefore compares equal.
    if (o instanceof WeatherResult) {
      WeatherResult that = (WeatherResult) o;
      // Compares field by field in declaration order and stops at the first mismatch. This side's
      // fields are never null, and String.equals returns false when the other accessor returns
      // null.
      return (this.weather_id.equals(that.getWeather_id()))
           && (this.code.equals(that.getCode()))
           && (this.name.equals(that.getName()))
           && (this.country.equals(that.getCountry()))
           && (this.height.equals(that.getHeight()))
           && (this.heighttop.equals(that.getHeighttop()))
           && (this.date.equals(that.getDate()))
           && (this.timefrom.equals(that.getTimefrom()))
           && (this.timeto.equals(that.getTimeto()))
           && (this.freezinglevel.equals(that.getFreezinglevel()))
           && (this.maximumT.equals(that.getMaximumT()))
           && (this.minimumT.equals(that.getMinimumT()))
           && (this.topmaximumT.equals(that.getTopmaximumT()))
           && (this.topminimumT.equals(that.getTopminimumT()))
           && (this.meanwind.equals(that.getMeanwind()))
           && (this.winddir.equals(that.getWinddir()))
           && (this.windTop.equals(that.getWindTop()))
           && (this.winddirTop.equals(that.getWinddirTop()))
           && (this.precipitation.equals(that.getPrecipitation()))
           && (this.precipitationTop.equals(that.getPrecipitationTop()))
           && (this.pcpsnow.equals(that.getPcpsnow()))
           && (this.pcpsnowTop.equals(that.getPcpsnowTop()))
           && (this.snowcm.equals(that.getSnowcm()))
           && (this.snowcmTop.equals(that.getSnowcmTop()))
           && (this.iconfilename.equals(that.getIconfilename()))
           && (this.windiconfilename.equals(that.getWindiconfilename()))
           && (this.snowLevel.equals(that.getSnowLevel()))
           && (this.windTopiconfilename.equals(that.getWindTopiconfilename()))
           && (this.windBft.equals(that.getWindBft()))
           && (this.windTopBft.equals(that.getWindTopBft()));
    }
    // Anything that is not a WeatherResult, including null, fails the instanceof test and lands
    // here.
    return false;
  }

  /**
   * Combines the thirty field hashes in declaration order: multiply the running value by 1000003,
   * then XOR in the next field's hash, with int overflow wrapping silently. Example: starting from
   * 1, the first step gives 1000003, and a weather_id of "a" (hash 97) XORs that to 999970. Equal
   * fields always give equal hashes, which matches equals.
   */
  @Override public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= weather_id.hashCode();
    h$ *= 1000003;
    h$ ^= code.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= country.hashCode();
    h$ *= 1000003;
    h$ ^= height.hashCode();
    h$ *= 1000003;
    h$ ^= heighttop.hashCode();
    h$ *= 1000003;
    h$ ^= date.hashCode();
    h$ *= 1000003;
    h$ ^= timefrom.hashCode();
    h$ *= 1000003;
    h$ ^= timeto.hashCode();
    h$ *= 1000003;
    h$ ^= freezinglevel.hashCode();
    h$ *= 1000003;
    h$ ^= maximumT.hashCode();
    h$ *= 1000003;
    h$ ^= minimumT.hashCode();
    h$ *= 1000003;
    h$ ^= topmaximumT.hashCode();
    h$ *= 1000003;
    h$ ^= topminimumT.hashCode();
    h$ *= 1000003;
    h$ ^= meanwind.hashCode();
    h$ *= 1000003;
    h$ ^= winddir.hashCode();
    h$ *= 1000003;
    h$ ^= windTop.hashCode();
    h$ *= 1000003;
    h$ ^= winddirTop.hashCode();
    h$ *= 1000003;
    h$ ^= precipitation.hashCode();
    h$ *= 1000003;
    h$ ^= precipitationTop.hashCode();
    h$ *= 1000003;
    h$ ^= pcpsnow.hashCode();
    h$ *= 1000003;
    h$ ^= pcpsnowTop.hashCode();
    h$ *= 1000003;
    h$ ^= snowcm.hashCode();
    h$ *= 1000003;
    h$ ^= snowcmTop.hashCode();
    h$ *= 1000003;
    h$ ^= iconfilename.hashCode();
    h$ *= 1000003;
    h$ ^= windiconfilename.hashCode();
    h$ *= 1000003;
    h$ ^= snowLevel.hashCode();
    h$ *= 1000003;
    h$ ^= windTopiconfilename.hashCode();
    h$ *= 1000003;
    h$ ^= windBft.hashCode();
    h$ *= 1000003;
    h$ ^= windTopBft.hashCode();
    // Each field's position sets how many multiplications follow it. Swapping values between two
    // fields therefore usually changes the result, and reordering the steps would change every
    // hash.
    return h$;
  }

}
