/*
 * Read-only view of one news item: six strings, its comment list and an int comment count.
 * jsonAdapter builds a new AutoValue_NewsItemResult.MoshiJsonAdapter from the given Moshi on each
 * call.
 */
package nl.valnevik.android.data.news.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class NewsItemResult {

  public abstract String weerberichten_id();

  public abstract String titel();

  public abstract String intro();

  public abstract String bericht();

  public abstract String datum();

  public abstract String afbeelding();

  public abstract List<NewsCommentResult> reacties();

  public abstract int reacties_aantal();

  public static JsonAdapter<NewsItemResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_NewsItemResult.MoshiJsonAdapter(moshi);
  }
}
