/*
 * Immutable value holding one comment from a news response, with nine fields set once by the
 * constructor and read through accessors. naam, datum_reactie, gebruikers_id and
 * weerberichten_reacties_id are required and rejected when null. reactie,
 * parent_weerberichten_reacties_id, photo and profile_picture may be null, and niveau is a
 * primitive int. equals and hashCode both cover all nine fields and treat two nulls as equal, so
 * instances with the same contents compare equal and hash alike.
 */
package nl.valnevik.android.data.news.remote;

/**
 * Abstract value type for one weather news item comment response.
 */
abstract class $$AutoValue_NewsCommentResult extends NewsCommentResult {

  private final String naam;
  private final String datum_reactie;
  private final String reactie;
  private final String gebruikers_id;
  private final String weerberichten_reacties_id;
  private final String parent_weerberichten_reacties_id;
  private final int niveau;
  private final String photo;
  private final String profile_picture;

  $$AutoValue_NewsCommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String weerberichten_reacties_id,
      String parent_weerberichten_reacties_id,
      int niveau,
      String photo,
      String profile_picture) {
    // Required fields fail fast with a NullPointerException naming the field, so the accessors for
    // these four never return null.
    if (naam == null) {
      throw new NullPointerException("Null naam");
    }
    this.naam = naam;
    if (datum_reactie == null) {
      throw new NullPointerException("Null datum_reactie");
    }
    this.datum_reactie = datum_reactie;
    // Nullable; NewsLocalDataSource stores an empty string in its place.
    this.reactie = reactie;
    if (gebruikers_id == null) {
      throw new NullPointerException("Null gebruikers_id");
    }
    this.gebruikers_id = gebruikers_id;
    if (weerberichten_reacties_id == null) {
      throw new NullPointerException("Null weerberichten_reacties_id");
    }
    this.weerberichten_reacties_id = weerberichten_reacties_id;
    // Nullable; NewsLocalDataSource stores a null here as parent id 0.
    this.parent_weerberichten_reacties_id = parent_weerberichten_reacties_id;
    this.niveau = niveau;
    this.photo = photo;
    this.profile_picture = profile_picture;
  }

  @Override
  public String naam() {
    return naam;
  }

  @Override
  public String datum_reactie() {
    return datum_reactie;
  }

  @Override
  public String reactie() {
    return reactie;
  }

  @Override
  public String gebruikers_id() {
    return gebruikers_id;
  }

  @Override
  public String weerberichten_reacties_id() {
    return weerberichten_reacties_id;
  }

  @Override
  public String parent_weerberichten_reacties_id() {
    return parent_weerberichten_reacties_id;
  }

  @Override
  public int niveau() {
    return niveau;
  }

  @Override
  public String photo() {
    return photo;
  }

  @Override
  public String profile_picture() {
    return profile_picture;
  }

  @Override
  public String toString() {
    return "NewsCommentResult{"
        + "naam=" + naam
        + ", datum_reactie=" + datum_reactie
        + ", reactie=" + reactie
        + ", gebruikers_id=" + gebruikers_id
        + ", weerberichten_reacties_id=" + weerberichten_reacties_id
        + ", parent_weerberichten_reacties_id=" + parent_weerberichten_reacties_id
        + ", niveau=" + niveau
        + ", photo=" + photo
        + ", profile_picture=" + profile_picture
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any NewsCommentResult and reads the other side through its accessors, so equality
    // holds across subclasses that carry the same values.
    if (o instanceof NewsCommentResult) {
      NewsCommentResult that = (NewsCommentResult) o;
      // Required fields are compared directly because the constructor rules out null; nullable
      // ones check for null first.
      return (this.naam.equals(that.naam()))
           && (this.datum_reactie.equals(that.datum_reactie()))
           && ((this.reactie == null) ? (that.reactie() == null) : this.reactie.equals(that.reactie()))
           && (this.gebruikers_id.equals(that.gebruikers_id()))
           && (this.weerberichten_reacties_id.equals(that.weerberichten_reacties_id()))
           && ((this.parent_weerberichten_reacties_id == null) ? (that.parent_weerberichten_reacties_id() == null) : this.parent_weerberichten_reacties_id.equals(that.parent_weerberichten_reacties_id()))
           && (this.niveau == that.niveau())
           && ((this.photo == null) ? (that.photo() == null) : this.photo.equals(that.photo()))
           && ((this.profile_picture == null) ? (that.profile_picture() == null) : this.profile_picture.equals(that.profile_picture()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's hash,
    // with null counting as 0; one field hashing to 5 gives (1 * 1000003) ^ 5 = 1000006 before the
    // next step, and overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= naam.hashCode();
    h *= 1000003;
    h ^= datum_reactie.hashCode();
    h *= 1000003;
    h ^= (reactie == null) ? 0 : reactie.hashCode();
    h *= 1000003;
    h ^= gebruikers_id.hashCode();
    h *= 1000003;
    h ^= weerberichten_reacties_id.hashCode();
    h *= 1000003;
    h ^= (parent_weerberichten_reacties_id == null) ? 0 : parent_weerberichten_reacties_id.hashCode();
    h *= 1000003;
    // niveau is an int, so it is XORed in unchanged.
    h ^= niveau;
    h *= 1000003;
    h ^= (photo == null) ? 0 : photo.hashCode();
    h *= 1000003;
    h ^= (profile_picture == null) ? 0 : profile_picture.hashCode();
    return h;
  }

}
