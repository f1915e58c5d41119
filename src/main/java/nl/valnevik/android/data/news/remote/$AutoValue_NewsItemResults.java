/*
 * Immutable holder of the news item list, keyed in JSON as "weerbericht" through the annotation on
 * its accessor; the constructor rejects a null list, and equals and hashCode depend on that list
 * alone.
 */
package nl.valnevik.android.data.news.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_NewsItemResults extends NewsItemResults {

  private final List<NewsItemResult> newsItems;

  $AutoValue_NewsItemResults(
      List<NewsItemResult> newsItems) {
    if (newsItems == null) {
      throw new NullPointerException("Null newsItems");
    }
    this.newsItems = newsItems;
  }

  @Json(
    name = "weerbericht"
  )
  @Override
  public List<NewsItemResult> getNewsItems() {
    return newsItems;
  }

  @Override
  public String toString() {
    return "NewsItemResults{"
        + "newsItems=" + newsItems
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NewsItemResults) {
      NewsItemResults that = (NewsItemResults) o;
      return (this.newsItems.equals(that.getNewsItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the result is 1000003 XOR the list hash; an empty list hashes to 1, giving
    // 1000002.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= newsItems.hashCode();
    return h$;
  }

}
