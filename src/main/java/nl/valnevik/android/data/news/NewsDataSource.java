/*
 * Declares two contracts. A local store reads news items and comments as Rx observables and
 * accepts fetched result sets. A remote source fetches result sets or deletes a comment.
 */
package nl.valnevik.android.data.news;

import android.net.Uri;

import java.util.List;

import nl.valnevik.android.data.news.local.NewsComment;
import nl.valnevik.android.data.news.local.NewsItem;
import nl.valnevik.android.data.news.remote.NewsItemResults;

import rx.Observable;

public interface NewsDataSource {

    interface Local {

        Observable<List<NewsItem>> loadList();

        /**
         * Takes a whole fetched result set; the repository calls it inside its remote streams,
         * once per emitted result.
         */
        void updateNews(NewsItemResults item);

        Observable<NewsItem> loadNewsItem(int id);

        Observable<List<NewsComment>> loadNewsComments(int weatherId);

    }

    interface Remote {

        Observable<NewsItemResults> update();

        Observable<NewsItemResults> updateArticle(int weatherId);

        Observable<NewsItemResults> updateArticle(Uri itemUri);

        Observable<Void> deleteComment(String comments_id);
    }

}
