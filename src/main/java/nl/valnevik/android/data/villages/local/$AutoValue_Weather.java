/*
 * Holds one immutable record of 28 values: a long `_id`, two ints and 25 strings, stored once by
 * the constructor and never reassigned. The constructor rejects a null string before the object
 * exists, so every string accessor, `equals` and `hashCode` can call methods on the fields without
 * null checks. Each accessor implements an abstract accessor of `Weather` by returning its field.
 * `toString`, `equals` and `hashCode` all walk the fields in declaration order. The class is
 * abstract, so instances come only from a concrete subclass calling this constructor.
 */
package nl.valnevik.android.data.villages.local;

/**
 * Extending `Weather` is what lets `equals` compare against any `Weather` through its accessors
 * rather than reading this class's private fields.
 */
abstract class $AutoValue_Weather extends Weather {

  /**
   * The only long field; `hashCode` folds its high and low 32 bits together instead of truncating,
   * so ids that differ only above bit 31 usually still hash differently.
   */
  private final long _id;
  /**
   * The two int fields are stored without validation, so zero, negative and repeated values are
   * all accepted and compared with `==`.
   */
  private final int oord_id;
  private final int weer_code;
  /**
   * From here to the last field, every value is a `String` that the constructor guarantees is
   * non-null; an empty string is accepted and kept as given.
   */
  private final String weer_height;
  private final String weer_heighttop;
  private final String weer_date;
  private final String weer_switchday;
  private final String weer_freezinglevel;
  private final String weer_maximumt;
  private final String weer_minimumt;
  private final String weer_topmaximumt;
  private final String weer_topminimumt;
  private final String weer_meanwind;
  private final String weer_winddir;
  private final String weer_windtop;
  private final String weer_winddirtop;
  private final String weer_precipitation;
  private final String weer_precipitationtop;
  private final String weer_pcpsnow;
  private final String weer_pcpsnowtop;
  private final String weer_snowcm;
  private final String weer_snowcmtop;
  private final String weer_iconfilename;
  private final String weer_snowLevel;
  private final String weer_windiconfilename;
  private final String weer_windtopiconfilename;
  private final String weer_windbft;
  private final String weer_windtopbft;

  /**
   * The parameter order is the order a subclass must pass arguments in, and it matches the field
   * order used by `toString`, `equals` and `hashCode`. Primitives are copied in first, and then
   * each string is checked and assigned in turn. If a subclass passes a null for `weer_date`, the
   * two earlier strings have already been assigned, but the `NullPointerException` escapes the
   * constructor and no usable object results.
   */
  $AutoValue_Weather(
      long _id,
      int oord_id,
      int weer_code,
      String weer_height,
      String weer_heighttop,
      String weer_date,
      String weer_switchday,
      String weer_freezinglevel,
      String weer_maximumt,
      String weer_minimumt,
      String weer_topmaximumt,
      String weer_topminimumt,
      String weer_meanwind,
      String weer_winddir,
      String weer_windtop,
      String weer_winddirtop,
      String weer_precipitation,
      String weer_precipitationtop,
      String weer_pcpsnow,
      String weer_pcpsnowtop,
      String weer_snowcm,
      String weer_snowcmtop,
      String weer_iconfilename,
      String weer_snowLevel,
      String weer_windiconfilename,
      String weer_windtopiconfilename,
      String weer_windbft,
      String weer_windtopbft) {
    this._id = _id;
    this.oord_id = oord_id;
    this.weer_code = weer_code;
    // The checks run in parameter order, so with several nulls the message names only the first.
    // For example, nulls in both `weer_height` and `weer_windbft` produce "Null weer_height".
    if (weer_height == null) {
      throw new NullPointerException("Null weer_height");
    }
    this.weer_height = weer_height;
    if (weer_heighttop == null) {
      throw new NullPointerException("Null weer_heighttop");
    }
    this.weer_heighttop = weer_heighttop;
    if (weer_date == null) {
      throw new NullPointerException("Null weer_date");
    }
    this.weer_date = weer_date;
    if (weer_switchday == null) {
      throw new NullPointerException("Null weer_switchday");
    }
    this.weer_switchday = weer_switchday;
    if (weer_freezinglevel == null) {
      throw new NullPointerException("Null weer_freezinglevel");
    }
    this.weer_freezinglevel = weer_freezinglevel;
    if (weer_maximumt == null) {
      throw new NullPointerException("Null weer_maximumt");
    }
    this.weer_maximumt = weer_maximumt;
    if (weer_minimumt == null) {
      throw new NullPointerException("Null weer_minimumt");
    }
    this.weer_minimumt = weer_minimumt;
    if (weer_topmaximumt == null) {
      throw new NullPointerException("Null weer_topmaximumt");
    }
    this.weer_topmaximumt = weer_topmaximumt;
    if (weer_topminimumt == null) {
      throw new NullPointerException("Null weer_topminimumt");
    }
    this.weer_topminimumt = weer_topminimumt;
    if (weer_meanwind == null) {
      throw new NullPointerException("Null weer_meanwind");
    }
    this.weer_meanwind = weer_meanwind;
    if (weer_winddir == null) {
      throw new NullPointerException("Null weer_winddir");
    }
    this.weer_winddir = weer_winddir;
    if (weer_windtop == null) {
      throw new NullPointerException("Null weer_windtop");
    }
    this.weer_windtop = weer_windtop;
    if (weer_winddirtop == null) {
      throw new NullPointerException("Null weer_winddirtop");
    }
    this.weer_winddirtop = weer_winddirtop;
    if (weer_precipitation == null) {
      throw new NullPointerException("Null weer_precipitation");
    }
    this.weer_precipitation = weer_precipitation;
    if (weer_precipitationtop == null) {
      throw new NullPointerException("Null weer_precipitationtop");
    }
    this.weer_precipitationtop = weer_precipitationtop;
    if (weer_pcpsnow == null) {
      throw new NullPointerException("Null weer_pcpsnow");
    }
    this.weer_pcpsnow = weer_pcpsnow;
    if (weer_pcpsnowtop == null) {
      throw new NullPointerException("Null weer_pcpsnowtop");
    }
    this.weer_pcpsnowtop = weer_pcpsnowtop;
    if (weer_snowcm == null) {
      throw new NullPointerException("Null weer_snowcm");
    }
    this.weer_snowcm = weer_snowcm;
    if (weer_snowcmtop == null) {
      throw new NullPointerException("Null weer_snowcmtop");
    }
    this.weer_snowcmtop = weer_snowcmtop;
    if (weer_iconfilename == null) {
      throw new NullPointerException("Null weer_iconfilename");
    }
    this.weer_iconfilename = weer_iconfilename;
    if (weer_snowLevel == null) {
      throw new NullPointerException("Null weer_snowLevel");
    }
    this.weer_snowLevel = weer_snowLevel;
    if (weer_windiconfilename == null) {
      throw new NullPointerException("Null weer_windiconfilename");
    }
    this.weer_windiconfilename = weer_windiconfilename;
    if (weer_windtopiconfilename == null) {
      throw new NullPointerException("Null weer_windtopiconfilename");
    }
    this.weer_windtopiconfilename = weer_windtopiconfilename;
    if (weer_windbft == null) {
      throw new NullPointerException("Null weer_windbft");
    }
    this.weer_windbft = weer_windbft;
    // This is the last check, so once it passes, all 25 string fields are set and non-null for the
    // object's whole lifetime.
    if (weer_windtopbft == null) {
      throw new NullPointerException("Null weer_windtopbft");
    }
    this.weer_windtopbft = weer_windtopbft;
  }

  /**
   * The accessors below only return the stored fields. A value cannot change after construction,
   * so repeated calls give the same reference, and none of the string accessors returns null.
   */
  @Override
  public long _id() {
    return _id;
  }

  @Override
  public int oord_id() {
    return oord_id;
  }

  @Override
  public int weer_code() {
    return weer_code;
  }

  @Override
  public String weer_height() {
    return weer_height;
  }

  @Override
  public String weer_heighttop() {
    return weer_heighttop;
  }

  @Override
  public String weer_date() {
    return weer_date;
  }

  @Override
  public String weer_switchday() {
    return weer_switchday;
  }

  @Override
  public String weer_freezinglevel() {
    return weer_freezinglevel;
  }

  @Override
  public String weer_maximumt() {
    return weer_maximumt;
  }

  @Override
  public String weer_minimumt() {
    return weer_minimumt;
  }

  @Override
  public String weer_topmaximumt() {
    return weer_topmaximumt;
  }

  @Override
  public String weer_topminimumt() {
    return weer_topminimumt;
  }

  @Override
  public String weer_meanwind() {
    return weer_meanwind;
  }

  @Override
  public String weer_winddir() {
    return weer_winddir;
  }

  @Override
  public String weer_windtop() {
    return weer_windtop;
  }

  @Override
  public String weer_winddirtop() {
    return weer_winddirtop;
  }

  @Override
  public String weer_precipitation() {
    return weer_precipitation;
  }

  @Override
  public String weer_precipitationtop() {
    return weer_precipitationtop;
  }

  @Override
  public String weer_pcpsnow() {
    return weer_pcpsnow;
  }

  @Override
  public String weer_pcpsnowtop() {
    return weer_pcpsnowtop;
  }

  @Override
  public String weer_snowcm() {
    return weer_snowcm;
  }

  @Override
  public String weer_snowcmtop() {
    return weer_snowcmtop;
  }

  @Override
  public String weer_iconfilename() {
    return weer_iconfilename;
  }

  @Override
  public String weer_snowLevel() {
    return weer_snowLevel;
  }

  @Override
  public String weer_windiconfilename() {
    return weer_windiconfilename;
  }

  @Override
  public String weer_windtopiconfilename() {
    return weer_windtopiconfilename;
  }

  @Override
  public String weer_windbft() {
    return weer_windbft;
  }

  @Override
  public String weer_windtopbft() {
    return weer_windtopbft;
  }

  /**
   * Builds "Weather{" followed by name=value pairs joined by ", " in declaration order and closed
   * with "}". For example, it starts "Weather{_id=7, oord_id=3, weer_code=0, ..." and ends
   * "weer_windtopbft=...}". The label is the literal "Weather", not the runtime class name.
   * Strings are appended as stored, so an empty value shows as "name=" with nothing after it.
   */
  @Override
  public String toString() {
    return "Weather{"
        + "_id=" + _id + ", "
        + "oord_id=" + oord_id + ", "
        + "weer_code=" + weer_code + ", "
        + "weer_height=" + weer_height + ", "
        + "weer_heighttop=" + weer_heighttop + ", "
        + "weer_date=" + weer_date + ", "
        + "weer_switchday=" + weer_switchday + ", "
        + "weer_freezinglevel=" + weer_freezinglevel + ", "
        + "weer_maximumt=" + weer_maximumt + ", "
        + "weer_minimumt=" + weer_minimumt + ", "
        + "weer_topmaximumt=" + weer_topmaximumt + ", "
        + "weer_topminimumt=" + weer_topminimumt + ", "
        + "weer_meanwind=" + weer_meanwind + ", "
        + "weer_winddir=" + weer_winddir + ", "
        + "weer_windtop=" + weer_windtop + ", "
        + "weer_winddirtop=" + weer_winddirtop + ", "
        + "weer_precipitation=" + weer_precipitation + ", "
        + "weer_precipitationtop=" + weer_precipitationtop + ", "
        + "weer_pcpsnow=" + weer_pcpsnow + ", "
        + "weer_pcpsnowtop=" + weer_pcpsnowtop + ", "
        + "weer_snowcm=" + weer_snowcm + ", "
        + "weer_snowcmtop=" + weer_snowcmtop + ", "
        + "weer_iconfilename=" + weer_iconfilename + ", "
        + "weer_snowLevel=" + weer_snowLevel + ", "
        + "weer_windiconfilename=" + weer_windiconfilename + ", "
        + "weer_windtopiconfilename=" + weer_windtopiconfilename + ", "
        + "weer_windbft=" + weer_windbft + ", "
        + "weer_windtopbft=" + weer_windtopbft
        + "}";
  }

  /**
   * `o` is not required to be this class: any `Weather` whose 28 accessors return equal values
   * counts as equal, and its values are read through its accessors.
   */
  @Override
  public boolean equals(Object o) {
    // When `o` is the same object, this returns at once without reading any field.
    if (o == this) {
      return true;
    }
    // `instanceof` is false for null, so `equals(null)` returns false through the final return.
    if (o instanceof Weather) {
      Weather that = (Weather) o;
      // Primitives are compared with `==` and strings with `String.equals`, so comparison is exact
      // and case-sensitive, e.g. "5" is not equal to "5.0". Because `&&` short-circuits,
      // evaluation stops at the first differing field. The receiver's strings are never null, so a
      // null from `that`'s accessor simply makes `equals` false instead of throwing.
      return (this._id == that._id())
           && (this.oord_id == that.oord_id())
           && (this.weer_code == that.weer_code())
           && (this.weer_height.equals(that.weer_height()))
           && (this.weer_heighttop.equals(that.weer_heighttop()))
           && (this.weer_date.equals(that.weer_date()))
           && (this.weer_switchday.equals(that.weer_switchday()))
           && (this.weer_freezinglevel.equals(that.weer_freezinglevel()))
           && (this.weer_maximumt.equals(that.weer_maximumt()))
           && (this.weer_minimumt.equals(that.weer_minimumt()))
           && (this.weer_topmaximumt.equals(that.weer_topmaximumt()))
           && (this.weer_topminimumt.equals(that.weer_topminimumt()))
           && (this.weer_meanwind.equals(that.weer_meanwind()))
           && (this.weer_winddir.equals(that.weer_winddir()))
           && (this.weer_windtop.equals(that.weer_windtop()))
           && (this.weer_winddirtop.equals(that.weer_winddirtop()))
           && (this.weer_precipitation.equals(that.weer_precipitation()))
           && (this.weer_precipitationtop.equals(that.weer_precipitationtop()))
           && (this.weer_pcpsnow.equals(that.weer_pcpsnow()))
           && (this.weer_pcpsnowtop.equals(that.weer_pcpsnowtop()))
           && (this.weer_snowcm.equals(that.weer_snowcm()))
           && (this.weer_snowcmtop.equals(that.weer_snowcmtop()))
           && (this.weer_iconfilename.equals(that.weer_iconfilename()))
           && (this.weer_snowLevel.equals(that.weer_snowLevel()))
           && (this.weer_windiconfilename.equals(that.weer_windiconfilename()))
           && (this.weer_windtopiconfilename.equals(that.weer_windtopiconfilename()))
           && (this.weer_windbft.equals(that.weer_windbft()))
           && (this.weer_windtopbft.equals(that.weer_windtopbft()));
    }
    // Any object that is not a `Weather`, including null, is unequal.
    return false;
  }

  /**
   * Each step multiplies the running value `h` by 1000003 and then XORs in the next field's hash.
   * That makes the result depend on field order, so swapping two field values changes the hash.
   * The int arithmetic wraps on overflow, which is harmless here. Equal values give equal hashes
   * because every field compared in `equals` is mixed in here, and no other field is.
   */
  @Override
  public int hashCode() {
    // Seeding with 1 instead of 0 keeps the first multiplication from being lost. For example,
    // with `_id = 1`, h becomes 1 × 1000003 = 1000003, and XOR with the folded id 1 gives 1000002.
    int h = 1;
    h *= 1000003;
    // This XORs the upper half of the id into the lower half and keeps the low 32 bits. For
    // example, for `_id` = 4294967301 (2^32 + 5), `_id >>> 32` is 1, and 1 XOR 5 in the low half
    // gives 4.
    h ^= (int) ((_id >>> 32) ^ _id);
    h *= 1000003;
    // The int fields are XORed in directly, so their hash is the value itself.
    h ^= oord_id;
    h *= 1000003;
    h ^= weer_code;
    h *= 1000003;
    // From here on, each string contributes `String.hashCode`, which the constructor's null checks
    // make safe to call.
    h ^= weer_height.hashCode();
    h *= 1000003;
    h ^= weer_heighttop.hashCode();
    h *= 1000003;
    h ^= weer_date.hashCode();
    h *= 1000003;
    h ^= weer_switchday.hashCode();
    h *= 1000003;
    h ^= weer_freezinglevel.hashCode();
    h *= 1000003;
    h ^= weer_maximumt.hashCode();
    h *= 1000003;
    h ^= weer_minimumt.hashCode();
    h *= 1000003;
    h ^= weer_topmaximumt.hashCode();
    h *= 1000003;
    h ^= weer_topminimumt.hashCode();
    h *= 1000003;
    h ^= weer_meanwind.hashCode();
    h *= 1000003;
    h ^= weer_winddir.hashCode();
    h *= 1000003;
    h ^= weer_windtop.hashCode();
    h *= 1000003;
    h ^= weer_winddirtop.hashCode();
    h *= 1000003;
    h ^= weer_precipitation.hashCode();
    h *= 1000003;
    h ^= weer_precipitationtop.hashCode();
    h *= 1000003;
    h ^= weer_pcpsnow.hashCode();
    h *= 1000003;
    h ^= weer_pcpsnowtop.hashCode();
    h *= 1000003;
    h ^= weer_snowcm.hashCode();
    h *= 1000003;
    h ^= weer_snowcmtop.hashCode();
    h *= 1000003;
    h ^= weer_iconfilename.hashCode();
    h *= 1000003;
    h ^= weer_snowLevel.hashCode();
    h *= 1000003;
    h ^= weer_windiconfilename.hashCode();
    h *= 1000003;
    h ^= weer_windtopiconfilename.hashCode();
    h *= 1000003;
    h ^= weer_windbft.hashCode();
    h *= 1000003;
    h ^= weer_windtopbft.hashCode();
    // The result can be any int, including negative values and zero.
    return h;
  }

}
