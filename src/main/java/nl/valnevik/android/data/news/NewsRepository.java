/*
 * Combines a local and a remote news source. Reads come from the local store with RxUtil's
 * schedulers applied. Refreshes fetch from the remote source and write each result set into the
 * local store as a side effect inside flatMap, without those schedulers. The Void refreshes emit
 * no items, and the Uri refresh emits the first item's id. Deletion goes straight to the remote
 * source.
 */
package nl.valnevik.android.data.news;

import android.net.Uri;

import java.util.List;

import nl.valnevik.android.data.news.local.NewsComment;
import nl.valnevik.android.data.news.local.NewsItem;
import nl.valnevik.android.data.news.remote.NewsItemResult;
import nl.valnevik.android.data.news.remote.NewsItemResults;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

public class NewsRepository {

    private final NewsDataSource.Local mLocal;

    private final NewsDataSource.Remote mRemote;

    public NewsRepository(NewsDataSource.Local local,NewsDataSource.Remote remote) {
        mLocal = local;
        mRemote = remote;
    }

    /**
     * Builds a new repository on every call; no instance is cached.
     */
    public static NewsRepository getInstance(NewsDataSource.Local local,NewsDataSource.Remote remote) {
        return new NewsRepository(local,remote);
    }

    public Observable<List<NewsItem>>loadList() {
        return mLocal.loadList().compose(RxUtil.applySchedulers());
    }

    public Observable<Void> update() {
        // Returning empty means subscribers see only completion or an error; the store write has
        // already happened for each emitted result set.
        return mRemote.update().flatMap(item -> {
            mLocal.updateNews(item);
            return Observable.empty();
        });
    }

    public Observable<NewsItem> loadNewsItem(int id) {
        return mLocal.loadNewsItem(id).compose(RxUtil.applySchedulers());
    }

    public Observable<List<NewsComment>>loadNewsComments(int weatherId) {
        return mLocal.loadNewsComments(weatherId).compose(RxUtil.applySchedulers());
    }

    public Observable<Void> updateArticle(int weatherId) {
        return mRemote.updateArticle(weatherId).flatMap(newsItemResults -> {
            mLocal.updateNews(newsItemResults);
            return Observable.empty();
        });
    }

    public Observable<Integer> updateArticle(Uri uri) {
        return mRemote.updateArticle(uri).flatMap(newsItemResults -> {
            mLocal.updateNews(newsItemResults);
            final List<NewsItemResult> items = newsItemResults.getNewsItems();
            // An empty result is thrown inside flatMap and reaches the subscriber as onError,
            // after the store was already updated. Otherwise the first item's id string is parsed,
            // so a non-numeric id fails with NumberFormatException.
            if (items.isEmpty()) {
                throw new IllegalArgumentException("Invalid news URI");
            }
            return Observable.just(Integer.parseInt(items.get(0).weerberichten_id()));
        });
    }

    public Observable<Void> deleteComment(String comments_id) {
        return mRemote.deleteComment(comments_id);
    }

}
