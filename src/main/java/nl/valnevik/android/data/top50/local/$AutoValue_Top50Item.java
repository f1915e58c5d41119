/*
 * Immutable value for one ranked row of the top-fifty table. The constructor rejects null for the
 * four reference fields. The accessors return the stored values. equals and hashCode cover all
 * seven fields, so two items with the same values compare equal and hash alike.
 */
package nl.valnevik.android.data.top50.local;

abstract class $AutoValue_Top50Item extends Top50Item {

  private final int positie;

  private final Long dorpen_id;

  private final String dorp;

  private final String land;

  private final int sneeuw_berg;

  private final int sneeuw_dal;

  private final String sneeuw_meetdatum;

  /**
   * Each reference field is null-checked before it is assigned, so a half-built object never
   * escapes. positie and the two snow counts are primitives and accept any int, including zero and
   * negatives.
   */
  $AutoValue_Top50Item(
      int positie,
      Long dorpen_id,
      String dorp,
      String land,
      int sneeuw_berg,
      int sneeuw_dal,
      String sneeuw_meetdatum) {
    this.positie = positie;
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
    this.sneeuw_berg = sneeuw_berg;
    this.sneeuw_dal = sneeuw_dal;
    if (sneeuw_meetdatum == null) {
      throw new NullPointerException("Null sneeuw_meetdatum");
    }
    this.sneeuw_meetdatum = sneeuw_meetdatum;
  }

  @Override
  public int positie() {
    return positie;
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
  public int sneeuw_berg() {
    return sneeuw_berg;
  }

  @Override
  public int sneeuw_dal() {
    return sneeuw_dal;
  }

  @Override
  public String sneeuw_meetdatum() {
    return sneeuw_meetdatum;
  }

  @Override
  public String toString() {
    return "Top50Item{"
        + "positie=" + positie + ", "
        + "dorpen_id=" + dorpen_id + ", "
        + "dorp=" + dorp + ", "
        + "land=" + land + ", "
        + "sneeuw_berg=" + sneeuw_berg + ", "
        + "sneeuw_dal=" + sneeuw_dal + ", "
        + "sneeuw_meetdatum=" + sneeuw_meetdatum
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the Top50Item accessors, so any subclass with equal values matches.
    // instanceof is false for null, so no separate null check is needed. The fields of this are
    // non-null by construction, so calling equals on them cannot throw.
    if (o instanceof Top50Item) {
      Top50Item that = (Top50Item) o;
      return (this.positie == that.positie())
           && (this.dorpen_id.equals(that.dorpen_id()))
           && (this.dorp.equals(that.dorp()))
           && (this.land.equals(that.land()))
           && (this.sneeuw_berg == that.sneeuw_berg())
           && (this.sneeuw_dal == that.sneeuw_dal())
           && (this.sneeuw_meetdatum.equals(that.sneeuw_meetdatum()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash. For example, positie 3 after the first step gives 1000003 ^ 3 = 1000000.
    // Reordering the fields changes every hash, and overflow on later multiplies wraps silently.
    int h = 1;
    h *= 1000003;
    h ^= positie;
    h *= 1000003;
    h ^= dorpen_id.hashCode();
    h *= 1000003;
    h ^= dorp.hashCode();
    h *= 1000003;
    h ^= land.hashCode();
    h *= 1000003;
    h ^= sneeuw_berg;
    h *= 1000003;
    h ^= sneeuw_dal;
    h *= 1000003;
    h ^= sneeuw_meetdatum.hashCode();
    return h;
  }

}
