/*
 * Holds one immutable record of 21 string properties, exposed through accessor overrides of
 * FavoriteHeightResult. land, regio, gebied, lat and lng may be null, and the constructor throws
 * NullPointerException when any of the other sixteen is null. equals, hashCode and toString cover
 * all 21 properties in declaration order. equals and hashCode both branch on null for exactly the
 * five nullable properties, which keeps equal objects hashing to the same value. Every value,
 * coordinates and counts included, is kept as a string, and nothing here parses or checks its
 * content.
 */
package nl.valnevik.android.data.villages.remote;

abstract class $$AutoValue_FavoriteHeightResult extends FavoriteHeightResult {

  private final String land;

  private final String regio;

  private final String gebied;

  private final String dorp;

  private final String dorpen_id;

  /**
   * Held as a string, and may be null; no numeric conversion or range check happens in this type.
   */
  private final String lat;

  private final String lng;

  private final String piste_kwaliteit;

  private final String pistes_open;

  private final String pistes_km_open;

  private final String liften_open;

  private final String sneeuw_kwaliteit;

  private final String dalafdaling;

  private final String laatste_sneeuwval;

  private final String sneeuw_dal;

  private final String sneeuw_berg;

  private final String sneeuw_laatste24u;

  private final String sneeuw_meetdatum;

  private final String langlaufen_km;

  private final String langlaufen_tekst;

  private final String lawinegevaar_tekst;

  $$AutoValue_FavoriteHeightResult(
      String land,
      String regio,
      String gebied,
      String dorp,
      String dorpen_id,
      String lat,
      String lng,
      String piste_kwaliteit,
      String pistes_open,
      String pistes_km_open,
      String liften_open,
      String sneeuw_kwaliteit,
      String dalafdaling,
      String laatste_sneeuwval,
      String sneeuw_dal,
      String sneeuw_berg,
      String sneeuw_laatste24u,
      String sneeuw_meetdatum,
      String langlaufen_km,
      String langlaufen_tekst,
      String lawinegevaar_tekst) {
    // The first three properties are stored unchecked and may be null, so any reader of land,
    // regio or gebied must allow for null.
    this.land = land;
    this.regio = regio;
    this.gebied = gebied;
    // From dorp on, each required property is checked just before it is assigned. The first null
    // argument in parameter order decides which field name appears in the exception message. An
    // empty string passes the check.
    if (dorp == null) {
      throw new NullPointerException("Null dorp");
    }
    this.dorp = dorp;
    if (dorpen_id == null) {
      throw new NullPointerException("Null dorpen_id");
    }
    this.dorpen_id = dorpen_id;
    // lat and lng skip the null check, so a record without coordinates is accepted, and code
    // reading them must expect null.
    this.lat = lat;
    this.lng = lng;
    // Every property from piste_kwaliteit through lawinegevaar_tekst is required. To make one of
    // them nullable, its check here must go, and equals and hashCode need matching null branches
    // for it; otherwise they throw NullPointerException on that field.
    if (piste_kwaliteit == null) {
      throw new NullPointerException("Null piste_kwaliteit");
    }
    this.piste_kwaliteit = piste_kwaliteit;
    if (pistes_open == null) {
      throw new NullPointerException("Null pistes_open");
    }
    this.pistes_open = pistes_open;
    if (pistes_km_open == null) {
      throw new NullPointerException("Null pistes_km_open");
    }
    this.pistes_km_open = pistes_km_open;
    if (liften_open == null) {
      throw new NullPointerException("Null liften_open");
    }
    this.liften_open = liften_open;
    if (sneeuw_kwaliteit == null) {
      throw new NullPointerException("Null sneeuw_kwaliteit");
    }
    this.sneeuw_kwaliteit = sneeuw_kwaliteit;
    if (dalafdaling == null) {
      throw new NullPointerException("Null dalafdaling");
    }
    this.dalafdaling = dalafdaling;
    if (laatste_sneeuwval == null) {
      throw new NullPointerException("Null laatste_sneeuwval");
    }
    this.laatste_sneeuwval = laatste_sneeuwval;
    if (sneeuw_dal == null) {
      throw new NullPointerException("Null sneeuw_dal");
    }
    this.sneeuw_dal = sneeuw_dal;
    if (sneeuw_berg == null) {
      throw new NullPointerException("Null sneeuw_berg");
    }
    this.sneeuw_berg = sneeuw_berg;
    if (sneeuw_laatste24u == null) {
      throw new NullPointerException("Null sneeuw_laatste24u");
    }
    this.sneeuw_laatste24u = sneeuw_laatste24u;
    if (sneeuw_meetdatum == null) {
      throw new NullPointerException("Null sneeuw_meetdatum");
    }
    this.sneeuw_meetdatum = sneeuw_meetdatum;
    if (langlaufen_km == null) {
      throw new NullPointerException("Null langlaufen_km");
    }
    this.langlaufen_km = langlaufen_km;
    if (langlaufen_tekst == null) {
      throw new NullPointerException("Null langlaufen_tekst");
    }
    this.langlaufen_tekst = langlaufen_tekst;
    if (lawinegevaar_tekst == null) {
      throw new NullPointerException("Null lawinegevaar_tekst");
    }
    this.lawinegevaar_tekst = lawinegevaar_tekst;
  }

  @Override
  public String land() {
    return land;
  }

  @Override
  public String regio() {
    return regio;
  }

  @Override
  public String gebied() {
    return gebied;
  }

  @Override
  public String dorp() {
    return dorp;
  }

  @Override
  public String dorpen_id() {
    return dorpen_id;
  }

  @Override
  public String lat() {
    return lat;
  }

  @Override
  public String lng() {
    return lng;
  }

  @Override
  public String piste_kwaliteit() {
    return piste_kwaliteit;
  }

  @Override
  public String pistes_open() {
    return pistes_open;
  }

  @Override
  public String pistes_km_open() {
    return pistes_km_open;
  }

  @Override
  public String liften_open() {
    return liften_open;
  }

  @Override
  public String sneeuw_kwaliteit() {
    return sneeuw_kwaliteit;
  }

  @Override
  public String dalafdaling() {
    return dalafdaling;
  }

  @Override
  public String laatste_sneeuwval() {
    return laatste_sneeuwval;
  }

  @Override
  public String sneeuw_dal() {
    return sneeuw_dal;
  }

  @Override
  public String sneeuw_berg() {
    return sneeuw_berg;
  }

  @Override
  public String sneeuw_laatste24u() {
    return sneeuw_laatste24u;
  }

  @Override
  public String sneeuw_meetdatum() {
    return sneeuw_meetdatum;
  }

  @Override
  public String langlaufen_km() {
    return langlaufen_km;
  }

  @Override
  public String langlaufen_tekst() {
    return langlaufen_tekst;
  }

  @Override
  public String lawinegevaar_tekst() {
    return lawinegevaar_tekst;
  }

  @Override
  public String toString() {
    // String concatenation prints a null property as the text null. A missing land therefore shows
    // as land=null instead of being left out.
    return "FavoriteHeightResult{"
        + "land=" + land + ", "
        + "regio=" + regio + ", "
        + "gebied=" + gebied + ", "
        + "dorp=" + dorp + ", "
        + "dorpen_id=" + dorpen_id + ", "
        + "lat=" + lat + ", "
        + "lng=" + lng + ", "
        + "piste_kwaliteit=" + piste_kwaliteit + ", "
        + "pistes_open=" + pistes_open + ", "
        + "pistes_km_open=" + pistes_km_open + ", "
        + "liften_open=" + liften_open + ", "
        + "sneeuw_kwaliteit=" + sneeuw_kwaliteit + ", "
        + "dalafdaling=" + dalafdaling + ", "
        + "laatste_sneeuwval=" + laatste_sneeuwval + ", "
        + "sneeuw_dal=" + sneeuw_dal + ", "
        + "sneeuw_berg=" + sneeuw_berg + ", "
        + "sneeuw_laatste24u=" + sneeuw_laatste24u + ", "
        + "sneeuw_meetdatum=" + sneeuw_meetdatum + ", "
        + "langlaufen_km=" + langlaufen_km + ", "
        + "langlaufen_tekst=" + langlaufen_tekst + ", "
        + "lawinegevaar_tekst=" + lawinegevaar_tekst
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any FavoriteHeightResult can compare equal, not only this class, because the other object's
    // values are read through its accessors.
    if (o instanceof FavoriteHeightResult) {
      FavoriteHeightResult that = (FavoriteHeightResult) o;
      // Nullable properties use the null-aware ternary, while required ones call equals directly
      // since the constructor excludes null. Evaluation stops at the first property that differs.
      return ((this.land == null) ? (that.land() == null) : this.land.equals(that.land()))
           && ((this.regio == null) ? (that.regio() == null) : this.regio.equals(that.regio()))
           && ((this.gebied == null) ? (that.gebied() == null) : this.gebied.equals(that.gebied()))
           && (this.dorp.equals(that.dorp()))
           && (this.dorpen_id.equals(that.dorpen_id()))
           && ((this.lat == null) ? (that.lat() == null) : this.lat.equals(that.lat()))
           && ((this.lng == null) ? (that.lng() == null) : this.lng.equals(that.lng()))
           && (this.piste_kwaliteit.equals(that.piste_kwaliteit()))
           && (this.pistes_open.equals(that.pistes_open()))
           && (this.pistes_km_open.equals(that.pistes_km_open()))
           && (this.liften_open.equals(that.liften_open()))
           && (this.sneeuw_kwaliteit.equals(that.sneeuw_kwaliteit()))
           && (this.dalafdaling.equals(that.dalafdaling()))
           && (this.laatste_sneeuwval.equals(that.laatste_sneeuwval()))
           && (this.sneeuw_dal.equals(that.sneeuw_dal()))
           && (this.sneeuw_berg.equals(that.sneeuw_berg()))
           && (this.sneeuw_laatste24u.equals(that.sneeuw_laatste24u()))
           && (this.sneeuw_meetdatum.equals(that.sneeuw_meetdatum()))
           && (this.langlaufen_km.equals(that.langlaufen_km()))
           && (this.langlaufen_tekst.equals(that.langlaufen_tekst()))
           && (this.lawinegevaar_tekst.equals(that.lawinegevaar_tekst()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each property it is multiplied by 1000003 before that
    // property's hash is XORed in. Overflow wraps as normal int arithmetic. For example, with land
    // "a" (String hash 97), the first step gives 1000003 ^ 97 = 999970.
    int h$ = 1;
    h$ *= 1000003;
    // A null land, regio or gebied contributes 0, which agrees with equals treating two nulls as
    // equal.
    h$ ^= (land == null) ? 0 : this.land.hashCode();
    h$ *= 1000003;
    h$ ^= (regio == null) ? 0 : this.regio.hashCode();
    h$ *= 1000003;
    h$ ^= (gebied == null) ? 0 : this.gebied.hashCode();
    h$ *= 1000003;
    // Required properties are hashed without a null check, relying on the constructor having
    // rejected null.
    h$ ^= this.dorp.hashCode();
    h$ *= 1000003;
    h$ ^= this.dorpen_id.hashCode();
    h$ *= 1000003;
    // lat and lng are nullable, so they get the same zero-for-null branch as the first three
    // properties.
    h$ ^= (lat == null) ? 0 : this.lat.hashCode();
    h$ *= 1000003;
    h$ ^= (lng == null) ? 0 : this.lng.hashCode();
    h$ *= 1000003;
    h$ ^= this.piste_kwaliteit.hashCode();
    h$ *= 1000003;
    h$ ^= this.pistes_open.hashCode();
    h$ *= 1000003;
    h$ ^= this.pistes_km_open.hashCode();
    h$ *= 1000003;
    h$ ^= this.liften_open.hashCode();
    h$ *= 1000003;
    h$ ^= this.sneeuw_kwaliteit.hashCode();
    h$ *= 1000003;
    h$ ^= this.dalafdaling.hashCode();
    h$ *= 1000003;
    h$ ^= this.laatste_sneeuwval.hashCode();
    h$ *= 1000003;
    h$ ^= this.sneeuw_dal.hashCode();
    h$ *= 1000003;
    h$ ^= this.sneeuw_berg.hashCode();
    h$ *= 1000003;
    h$ ^= this.sneeuw_laatste24u.hashCode();
    h$ *= 1000003;
    h$ ^= this.sneeuw_meetdatum.hashCode();
    h$ *= 1000003;
    h$ ^= this.langlaufen_km.hashCode();
    h$ *= 1000003;
    h$ ^= this.langlaufen_tekst.hashCode();
    h$ *= 1000003;
    h$ ^= this.lawinegevaar_tekst.hashCode();
    return h$;
  }

}
