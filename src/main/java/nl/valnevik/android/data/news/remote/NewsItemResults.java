/*
 * Read-only wrapper around the news item list; jsonAdapter returns a new adapter that reads and
 * writes the list under the "weerbericht" key.
 */
package nl.valnevik.android.data.news.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class NewsItemResults {

  @Json(name = "weerbericht")
  public abstract List<NewsItemResult> getNewsItems();

  public static JsonAdapter<NewsItemResults> jsonAdapter(Moshi moshi) {
    return new AutoValue_NewsItemResults.MoshiJsonAdapter(moshi);
  }
}
