/*
 * Read-only view of one news comment with nine values, Parcelable so it can travel in an Android
 * Parcel. jsonAdapter returns a new instance of the Moshi adapter nested in
 * $AutoValue_NewsCommentResult, built from the given Moshi.
 */
package nl.valnevik.android.data.news.remote;

import android.os.Parcelable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class NewsCommentResult implements Parcelable {

  public abstract String naam();

  public abstract String datum_reactie();

  public abstract String reactie();

  public abstract String gebruikers_id();

  public abstract String weerberichten_reacties_id();

  public abstract String parent_weerberichten_reacties_id();

  public abstract int niveau();

  public abstract String photo();

  public abstract String profile_picture();

  public static JsonAdapter<NewsCommentResult> jsonAdapter(Moshi moshi) {
    return new $AutoValue_NewsCommentResult.MoshiJsonAdapter(moshi);
  }
}
