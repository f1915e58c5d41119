/*
 * Holds one photo entry read from JSON as an immutable value: the constructor checks and stores
 * eight fields, the accessors return them unchanged, and equals, hashCode and toString are built
 * from the same fields. Only url may be null; every other reference field is rejected with a
 * NullPointerException at construction, so the later methods can call equals and hashCode on those
 * fields directly.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $$AutoValue_PhotoResult extends PhotoResult {

  private final String url;

  private final String app_fotos_id;

  private final String likes;

  private final boolean liked;

  private final String datetime;

  private final String message;

  private final String naam;

  private final List<CommentResult> comments;

  /**
   * Checks the arguments in parameter order, so if several are null the exception names the first
   * one; the comments list is kept as the same reference that was passed in.
   */
  $$AutoValue_PhotoResult(
      String url,
      String app_fotos_id,
      String likes,
      boolean liked,
      String datetime,
      String message,
      String naam,
      List<CommentResult> comments) {
    this.url = url;
    if (app_fotos_id == null) {
      throw new NullPointerException("Null app_fotos_id");
    }
    this.app_fotos_id = app_fotos_id;
    if (likes == null) {
      throw new NullPointerException("Null likes");
    }
    this.likes = likes;
    this.liked = liked;
    if (datetime == null) {
      throw new NullPointerException("Null datetime");
    }
    this.datetime = datetime;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
    if (naam == null) {
      throw new NullPointerException("Null naam");
    }
    this.naam = naam;
    if (comments == null) {
      throw new NullPointerException("Null comments");
    }
    this.comments = comments;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public String app_fotos_id() {
    return app_fotos_id;
  }

  @Override
  public String likes() {
    return likes;
  }

  @Override
  public boolean liked() {
    return liked;
  }

  @Override
  public String datetime() {
    return datetime;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public String naam() {
    return naam;
  }

  /**
   * The JSON key "reacties" maps to this list of comments.
   */
  @Override
  @Json(name = "reacties")
  public List<CommentResult> comments() {
    return comments;
  }

  @Override
  public String toString() {
    return "PhotoResult{"
         + "url=" + url + ", "
         + "app_fotos_id=" + app_fotos_id + ", "
         + "likes=" + likes + ", "
         + "liked=" + liked + ", "
         + "datetime=" + datetime + ", "
         + "message=" + message + ", "
         + "naam=" + naam + ", "
         + "comments=" + comments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PhotoResult, not only this class, and reads the other side through its
    // accessors; url is compared null-safely because it alone may be null.
    if (o instanceof PhotoResult) {
      PhotoResult that = (PhotoResult) o;
      return ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && (this.app_fotos_id.equals(that.app_fotos_id()))
           && (this.likes.equals(that.likes()))
           && (this.liked == that.liked())
           && (this.datetime.equals(that.datetime()))
           && (this.message.equals(that.message()))
           && (this.naam.equals(that.naam()))
           && (this.comments.equals(that.comments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash, letting int overflow wrap. A null url adds 0, and liked adds 1231 or 1237,
    // the same values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    h *= 1000003;
    h ^= this.app_fotos_id.hashCode();
    h *= 1000003;
    h ^= this.likes.hashCode();
    h *= 1000003;
    h ^= this.liked ? 1231 : 1237;
    h *= 1000003;
    h ^= this.datetime.hashCode();
    h *= 1000003;
    h ^= this.message.hashCode();
    h *= 1000003;
    h ^= this.naam.hashCode();
    h *= 1000003;
    h ^= this.comments.hashCode();
    return h;
  }

}
