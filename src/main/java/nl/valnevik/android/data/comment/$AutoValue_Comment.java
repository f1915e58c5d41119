/*
 * Holds one comment as an immutable value with nine properties and builds it step by step. The
 * constructor rejects null for naam, datum_reactie, gebruikers_id and app_fotos_reacties_id, while
 * reactie, photo and profile_picture may be null. equals and hashCode cover all nine fields in the
 * same order, so equal objects hash alike. The nested Builder keeps values until build(), tracks
 * whether the two primitives were ever set, and then creates the concrete AutoValue_Comment
 * subclass.
 */
package nl.valnevik.android.data.comment;

abstract class $AutoValue_Comment extends Comment {

  private final String naam;

  private final String datum_reactie;

  private final String reactie;

  private final String gebruikers_id;

  private final String app_fotos_reacties_id;

  private final int niveau;

  private final boolean kan_verwijderen;

  private final String photo;

  private final String profile_picture;

  $AutoValue_Comment(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String app_fotos_reacties_id,
      int niveau,
      boolean kan_verwijderen,
      String photo,
      String profile_picture) {
    // The checks run in field order and stop at the first null, so the exception names only the
    // earliest missing value.
    if (naam == null) {
      throw new NullPointerException("Null naam");
    }
    this.naam = naam;
    if (datum_reactie == null) {
      throw new NullPointerException("Null datum_reactie");
    }
    this.datum_reactie = datum_reactie;
    // reactie, photo and profile_picture are stored without a check; equals, hashCode and toString
    // all handle them being null.
    this.reactie = reactie;
    if (gebruikers_id == null) {
      throw new NullPointerException("Null gebruikers_id");
    }
    this.gebruikers_id = gebruikers_id;
    if (app_fotos_reacties_id == null) {
      throw new NullPointerException("Null app_fotos_reacties_id");
    }
    this.app_fotos_reacties_id = app_fotos_reacties_id;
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
    // Null fields print as the text "null", so absent and empty values can still be told apart.
    return "Comment{"
        + "naam=" + naam + ", "
        + "datum_reactie=" + datum_reactie + ", "
        + "reactie=" + reactie + ", "
        + "gebruikers_id=" + gebruikers_id + ", "
        + "app_fotos_reacties_id=" + app_fotos_reacties_id + ", "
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
    // Any Comment is accepted, not only this class, and its values are read through the accessors.
    if (o instanceof Comment) {
      Comment that = (Comment) o;
      // The four required fields can be dereferenced here because the constructor guarantees they
      // are non-null. The three nullable ones need the null-aware test, under which two nulls
      // count as equal.
      return (this.naam.equals(that.naam()))
           && (this.datum_reactie.equals(that.datum_reactie()))
           && ((this.reactie == null) ? (that.reactie() == null) : this.reactie.equals(that.reactie()))
           && (this.gebruikers_id.equals(that.gebruikers_id()))
           && (this.app_fotos_reacties_id.equals(that.app_fotos_reacties_id()))
           && (this.niveau == that.niveau())
           && (this.kan_verwijderen == that.kan_verwijderen())
           && ((this.photo == null) ? (that.photo() == null) : this.photo.equals(that.photo()))
           && ((this.profile_picture == null) ? (that.profile_picture() == null) : this.profile_picture.equals(that.profile_picture()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 before mixing in the next field, so swapping two field
    // values changes the result. Starting from 1, the first step yields 1000003 XOR
    // naam.hashCode(). Overflow wraps silently, which is harmless for a hash.
    int h = 1;
    h *= 1000003;
    h ^= naam.hashCode();
    h *= 1000003;
    h ^= datum_reactie.hashCode();
    h *= 1000003;
    // A null nullable field contributes 0, which matches equals treating two nulls as equal.
    h ^= (reactie == null) ? 0 : reactie.hashCode();
    h *= 1000003;
    h ^= gebruikers_id.hashCode();
    h *= 1000003;
    h ^= app_fotos_reacties_id.hashCode();
    h *= 1000003;
    h ^= niveau;
    h *= 1000003;
    // 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
    h ^= kan_verwijderen ? 1231 : 1237;
    h *= 1000003;
    h ^= (photo == null) ? 0 : photo.hashCode();
    h *= 1000003;
    h ^= (profile_picture == null) ? 0 : profile_picture.hashCode();
    return h;
  }

  /**
   * A mutable holder that validates only once build() is called. It is never reset, so build() can
   * be called again and gives an equal Comment.
   */
  static class Builder extends Comment.Builder {
    private String naam;
    private String datum_reactie;
    private String reactie;
    private String gebruikers_id;
    private String app_fotos_reacties_id;
    private int niveau;
    private boolean kan_verwijderen;
    private String photo;
    private String profile_picture;
    /**
     * Bit 1 records that niveau was set and bit 2 that kan_verwijderen was set. Primitives have no
     * null to show they were never assigned, so these bits do that job.
     */
    private byte set$0;
    @Override
    public Comment.Builder naam(String naam) {
      // Required string setters fail at once on null, before build() is ever reached.
      if (naam == null) {
        throw new NullPointerException("Null naam");
      }
      this.naam = naam;
      return this;
    }
    @Override
    public Comment.Builder datum_reactie(String datum_reactie) {
      if (datum_reactie == null) {
        throw new NullPointerException("Null datum_reactie");
      }
      this.datum_reactie = datum_reactie;
      return this;
    }
    @Override
    public Comment.Builder reactie(String reactie) {
      // reactie, photo and profile_picture accept null and may be left unset; they then stay null.
      this.reactie = reactie;
      return this;
    }
    @Override
    public Comment.Builder gebruikers_id(String gebruikers_id) {
      if (gebruikers_id == null) {
        throw new NullPointerException("Null gebruikers_id");
      }
      this.gebruikers_id = gebruikers_id;
      return this;
    }
    @Override
    public Comment.Builder app_fotos_reacties_id(String app_fotos_reacties_id) {
      if (app_fotos_reacties_id == null) {
        throw new NullPointerException("Null app_fotos_reacties_id");
      }
      this.app_fotos_reacties_id = app_fotos_reacties_id;
      return this;
    }
    @Override
    public Comment.Builder niveau(int niveau) {
      this.niveau = niveau;
      // Setting the flag here means an explicit niveau(0) still counts as provided.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public Comment.Builder kan_verwijderen(boolean kan_verwijderen) {
      this.kan_verwijderen = kan_verwijderen;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public Comment.Builder photo(String photo) {
      this.photo = photo;
      return this;
    }
    @Override
    public Comment.Builder profile_picture(String profile_picture) {
      this.profile_picture = profile_picture;
      return this;
    }
    @Override
    public Comment build() {
      // A value of 3 means both primitive flags are set. Example: with every setter called except
      // kan_verwijderen, set$0 is 1, and the message is "Missing required properties:
      // kan_verwijderen". Each name is appended with a leading space, so several missing names
      // read as a list separated by spaces.
      if (set$0 != 3
          || this.naam == null
          || this.datum_reactie == null
          || this.gebruikers_id == null
          || this.app_fotos_reacties_id == null) {
        StringBuilder missing = new StringBuilder();
        if (this.naam == null) {
          missing.append(" naam");
        }
        if (this.datum_reactie == null) {
          missing.append(" datum_reactie");
        }
        if (this.gebruikers_id == null) {
          missing.append(" gebruikers_id");
        }
        if (this.app_fotos_reacties_id == null) {
          missing.append(" app_fotos_reacties_id");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" niveau");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" kan_verwijderen");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The subclass constructor repeats the null checks, but they cannot fail here after the test
      // above.
      return new AutoValue_Comment(
          this.naam,
          this.datum_reactie,
          this.reactie,
          this.gebruikers_id,
          this.app_fotos_reacties_id,
          this.niveau,
          this.kan_verwijderen,
          this.photo,
          this.profile_picture);
    }
  }

}
