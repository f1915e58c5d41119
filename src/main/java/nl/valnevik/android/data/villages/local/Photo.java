/*
 * Describes a photo record in the favorieten_foto table: column-name constants, two parameterized
 * SQL queries, abstract accessors for an immutable value with its Builder, and a
 * ContentValuesBuilder for writes. Reads go through QUERY_FOR_VILLAGE or QUERY_FOR_ID and are
 * mapped by mapper(); inserts or updates take their values from ContentValuesBuilder, whose keys
 * are the same constants, so a column rename needs only its constant changed here.
 */
package nl.valnevik.android.data.villages.local;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public abstract class Photo {

  public static final String TABLE = "favorieten_foto";

  public static final String _ID = "_id";
  public static final String URL = "url";
  public static final String OORD_ID = "oord_id";
  public static final String DATE = "date";
  public static final String MESSAGE = "message";
  public static final String APP_FOTOS_ID = "app_fotos_id";
  public static final String COMMENTS = "comments";
  public static final String SORT = "sort";
  public static final String LIKES = "likes";
  public static final String LIKED = "liked";
  public static final String NAME = "name";

  /**
   * One placeholder: bind the oord_id value as the single selection argument.
   */
  public static final String QUERY_FOR_VILLAGE =
      "SELECT * FROM "
          + TABLE
          + " WHERE "
          + OORD_ID
          + " = ?";

  /**
   * Two placeholders bound in order, first app_fotos_id and then oord_id; swapping the arguments
   * selects a different row or none.
   */
  public static final String QUERY_FOR_ID =
      "SELECT * FROM "
          + TABLE
          + " WHERE "
          + APP_FOTOS_ID
          + " = ? AND "
          + OORD_ID
          + " = ?";

  public static Func1<Cursor, Photo> mapper() {
    return AutoValue_Photo.MAPPER;
  }

  /**
   * Returns a new builder on each call, so separate callers never share builder state.
   */
  public static Builder builder() {
    return new $AutoValue_Photo.Builder();
  }

  public abstract long _id();
  public abstract String url();
  public abstract int oord_id();
  public abstract String date();
  public abstract String message();
  public abstract int app_fotos_id();
  public abstract String comments();
  public abstract int sort();
  public abstract String likes();
  /**
   * liked is the only boolean field; ContentValuesBuilder.liked writes it as a Boolean under the
   * liked column.
   */
  public abstract boolean liked();
  public abstract String name();

  public static abstract class Builder {
    public abstract Builder _id(long _id);

    public abstract Builder url(String url);

    public abstract Builder oord_id(int oord_id);

    public abstract Builder date(String date);

    public abstract Builder message(String message);

    public abstract Builder app_fotos_id(int app_fotos_id);

    public abstract Builder comments(String comments);

    public abstract Builder sort(int sort);

    public abstract Builder likes(String likes);

    public abstract Builder liked(boolean liked);

    public abstract Builder name(String name);

    public abstract Photo build();
  }

  /**
   * Mutable, unlike Photo itself: it fills a single ContentValues and writes only the columns
   * whose setters were called, and calling a setter twice for one column keeps the last value.
   */
  public static final class ContentValuesBuilder {

    private final ContentValues values;

    public ContentValuesBuilder() {
      values = new ContentValues();
    }

    public ContentValuesBuilder _id(long _id) {
      values.put(Photo._ID, _id);
      return this;
    }

    public ContentValuesBuilder url(String url) {
      values.put(Photo.URL, url);
      return this;
    }

    public ContentValuesBuilder oord_id(int oord_id) {
      values.put(Photo.OORD_ID, oord_id);
      return this;
    }

    public ContentValuesBuilder date(String date) {
      values.put(Photo.DATE, date);
      return this;
    }

    public ContentValuesBuilder message(String message) {
      values.put(Photo.MESSAGE, message);
      return this;
    }

    public ContentValuesBuilder app_fotos_id(String app_fotos_id) {
      values.put(Photo.APP_FOTOS_ID, app_fotos_id);
      return this;
    }

    public ContentValuesBuilder comments(String comments) {
      values.put(Photo.COMMENTS, comments);
      return this;
    }

    public ContentValuesBuilder sort(int sort) {
      values.put(Photo.SORT, sort);
      return this;
    }

    public ContentValuesBuilder likes(String likes) {
      values.put(Photo.LIKES, likes);
      return this;
    }

    public ContentValuesBuilder liked(boolean liked) {
      values.put(Photo.LIKED, liked);
      return this;
    }

    public ContentValuesBuilder name(String name) {
      values.put(Photo.NAME, name);
      return this;
    }

    /**
     * Returns the held ContentValues itself, not a copy, so setter calls made after build also
     * change the object already returned.
     */
    public ContentValues build() {
      return values;
    }
  }
}
