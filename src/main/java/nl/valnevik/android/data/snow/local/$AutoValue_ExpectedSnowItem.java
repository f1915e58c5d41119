/*
 * Holds the field values of one expected-snow item. The constructor throws NullPointerException,
 * naming the field, for any null object argument, checking in parameter order. The four ints are
 * stored as given. equals compares every field with any ExpectedSnowItem through its accessors,
 * and hashCode mixes the same fields, so items that are equal also hash equal. toString lists all
 * fields in declaration order.
 */
package nl.valnevik.android.data.snow.local;

abstract class $AutoValue_ExpectedSnowItem extends ExpectedSnowItem {

  private final String datum_start;
  private final String datum_eind;
  private final Long dorpen_id;
  private final String dorp;
  private final String land;
  private final String dorp_normalized;
  private final String land_normalized;
  private final int sneeuw_berg;
  private final int sneeuw_dal;
  private final int regen_berg;
  private final int regen_dal;

  $AutoValue_ExpectedSnowItem(
      String datum_start,
      String datum_eind,
      Long dorpen_id,
      String dorp,
      String land,
      String dorp_normalized,
      String land_normalized,
      int sneeuw_berg,
      int sneeuw_dal,
      int regen_berg,
      int regen_dal) {
    if (datum_start == null) {
      throw new NullPointerException("Null datum_start");
    }
    this.datum_start = datum_start;
    if (datum_eind == null) {
      throw new NullPointerException("Null datum_eind");
    }
    this.datum_eind = datum_eind;
    // dorpen_id is a boxed Long, so it can be null and is checked like the strings.
    if (dorpen_id == null) {
      throw new NullPointerException("Null dorpen_id");
    }
    this.dorpen_id = dorpen_id;
    if (dorp == null) {
      throw new NullPointerException("Null dorp");
    }
    this.dorp = dorp;
    if (land == null) {
      throw new NullPointerException("Null land");
    }
    this.land = land;
    if (dorp_normalized == null) {
      throw new NullPointerException("Null dorp_normalized");
    }
    this.dorp_normalized = dorp_normalized;
    if (land_normalized == null) {
      throw new NullPointerException("Null land_normalized");
    }
    this.land_normalized = land_normalized;
    // Primitive ints cannot be null, so these four fields are stored without checks.
    this.sneeuw_berg = sneeuw_berg;
    this.sneeuw_dal = sneeuw_dal;
    this.regen_berg = regen_berg;
    this.regen_dal = regen_dal;
  }

  @Override
  public String datum_start() {
    return datum_start;
  }

  @Override
  public String datum_eind() {
    return datum_eind;
  }

  @Override
  public Long dorpen_id() {
    return dorpen_id;
  }

  @Override
  public String dorp() {
    return dorp;
  }

  @Override
  public String land() {
    return land;
  }

  @Override
  public String dorp_normalized() {
    return dorp_normalized;
  }

  @Override
  public String land_normalized() {
    return land_normalized;
  }

  @Override
  public int sneeuw_berg() {
    return sneeuw_berg;
  }

  @Override
  public int sneeuw_dal() {
    return sneeuw_dal;
  }

  @Override
  public int regen_berg() {
    return regen_berg;
  }

  @Override
  public int regen_dal() {
    return regen_dal;
  }

  @Override
  public String toString() {
    return "ExpectedSnowItem{"
        + "datum_start=" + datum_start + ", "
        + "datum_eind=" + datum_eind + ", "
        + "dorpen_id=" + dorpen_id + ", "
        + "dorp=" + dorp + ", "
        + "land=" + land + ", "
        + "dorp_normalized=" + dorp_normalized + ", "
        + "land_normalized=" + land_normalized + ", "
        + "sneeuw_berg=" + sneeuw_berg + ", "
        + "sneeuw_dal=" + sneeuw_dal + ", "
        + "regen_berg=" + regen_berg + ", "
        + "regen_dal=" + regen_dal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof accepts any ExpectedSnowItem, and the other side is read through its accessor
    // methods, not its fields.
    if (o instanceof ExpectedSnowItem) {
      ExpectedSnowItem that = (ExpectedSnowItem) o;
      return (this.datum_start.equals(that.datum_start()))
           && (this.datum_eind.equals(that.datum_eind()))
           && (this.dorpen_id.equals(that.dorpen_id()))
           && (this.dorp.equals(that.dorp()))
           && (this.land.equals(that.land()))
           && (this.dorp_normalized.equals(that.dorp_normalized()))
           && (this.land_normalized.equals(that.land_normalized()))
           && (this.sneeuw_berg == that.sneeuw_berg())
           && (this.sneeuw_dal == that.sneeuw_dal())
           && (this.regen_berg == that.regen_berg())
           && (this.regen_dal == that.regen_dal());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field multiplies h by 1000003 and then XORs in that field's hash. The first step gives
    // 1 * 1000003 = 1000003, which is then XORed with datum_start.hashCode(). Overflow wraps
    // silently. The int fields serve as their own hashes.
    int h = 1;
    h *= 1000003;
    h ^= datum_start.hashCode();
    h *= 1000003;
    h ^= datum_eind.hashCode();
    h *= 1000003;
    h ^= dorpen_id.hashCode();
    h *= 1000003;
    h ^= dorp.hashCode();
    h *= 1000003;
    h ^= land.hashCode();
    h *= 1000003;
    h ^= dorp_normalized.hashCode();
    h *= 1000003;
    h ^= land_normalized.hashCode();
    h *= 1000003;
    h ^= sneeuw_berg;
    h *= 1000003;
    h ^= sneeuw_dal;
    h *= 1000003;
    h ^= regen_berg;
    h *= 1000003;
    h ^= regen_dal;
    return h;
  }
}
