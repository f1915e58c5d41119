/*
 * Holds one immutable comment record with ten properties, read through accessor overrides of
 * CommentResult. The constructor rejects null for naam, datum_reactie, gebruikers_id and
 * app_fotos_reacties_id. It lets reactie, parentCommentId, photo and profile_picture be null, and
 * niveau and kan_verwijderen are primitives that can never be null. equals, hashCode and toString
 * all walk the same ten properties in the same order. equals and hashCode both branch on null for
 * the four nullable properties, so objects that compare equal always hash alike.
 */
package nl.valnevik.android.data.villages.remote;

abstract class $$AutoValue_CommentResult extends CommentResult {

  private final String naam;

  private final String datum_reactie;

  private final String reactie;

  private final String gebruikers_id;

  private final String app_fotos_reacties_id;

  private final String parentCommentId;

  private final int niveau;

  private final boolean kan_verwijderen;

  private final String photo;

  private final String profile_picture;

  $$AutoValue_CommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String app_fotos_reacties_id,
      String parentCommentId,
      int niveau,
      boolean kan_verwijderen,
      String photo,
      String profile_picture) {
    // Required fields are checked one by one, each just before it is assigned. The first null
    // argument in parameter order throws a NullPointerException naming that field, and no object
    // is produced.
    if (naam == null) {
      throw new NullPointerException("Null naam");
    }
    this.naam = naam;
    if (datum_reactie == null) {
      throw new NullPointerException("Null datum_reactie");
    }
    this.datum_reactie = datum_reactie;
    // reactie is stored without a check, so equals, hashCode and toString must each handle it
    // being null, which they do through their null branches.
    this.reactie = reactie;
    if (gebruikers_id == null) {
      throw new NullPointerException("Null gebruikers_id");
    }
    this.gebruikers_id = gebruikers_id;
    if (app_fotos_reacties_id == null) {
      throw new NullPointerException("Null app_fotos_reacties_id");
    }
    this.app_fotos_reacties_id = app_fotos_reacties_id;
    this.parentCommentId = parentCommentId;
    this.niveau = niveau;
    this.kan_verwijderen = kan_verwijderen;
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
  public String app_fotos_reacties_id() {
    return app_fotos_reacties_id;
  }

  @Override
  public String parentCommentId() {
    return parentCommentId;
  }

  @Override
  public int niveau() {
    return niveau;
  }

  @Override
  public boolean kan_verwijderen() {
    return kan_verwijderen;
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
    return "CommentResult{"
        + "naam=" + naam + ", "
        + "datum_reactie=" + datum_reactie + ", "
        + "reactie=" + reactie + ", "
        + "gebruikers_id=" + gebruikers_id + ", "
        + "app_fotos_reacties_id=" + app_fotos_reacties_id + ", "
        + "parentCommentId=" + parentCommentId + ", "
        + "niveau=" + niveau + ", "
        + "kan_verwijderen=" + kan_verwijderen + ", "
        + "photo=" + photo + ", "
        + "profile_picture=" + profile_picture
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against the abstract CommentResult, and the other side is read through its
    // accessors rather than its fields. Any CommentResult implementation holding the same values
    // therefore compares equal.
    if (o instanceof CommentResult) {
      CommentResult that = (CommentResult) o;
      // Required fields call equals directly because the constructor guarantees they are non-null.
      // Nullable fields count two nulls as equal and a null against a non-null as unequal. The
      // chain stops at the first mismatch.
      return (this.naam.equals(that.naam()))
           && (this.datum_reactie.equals(that.datum_reactie()))
           && ((this.reactie == null) ? (that.reactie() == null) : this.reactie.equals(that.reactie()))
           && (this.gebruikers_id.equals(that.gebruikers_id()))
           && (this.app_fotos_reacties_id.equals(that.app_fotos_reacties_id()))
           && ((this.parentCommentId == null) ? (that.parentCommentId() == null) : this.parentCommentId.equals(that.parentCommentId()))
           && (this.niveau == that.niveau())
           && (this.kan_verwijderen == that.kan_verwijderen())
           && ((this.photo == null) ? (that.photo() == null) : this.photo.equals(that.photo()))
           && ((this.profile_picture == null) ? (that.profile_picture() == null) : this.profile_picture.equals(that.profile_picture()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003, letting int overflow wrap, and then XORs
    // in one field's hash, so the order of the fields changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.naam.hashCode();
    h$ *= 1000003;
    h$ ^= this.datum_reactie.hashCode();
    h$ *= 1000003;
    // A null reactie contributes 0, which agrees with equals treating two null reactie values as
    // equal.
    h$ ^= (reactie == null) ? 0 : this.reactie.hashCode();
    h$ *= 1000003;
    h$ ^= this.gebruikers_id.hashCode();
    h$ *= 1000003;
    h$ ^= this.app_fotos_reacties_id.hashCode();
    h$ *= 1000003;
    h$ ^= (parentCommentId == null) ? 0 : this.parentCommentId.hashCode();
    h$ *= 1000003;
    // The raw int is mixed in directly. For example, niveau 0 leaves the running value unchanged
    // at this XOR.
    h$ ^= this.niveau;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h$ ^= kan_verwijderen ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (photo == null) ? 0 : this.photo.hashCode();
    h$ *= 1000003;
    h$ ^= (profile_picture == null) ? 0 : this.profile_picture.hashCode();
    return h$;
  }

}
