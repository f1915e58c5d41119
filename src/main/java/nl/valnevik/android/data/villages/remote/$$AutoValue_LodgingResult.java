/*
 * Holds one immutable record made of six required strings, an int, a boolean, a required list of
 * strings and a required list of LodgingPhotoResult values. Each accessor carries a Moshi @Json
 * name that gives its JSON key; for photos the key is fotos, which differs from the property name.
 * The constructor rejects null for every reference argument, so equals and hashCode compare and
 * hash those fields without null branches.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $$AutoValue_LodgingResult extends LodgingResult {

  private final String link;

  private final String naam;

  private final String sterren;

  private final String dagen;

  private final int bedrag;

  private final String tekst;

  private final String beoordeling;

  private final boolean skipasincl;

  /**
   * The list passed in is kept as is, with no copy made here. equals and hashCode therefore
   * reflect whatever the list holds when they run.
   */
  private final List<String> usps;

  private final List<LodgingPhotoResult> photos;

  $$AutoValue_LodgingResult(
      String link,
      String naam,
      String sterren,
      String dagen,
      int bedrag,
      String tekst,
      String beoordeling,
      boolean skipasincl,
      List<String> usps,
      List<LodgingPhotoResult> photos) {
    if (link == null) {
      throw new NullPointerException("Null link");
    }
    this.link = link;
    if (naam == null) {
      throw new NullPointerException("Null naam");
    }
    this.naam = naam;
    if (sterren == null) {
      throw new NullPointerException("Null sterren");
    }
    this.sterren = sterren;
    if (dagen == null) {
      throw new NullPointerException("Null dagen");
    }
    this.dagen = dagen;
    // bedrag is a primitive int, so it cannot be null and is stored as given, zero and negative
    // values included.
    this.bedrag = bedrag;
    if (tekst == null) {
      throw new NullPointerException("Null tekst");
    }
    this.tekst = tekst;
    if (beoordeling == null) {
      throw new NullPointerException("Null beoordeling");
    }
    this.beoordeling = beoordeling;
    this.skipasincl = skipasincl;
    // The list itself must not be null, though it may be empty. Its elements are not checked here.
    if (usps == null) {
      throw new NullPointerException("Null usps");
    }
    this.usps = usps;
    if (photos == null) {
      throw new NullPointerException("Null photos");
    }
    this.photos = photos;
  }

  @Json(name = "link")
  @Override
  public String getLink() {
    return link;
  }

  @Json(name = "naam")
  @Override
  public String getNaam() {
    return naam;
  }

  @Json(name = "sterren")
  @Override
  public String getSterren() {
    return sterren;
  }

  @Json(name = "dagen")
  @Override
  public String getDagen() {
    return dagen;
  }

  @Json(name = "bedrag")
  @Override
  public int getBedrag() {
    return bedrag;
  }

  @Json(name = "tekst")
  @Override
  public String getTekst() {
    return tekst;
  }

  @Json(name = "beoordeling")
  @Override
  public String getBeoordeling() {
    return beoordeling;
  }

  @Json(name = "skipasincl")
  @Override
  public boolean getSkipasincl() {
    return skipasincl;
  }

  @Json(name = "usps")
  @Override
  public List<String> getUsps() {
    return usps;
  }

  @Json(name = "fotos")
  @Override
  public List<LodgingPhotoResult> getPhotos() {
    return photos;
  }

  @Override
  public String toString() {
    return "LodgingResult{"
        + "link=" + link + ", "
        + "naam=" + naam + ", "
        + "sterren=" + sterren + ", "
        + "dagen=" + dagen + ", "
        + "bedrag=" + bedrag + ", "
        + "tekst=" + tekst + ", "
        + "beoordeling=" + beoordeling + ", "
        + "skipasincl=" + skipasincl + ", "
        + "usps=" + usps + ", "
        + "photos=" + photos
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LodgingResult) {
      LodgingResult that = (LodgingResult) o;
      // The lists are compared with List.equals, element by element in order. The same photos in a
      // different order make two records unequal, and LodgingPhotoResult's own equals decides each
      // element.
      return (this.link.equals(that.getLink()))
           && (this.naam.equals(that.getNaam()))
           && (this.sterren.equals(that.getSterren()))
           && (this.dagen.equals(that.getDagen()))
           && (this.bedrag == that.getBedrag())
           && (this.tekst.equals(that.getTekst()))
           && (this.beoordeling.equals(that.getBeoordeling()))
           && (this.skipasincl == that.getSkipasincl())
           && (this.usps.equals(that.getUsps()))
           && (this.photos.equals(that.getPhotos()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.link.hashCode();
    h$ *= 1000003;
    h$ ^= this.naam.hashCode();
    h$ *= 1000003;
    h$ ^= this.sterren.hashCode();
    h$ *= 1000003;
    h$ ^= this.dagen.hashCode();
    h$ *= 1000003;
    h$ ^= this.bedrag;
    h$ *= 1000003;
    h$ ^= this.tekst.hashCode();
    h$ *= 1000003;
    h$ ^= this.beoordeling.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h$ ^= skipasincl ? 1231 : 1237;
    h$ *= 1000003;
    // List.hashCode depends on element order and on each element's hashCode, which matches the
    // order-sensitive list comparison in equals.
    h$ ^= this.usps.hashCode();
    h$ *= 1000003;
    h$ ^= this.photos.hashCode();
    return h$;
  }

}
