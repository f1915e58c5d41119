/*
 * Holds one immutable Village record of about forty properties and a Builder that assembles it
 * step by step. Callers fill a Builder through chained setters and call build(), which checks that
 * every required property was supplied and then passes all values, in a fixed order, to the
 * AutoValue_Village constructor. That constructor reaches the constructor here, which copies the
 * values into final fields and rejects a null lat or lng. Reads go through plain accessors. The
 * equals, hashCode and toString methods all cover the same full set of properties, so two records
 * are interchangeable only when every property matches.
 */
package nl.valnevik.android.data.villages.local;

import androidx.annotation.Nullable;

/**
 * Abstract, so it is never instantiated directly; build() creates the concrete AutoValue_Village,
 * which extends this class and inherits all of its state and behaviour.
 */
abstract class $AutoValue_Village extends Village {

  /**
   * Primitive long, so it can never be null. The Builder still treats it as required and tracks
   * whether its setter was called through bit 1 of set$$.
   */
  private final long _id;

  private final @Nullable String sneeuw_berg;

  private final @Nullable String sneeuw_dal;

  private final @Nullable String laatste_sneeuwval;

  /**
   * Required int property; a default 0 is only accepted if oord_id(int) was called explicitly,
   * because build() checks bit 2 rather than the value.
   */
  private final int oord_id;

  private final @Nullable String oord;

  private final @Nullable String gebied;

  private final @Nullable String land;

  private final @Nullable String piste_kwaliteit;

  private final @Nullable String sneeuw_laatste24u;

  private final @Nullable String pistes_km_open;

  private final @Nullable String pistes_open;

  private final @Nullable String sneeuw_kwaliteit;

  private final @Nullable String liften_open;

  private final @Nullable String dalafdaling;

  private final @Nullable String pistekaarten;

  /**
   * Required int, tracked by Builder bit 4; the field itself places no limit on its range, so any
   * int, including negatives, is stored unchanged.
   */
  private final int favorite;

  private final Double lat;

  /**
   * Same rule as lat: never null once an object exists, which lets equals and hashCode call
   * methods on it directly.
   */
  private final Double lng;

  private final @Nullable String sneeuw_meetdatum;

  private final @Nullable String iconfilename_day;

  private final @Nullable String iconfilename_night;

  private final @Nullable String iconfilename_morning;

  private final @Nullable String iconfilename_evening;

  private final @Nullable String height;

  private final @Nullable String heighttop;

  private final @Nullable String iconfilename;

  private final @Nullable String langlaufen_km;

  private final @Nullable String langlaufen_tekst;

  private final @Nullable String lawinegevaar_tekst;

  private final @Nullable String regio;

  /**
   * Required int, tracked by Builder bit 8; like the other int properties, an explicit 0 counts as
   * set.
   */
  private final int numwebcams;

  private final @Nullable String offer_intro;

  private final @Nullable String offer_intro_link;

  private final @Nullable String offer_accommodations;

  private final @Nullable String last_update;

  /**
   * Required int, tracked by Builder bit 16, the highest of the five bits that together make up
   * the complete value 31.
   */
  private final int num_weather;

  /**
   * Package-private, so only code in this package, in practice AutoValue_Village called from
   * build(), can create instances. Arguments must arrive in exactly this order, because many
   * neighbouring parameters share the type String and a swap would compile without error but store
   * values under the wrong property.
   */
  $AutoValue_Village(
      long _id,
      @Nullable String sneeuw_berg,
      @Nullable String sneeuw_dal,
      @Nullable String laatste_sneeuwval,
      int oord_id,
      @Nullable String oord,
      @Nullable String gebied,
      @Nullable String land,
      @Nullable String piste_kwaliteit,
      @Nullable String sneeuw_laatste24u,
      @Nullable String pistes_km_open,
      @Nullable String pistes_open,
      @Nullable String sneeuw_kwaliteit,
      @Nullable String liften_open,
      @Nullable String dalafdaling,
      @Nullable String pistekaarten,
      int favorite,
      Double lat,
      Double lng,
      @Nullable String sneeuw_meetdatum,
      @Nullable String iconfilename_day,
      @Nullable String iconfilename_night,
      @Nullable String iconfilename_morning,
      @Nullable String iconfilename_evening,
      @Nullable String height,
      @Nullable String heighttop,
      @Nullable String iconfilename,
      @Nullable String langlaufen_km,
      @Nullable String langlaufen_tekst,
      @Nullable String lawinegevaar_tekst,
      @Nullable String regio,
      int numwebcams,
      @Nullable String offer_intro,
      @Nullable String offer_intro_link,
      @Nullable String offer_accommodations,
      @Nullable String last_update,
      int num_weather) {
    // Fields are assigned one by one with no copying; Strings and Doubles are immutable, so
    // sharing the references cannot let a caller change the record afterwards.
    this._id = _id;
    this.sneeuw_berg = sneeuw_berg;
    this.sneeuw_dal = sneeuw_dal;
    this.laatste_sneeuwval = laatste_sneeuwval;
    this.oord_id = oord_id;
    this.oord = oord;
    this.gebied = gebied;
    this.land = land;
    this.piste_kwaliteit = piste_kwaliteit;
    this.sneeuw_laatste24u = sneeuw_laatste24u;
    this.pistes_km_open = pistes_km_open;
    this.pistes_open = pistes_open;
    this.sneeuw_kwaliteit = sneeuw_kwaliteit;
    this.liften_open = liften_open;
    this.dalafdaling = dalafdaling;
    this.pistekaarten = pistekaarten;
    this.favorite = favorite;
    // Checked here as well as in the Builder, so the non-null rule for lat and lng holds for any
    // caller of this constructor, not only for build(). The exception names the property, for
    // example "Null lat".
    if (lat == null) {
      throw new NullPointerException("Null lat");
    }
    this.lat = lat;
    if (lng == null) {
      throw new NullPointerException("Null lng");
    }
    this.lng = lng;
    this.sneeuw_meetdatum = sneeuw_meetdatum;
    this.iconfilename_day = iconfilename_day;
    this.iconfilename_night = iconfilename_night;
    this.iconfilename_morning = iconfilename_morning;
    this.iconfilename_evening = iconfilename_evening;
    this.height = height;
    this.heighttop = heighttop;
    this.iconfilename = iconfilename;
    this.langlaufen_km = langlaufen_km;
    this.langlaufen_tekst = langlaufen_tekst;
    this.lawinegevaar_tekst = lawinegevaar_tekst;
    this.regio = regio;
    this.numwebcams = numwebcams;
    this.offer_intro = offer_intro;
    this.offer_intro_link = offer_intro_link;
    this.offer_accommodations = offer_accommodations;
    this.last_update = last_update;
    this.num_weather = num_weather;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Nullable
  @Override
  public String sneeuw_berg() {
    return sneeuw_berg;
  }

  @Nullable
  @Override
  public String sneeuw_dal() {
    return sneeuw_dal;
  }

  @Nullable
  @Override
  public String laatste_sneeuwval() {
    return laatste_sneeuwval;
  }

  @Override
  public int oord_id() {
    return oord_id;
  }

  @Nullable
  @Override
  public String oord() {
    return oord;
  }

  @Nullable
  @Override
  public String gebied() {
    return gebied;
  }

  @Nullable
  @Override
  public String land() {
    return land;
  }

  @Nullable
  @Override
  public String piste_kwaliteit() {
    return piste_kwaliteit;
  }

  @Nullable
  @Override
  public String sneeuw_laatste24u() {
    return sneeuw_laatste24u;
  }

  @Nullable
  @Override
  public String pistes_km_open() {
    return pistes_km_open;
  }

  @Nullable
  @Override
  public String pistes_open() {
    return pistes_open;
  }

  @Nullable
  @Override
  public String sneeuw_kwaliteit() {
    return sneeuw_kwaliteit;
  }

  @Nullable
  @Override
  public String liften_open() {
    return liften_open;
  }

  @Nullable
  @Override
  public String dalafdaling() {
    return dalafdaling;
  }

  @Nullable
  @Override
  public String pistekaarten() {
    return pistekaarten;
  }

  @Override
  public int favorite() {
    return favorite;
  }

  /**
   * Returns a boxed Double that is never null; unboxing it, as in double d = lat(), cannot throw.
   */
  @Override
  public Double lat() {
    return lat;
  }

  @Override
  public Double lng() {
    return lng;
  }

  @Nullable
  @Override
  public String sneeuw_meetdatum() {
    return sneeuw_meetdatum;
  }

  @Nullable
  @Override
  public String iconfilename_day() {
    return iconfilename_day;
  }

  @Nullable
  @Override
  public String iconfilename_night() {
    return iconfilename_night;
  }

  @Nullable
  @Override
  public String iconfilename_morning() {
    return iconfilename_morning;
  }

  @Nullable
  @Override
  public String iconfilename_evening() {
    return iconfilename_evening;
  }

  @Nullable
  @Override
  public String height() {
    return height;
  }

  @Nullable
  @Override
  public String heighttop() {
    return heighttop;
  }

  @Nullable
  @Override
  public String iconfilename() {
    return iconfilename;
  }

  @Nullable
  @Override
  public String langlaufen_km() {
    return langlaufen_km;
  }

  @Nullable
  @Override
  public String langlaufen_tekst() {
    return langlaufen_tekst;
  }

  @Nullable
  @Override
  public String lawinegevaar_tekst() {
    return lawinegevaar_tekst;
  }

  @Nullable
  @Override
  public String regio() {
    return regio;
  }

  @Override
  public int numwebcams() {
    return numwebcams;
  }

  @Nullable
  @Override
  public String offer_intro() {
    return offer_intro;
  }

  @Nullable
  @Override
  public String offer_intro_link() {
    return offer_intro_link;
  }

  @Nullable
  @Override
  public String offer_accommodations() {
    return offer_accommodations;
  }

  @Nullable
  @Override
  public String last_update() {
    return last_update;
  }

  @Override
  public int num_weather() {
    return num_weather;
  }

  /**
   * Lists every property as name=value in declaration order, with no escaping or quoting. A null
   * field prints as the text null, and Doubles print through Double.toString, so lat 52.1 appears
   * as lat=52.1. An empty String shows as nothing after the equals sign.
   */
  @Override
  public String toString() {
    return "Village{"
        + "_id=" + _id + ", "
        + "sneeuw_berg=" + sneeuw_berg + ", "
        + "sneeuw_dal=" + sneeuw_dal + ", "
        + "laatste_sneeuwval=" + laatste_sneeuwval + ", "
        + "oord_id=" + oord_id + ", "
        + "oord=" + oord + ", "
        + "gebied=" + gebied + ", "
        + "land=" + land + ", "
        + "piste_kwaliteit=" + piste_kwaliteit + ", "
        + "sneeuw_laatste24u=" + sneeuw_laatste24u + ", "
        + "pistes_km_open=" + pistes_km_open + ", "
        + "pistes_open=" + pistes_open + ", "
        + "sneeuw_kwaliteit=" + sneeuw_kwaliteit + ", "
        + "liften_open=" + liften_open + ", "
        + "dalafdaling=" + dalafdaling + ", "
        + "pistekaarten=" + pistekaarten + ", "
        + "favorite=" + favorite + ", "
        + "lat=" + lat + ", "
        + "lng=" + lng + ", "
        + "sneeuw_meetdatum=" + sneeuw_meetdatum + ", "
        + "iconfilename_day=" + iconfilename_day + ", "
        + "iconfilename_night=" + iconfilename_night + ", "
        + "iconfilename_morning=" + iconfilename_morning + ", "
        + "iconfilename_evening=" + iconfilename_evening + ", "
        + "height=" + height + ", "
        + "heighttop=" + heighttop + ", "
        + "iconfilename=" + iconfilename + ", "
        + "langlaufen_km=" + langlaufen_km + ", "
        + "langlaufen_tekst=" + langlaufen_tekst + ", "
        + "lawinegevaar_tekst=" + lawinegevaar_tekst + ", "
        + "regio=" + regio + ", "
        + "numwebcams=" + numwebcams + ", "
        + "offer_intro=" + offer_intro + ", "
        + "offer_intro_link=" + offer_intro_link + ", "
        + "offer_accommodations=" + offer_accommodations + ", "
        + "last_update=" + last_update + ", "
        + "num_weather=" + num_weather
        + "}";
  }

  /**
   * Compares this record with any Village implementation, reading the other side only through its
   * accessors, so a different subclass with the same values counts as equal.
   */
  @Override
  public boolean equals(Object o) {
    // The identity check returns early when comparing an object with itself, skipping the
    // thirty-odd field comparisons.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through and returns false without
    // throwing.
    if (o instanceof Village) {
      Village that = (Village) o;
      // Primitives are compared with ==, and nullable Strings are null only when the other side is
      // also null and otherwise use String.equals. lat and lng use Double.equals directly, since
      // they are never null here; that method treats NaN as equal to NaN but 0.0 as not equal to
      // -0.0. The chain of && stops at the first mismatch, so records that differ in _id are
      // rejected after one comparison.
      return (this._id == that._id())
           && ((this.sneeuw_berg == null) ? (that.sneeuw_berg() == null) : this.sneeuw_berg.equals(that.sneeuw_berg()))
           && ((this.sneeuw_dal == null) ? (that.sneeuw_dal() == null) : this.sneeuw_dal.equals(that.sneeuw_dal()))
           && ((this.laatste_sneeuwval == null) ? (that.laatste_sneeuwval() == null) : this.laatste_sneeuwval.equals(that.laatste_sneeuwval()))
           && (this.oord_id == that.oord_id())
           && ((this.oord == null) ? (that.oord() == null) : this.oord.equals(that.oord()))
           && ((this.gebied == null) ? (that.gebied() == null) : this.gebied.equals(that.gebied()))
           && ((this.land == null) ? (that.land() == null) : this.land.equals(that.land()))
           && ((this.piste_kwaliteit == null) ? (that.piste_kwaliteit() == null) : this.piste_kwaliteit.equals(that.piste_kwaliteit()))
           && ((this.sneeuw_laatste24u == null) ? (that.sneeuw_laatste24u() == null) : this.sneeuw_laatste24u.equals(that.sneeuw_laatste24u()))
           && ((this.pistes_km_open == null) ? (that.pistes_km_open() == null) : this.pistes_km_open.equals(that.pistes_km_open()))
           && ((this.pistes_open == null) ? (that.pistes_open() == null) : this.pistes_open.equals(that.pistes_open()))
           && ((this.sneeuw_kwaliteit == null) ? (that.sneeuw_kwaliteit() == null) : this.sneeuw_kwaliteit.equals(that.sneeuw_kwaliteit()))
           && ((this.liften_open == null) ? (that.liften_open() == null) : this.liften_open.equals(that.liften_open()))
           && ((this.dalafdaling == null) ? (that.dalafdaling() == null) : this.dalafdaling.equals(that.dalafdaling()))
           && ((this.pistekaarten == null) ? (that.pistekaarten() == null) : this.pistekaarten.equals(that.pistekaarten()))
           && (this.favorite == that.favorite())
           && (this.lat.equals(that.lat()))
           && (this.lng.equals(that.lng()))
           && ((this.sneeuw_meetdatum == null) ? (that.sneeuw_meetdatum() == null) : this.sneeuw_meetdatum.equals(that.sneeuw_meetdatum()))
           && ((this.iconfilename_day == null) ? (that.iconfilename_day() == null) : this.iconfilename_day.equals(that.iconfilename_day()))
           && ((this.iconfilename_night == null) ? (that.iconfilename_night() == null) : this.iconfilename_night.equals(that.iconfilename_night()))
           && ((this.iconfilename_morning == null) ? (that.iconfilename_morning() == null) : this.iconfilename_morning.equals(that.iconfilename_morning()))
           && ((this.iconfilename_evening == null) ? (that.iconfilename_evening() == null) : this.iconfilename_evening.equals(that.iconfilename_evening()))
           && ((this.height == null) ? (that.height() == null) : this.height.equals(that.height()))
           && ((this.heighttop == null) ? (that.heighttop() == null) : this.heighttop.equals(that.heighttop()))
           && ((this.iconfilename == null) ? (that.iconfilename() == null) : this.iconfilename.equals(that.iconfilename()))
           && ((this.langlaufen_km == null) ? (that.langlaufen_km() == null) : this.langlaufen_km.equals(that.langlaufen_km()))
           && ((this.langlaufen_tekst == null) ? (that.langlaufen_tekst() == null) : this.langlaufen_tekst.equals(that.langlaufen_tekst()))
           && ((this.lawinegevaar_tekst == null) ? (that.lawinegevaar_tekst() == null) : this.lawinegevaar_tekst.equals(that.lawinegevaar_tekst()))
           && ((this.regio == null) ? (that.regio() == null) : this.regio.equals(that.regio()))
           && (this.numwebcams == that.numwebcams())
           && ((this.offer_intro == null) ? (that.offer_intro() == null) : this.offer_intro.equals(that.offer_intro()))
           && ((this.offer_intro_link == null) ? (that.offer_intro_link() == null) : this.offer_intro_link.equals(that.offer_intro_link()))
           && ((this.offer_accommodations == null) ? (that.offer_accommodations() == null) : this.offer_accommodations.equals(that.offer_accommodations()))
           && ((this.last_update == null) ? (that.last_update() == null) : this.last_update.equals(that.last_update()))
           && (this.num_weather == that.num_weather());
    }
    // Reached for null and for objects that are not a Village.
    return false;
  }

  /**
   * Builds the hash from exactly the fields that equals compares, in the same order, so equal
   * records always produce equal hashes. Each step multiplies the running value by 1000003 and
   * XORs in the next field's hash; int overflow wraps silently, which is intended for a hash.
   */
  @Override
  public int hashCode() {
    // Starting at 1 rather than 0 means the first multiplication already gives 1000003, so a
    // record whose fields all hash to 0 still ends with a non-trivial value.
    int h$ = 1;
    h$ *= 1000003;
    // Folds the 64-bit _id into 32 bits by XORing its high half with its low half, the same
    // folding Long.hashCode uses. For _id 5 the high half is 0, so 5 is XORed in, and 1000003
    // becomes 1000006, because only the low three bits change.
    h$ ^= (int) ((_id >>> 32) ^ _id);
    h$ *= 1000003;
    // A null String contributes 0, matching equals, which treats two nulls as equal.
    h$ ^= (sneeuw_berg == null) ? 0 : sneeuw_berg.hashCode();
    h$ *= 1000003;
    h$ ^= (sneeuw_dal == null) ? 0 : sneeuw_dal.hashCode();
    h$ *= 1000003;
    h$ ^= (laatste_sneeuwval == null) ? 0 : laatste_sneeuwval.hashCode();
    h$ *= 1000003;
    // Int properties are XORed in directly, since an int is already its own hash.
    h$ ^= oord_id;
    h$ *= 1000003;
    h$ ^= (oord == null) ? 0 : oord.hashCode();
    h$ *= 1000003;
    h$ ^= (gebied == null) ? 0 : gebied.hashCode();
    h$ *= 1000003;
    h$ ^= (land == null) ? 0 : land.hashCode();
    h$ *= 1000003;
    h$ ^= (piste_kwaliteit == null) ? 0 : piste_kwaliteit.hashCode();
    h$ *= 1000003;
    h$ ^= (sneeuw_laatste24u == null) ? 0 : sneeuw_laatste24u.hashCode();
    h$ *= 1000003;
    h$ ^= (pistes_km_open == null) ? 0 : pistes_km_open.hashCode();
    h$ *= 1000003;
    h$ ^= (pistes_open == null) ? 0 : pistes_open.hashCode();
    h$ *= 1000003;
    h$ ^= (sneeuw_kwaliteit == null) ? 0 : sneeuw_kwaliteit.hashCode();
    h$ *= 1000003;
    h$ ^= (liften_open == null) ? 0 : liften_open.hashCode();
    h$ *= 1000003;
    h$ ^= (dalafdaling == null) ? 0 : dalafdaling.hashCode();
    h$ *= 1000003;
    h$ ^= (pistekaarten == null) ? 0 : pistekaarten.hashCode();
    h$ *= 1000003;
    h$ ^= favorite;
    h$ *= 1000003;
    // Double.hashCode depends on the bit pattern, which keeps it consistent with Double.equals:
    // 0.0 and -0.0 hash differently, and are also unequal in equals.
    h$ ^= lat.hashCode();
    h$ *= 1000003;
    h$ ^= lng.hashCode();
    h$ *= 1000003;
    h$ ^= (sneeuw_meetdatum == null) ? 0 : sneeuw_meetdatum.hashCode();
    h$ *= 1000003;
    h$ ^= (iconfilename_day == null) ? 0 : iconfilename_day.hashCode();
    h$ *= 1000003;
    h$ ^= (iconfilename_night == null) ? 0 : iconfilename_night.hashCode();
    h$ *= 1000003;
    h$ ^= (iconfilename_morning == null) ? 0 : iconfilename_morning.hashCode();
    h$ *= 1000003;
    h$ ^= (iconfilename_evening == null) ? 0 : iconfilename_evening.hashCode();
    h$ *= 1000003;
    h$ ^= (height == null) ? 0 : height.hashCode();
    h$ *= 1000003;
    h$ ^= (heighttop == null) ? 0 : heighttop.hashCode();
    h$ *= 1000003;
    h$ ^= (iconfilename == null) ? 0 : iconfilename.hashCode();
    h$ *= 1000003;
    h$ ^= (langlaufen_km == null) ? 0 : langlaufen_km.hashCode();
    h$ *= 1000003;
    h$ ^= (langlaufen_tekst == null) ? 0 : langlaufen_tekst.hashCode();
    h$ *= 1000003;
    h$ ^= (lawinegevaar_tekst == null) ? 0 : lawinegevaar_tekst.hashCode();
    h$ *= 1000003;
    h$ ^= (regio == null) ? 0 : regio.hashCode();
    h$ *= 1000003;
    h$ ^= numwebcams;
    h$ *= 1000003;
    h$ ^= (offer_intro == null) ? 0 : offer_intro.hashCode();
    h$ *= 1000003;
    h$ ^= (offer_intro_link == null) ? 0 : offer_intro_link.hashCode();
    h$ *= 1000003;
    h$ ^= (offer_accommodations == null) ? 0 : offer_accommodations.hashCode();
    h$ *= 1000003;
    h$ ^= (last_update == null) ? 0 : last_update.hashCode();
    h$ *= 1000003;
    h$ ^= num_weather;
    // The result may be negative because of overflow; hash-based collections accept any int.
    return h$;
  }

  /**
   * Mutable, not thread-safe accumulator for a Village. Each setter overwrites the earlier value
   * and returns this for chaining, and build() can be called repeatedly. The Builder is not reset
   * after build(), so later setter calls only affect later builds.
   */
  static class Builder extends Village.Builder {
    private long _id;
    private @Nullable String sneeuw_berg;
    private @Nullable String sneeuw_dal;
    private @Nullable String laatste_sneeuwval;
    private int oord_id;
    private @Nullable String oord;
    private @Nullable String gebied;
    private @Nullable String land;
    private @Nullable String piste_kwaliteit;
    private @Nullable String sneeuw_laatste24u;
    private @Nullable String pistes_km_open;
    private @Nullable String pistes_open;
    private @Nullable String sneeuw_kwaliteit;
    private @Nullable String liften_open;
    private @Nullable String dalafdaling;
    private @Nullable String pistekaarten;
    private int favorite;
    private Double lat;
    private Double lng;
    private @Nullable String sneeuw_meetdatum;
    private @Nullable String iconfilename_day;
    private @Nullable String iconfilename_night;
    private @Nullable String iconfilename_morning;
    private @Nullable String iconfilename_evening;
    private @Nullable String height;
    private @Nullable String heighttop;
    private @Nullable String iconfilename;
    private @Nullable String langlaufen_km;
    private @Nullable String langlaufen_tekst;
    private @Nullable String lawinegevaar_tekst;
    private @Nullable String regio;
    private int numwebcams;
    private @Nullable String offer_intro;
    private @Nullable String offer_intro_link;
    private @Nullable String offer_accommodations;
    private @Nullable String last_update;
    private int num_weather;
    /**
     * Bitmask of which required int or long setters have been called: _id is 1, oord_id 2,
     * favorite 4, numwebcams 8 and num_weather 16. A byte is enough because only these five bits
     * are used, and all five set gives 31. Without the mask, a primitive's default 0 could not be
     * told apart from a deliberately set 0.
     */
    private byte set$$;

    @Override
    public Village.Builder _id(long _id) {
      this._id = _id;
      // OR-ing the bit in makes repeated calls harmless; setting _id twice keeps bit 1 set, and
      // the last value wins.
      set$$ |= (byte) 1;
      return this;
    }

    /**
     * Optional setters touch no bit; they accept null, and a property whose setter is never called
     * stays null.
     */
    @Override
    public Village.Builder sneeuw_berg(@Nullable String sneeuw_berg) {
      this.sneeuw_berg = sneeuw_berg;
      return this;
    }

    @Override
    public Village.Builder sneeuw_dal(@Nullable String sneeuw_dal) {
      this.sneeuw_dal = sneeuw_dal;
      return this;
    }

    @Override
    public Village.Builder laatste_sneeuwval(@Nullable String laatste_sneeuwval) {
      this.laatste_sneeuwval = laatste_sneeuwval;
      return this;
    }

    @Override
    public Village.Builder oord_id(int oord_id) {
      this.oord_id = oord_id;
      // Marks oord_id as supplied with bit 2, whatever value was given, including 0.
      set$$ |= (byte) 2;
      return this;
    }

    @Override
    public Village.Builder oord(@Nullable String oord) {
      this.oord = oord;
      return this;
    }

    @Override
    public Village.Builder gebied(@Nullable String gebied) {
      this.gebied = gebied;
      return this;
    }

    @Override
    public Village.Builder land(@Nullable String land) {
      this.land = land;
      return this;
    }

    @Override
    public Village.Builder piste_kwaliteit(@Nullable String piste_kwaliteit) {
      this.piste_kwaliteit = piste_kwaliteit;
      return this;
    }

    @Override
    public Village.Builder sneeuw_laatste24u(@Nullable String sneeuw_laatste24u) {
      this.sneeuw_laatste24u = sneeuw_laatste24u;
      return this;
    }

    @Override
    public Village.Builder pistes_km_open(@Nullable String pistes_km_open) {
      this.pistes_km_open = pistes_km_open;
      return this;
    }

    @Override
    public Village.Builder pistes_open(@Nullable String pistes_open) {
      this.pistes_open = pistes_open;
      return this;
    }

    @Override
    public Village.Builder sneeuw_kwaliteit(@Nullable String sneeuw_kwaliteit) {
      this.sneeuw_kwaliteit = sneeuw_kwaliteit;
      return this;
    }

    @Override
    public Village.Builder liften_open(@Nullable String liften_open) {
      this.liften_open = liften_open;
      return this;
    }

    @Override
    public Village.Builder dalafdaling(@Nullable String dalafdaling) {
      this.dalafdaling = dalafdaling;
      return this;
    }

    @Override
    public Village.Builder pistekaarten(@Nullable String pistekaarten) {
      this.pistekaarten = pistekaarten;
      return this;
    }

    @Override
    public Village.Builder favorite(int favorite) {
      this.favorite = favorite;
      // Bit 4 records favorite; after _id, oord_id and favorite are set, set$$ is 1 | 2 | 4 = 7.
      set$$ |= (byte) 4;
      return this;
    }

    @Override
    public Village.Builder lat(Double lat) {
      // Rejects null immediately, so the error points at the call that caused it rather than at
      // build(). Because the field stays null until a valid value arrives, lat needs no bit in
      // set$$: null itself means not set.
      if (lat == null) {
        throw new NullPointerException("Null lat");
      }
      this.lat = lat;
      return this;
    }

    @Override
    public Village.Builder lng(Double lng) {
      // Same immediate null check as lat; an unset lng is detected in build() by the field still
      // being null.
      if (lng == null) {
        throw new NullPointerException("Null lng");
      }
      this.lng = lng;
      return this;
    }

    @Override
    public Village.Builder sneeuw_meetdatum(@Nullable String sneeuw_meetdatum) {
      this.sneeuw_meetdatum = sneeuw_meetdatum;
      return this;
    }

    @Override
    public Village.Builder iconfilename_day(@Nullable String iconfilename_day) {
      this.iconfilename_day = iconfilename_day;
      return this;
    }

    @Override
    public Village.Builder iconfilename_night(@Nullable String iconfilename_night) {
      this.iconfilename_night = iconfilename_night;
      return this;
    }

    @Override
    public Village.Builder iconfilename_morning(@Nullable String iconfilename_morning) {
      this.iconfilename_morning = iconfilename_morning;
      return this;
    }

    @Override
    public Village.Builder iconfilename_evening(@Nullable String iconfilename_evening) {
      this.iconfilename_evening = iconfilename_evening;
      return this;
    }

    @Override
    public Village.Builder height(@Nullable String height) {
      this.height = height;
      return this;
    }

    @Override
    public Village.Builder heighttop(@Nullable String heighttop) {
      this.heighttop = heighttop;
      return this;
    }

    @Override
    public Village.Builder iconfilename(@Nullable String iconfilename) {
      this.iconfilename = iconfilename;
      return this;
    }

    @Override
    public Village.Builder langlaufen_km(@Nullable String langlaufen_km) {
      this.langlaufen_km = langlaufen_km;
      return this;
    }

    @Override
    public Village.Builder langlaufen_tekst(@Nullable String langlaufen_tekst) {
      this.langlaufen_tekst = langlaufen_tekst;
      return this;
    }

    @Override
    public Village.Builder lawinegevaar_tekst(@Nullable String lawinegevaar_tekst) {
      this.lawinegevaar_tekst = lawinegevaar_tekst;
      return this;
    }

    @Override
    public Village.Builder regio(@Nullable String regio) {
      this.regio = regio;
      return this;
    }

    @Override
    public Village.Builder numwebcams(int numwebcams) {
      this.numwebcams = numwebcams;
      // Bit 8; with the four earlier required ints and longs set, set$$ reaches 15.
      set$$ |= (byte) 8;
      return this;
    }

    @Override
    public Village.Builder offer_intro(@Nullable String offer_intro) {
      this.offer_intro = offer_intro;
      return this;
    }

    @Override
    public Village.Builder offer_intro_link(@Nullable String offer_intro_link) {
      this.offer_intro_link = offer_intro_link;
      return this;
    }

    @Override
    public Village.Builder offer_accommodations(@Nullable String offer_accommodations) {
      this.offer_accommodations = offer_accommodations;
      return this;
    }

    @Override
    public Village.Builder last_update(@Nullable String last_update) {
      this.last_update = last_update;
      return this;
    }

    @Override
    public Village.Builder num_weather(int num_weather) {
      this.num_weather = num_weather;
      // Bit 16 completes the mask: 15 | 16 = 31, the value build() requires.
      set$$ |= (byte) 16;
      return this;
    }

    /**
     * Throws IllegalStateException if any of the seven required properties is missing, and
     * otherwise creates the record. It leaves the Builder unchanged, so two builds in a row give
     * equal but separate objects.
     */
    @Override
    public Village build() {
      // One combined test covers the common case of a complete Builder; only on failure does the
      // code work out which properties are absent.
      if (set$$ != 31
          || lat == null
          || lng == null) {
        // Gathers the names of missing properties, each with a leading space, so they can be added
        // straight after the colon in the message.
        StringBuilder missing = new StringBuilder();
        // Each bit is tested separately, so the message lists every missing property at once. For
        // example, if all but num_weather were set, set$$ is 15, and 15 & 16 is 0, which yields "
        // num_weather".
        if ((set$$ & 1) == 0) {
          missing.append(" _id");
        }
        if ((set$$ & 2) == 0) {
          missing.append(" oord_id");
        }
        if ((set$$ & 4) == 0) {
          missing.append(" favorite");
        }
        // lat and lng are reported by null checks rather than bits, and appear in the message
        // between favorite and numwebcams because the checks follow declaration order.
        if (lat == null) {
          missing.append(" lat");
        }
        if (lng == null) {
          missing.append(" lng");
        }
        if ((set$$ & 8) == 0) {
          missing.append(" numwebcams");
        }
        if ((set$$ & 16) == 0) {
          missing.append(" num_weather");
        }
        // For a fresh Builder with nothing set, the message reads "Missing required properties:
        // _id oord_id favorite lat lng numwebcams num_weather".
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes the values positionally in the same order as the constructor parameters; the
      // constructor checks lat and lng again, and these checks cannot fail here because the test
      // above has already passed.
      return new AutoValue_Village(
          this._id,
          this.sneeuw_berg,
          this.sneeuw_dal,
          this.laatste_sneeuwval,
          this.oord_id,
          this.oord,
          this.gebied,
          this.land,
          this.piste_kwaliteit,
          this.sneeuw_laatste24u,
          this.pistes_km_open,
          this.pistes_open,
          this.sneeuw_kwaliteit,
          this.liften_open,
          this.dalafdaling,
          this.pistekaarten,
          this.favorite,
          this.lat,
          this.lng,
          this.sneeuw_meetdatum,
          this.iconfilename_day,
          this.iconfilename_night,
          this.iconfilename_morning,
          this.iconfilename_evening,
          this.height,
          this.heighttop,
          this.iconfilename,
          this.langlaufen_km,
          this.langlaufen_tekst,
          this.lawinegevaar_tekst,
          this.regio,
          this.numwebcams,
          this.offer_intro,
          this.offer_intro_link,
          this.offer_accommodations,
          this.last_update,
          this.num_weather);
    }
  }

}
