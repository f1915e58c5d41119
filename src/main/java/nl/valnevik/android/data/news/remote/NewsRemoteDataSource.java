/*
 * Remote news data source that forwards each request to the ApiService held by BaseApi and returns
 * its Observable. Three of the four calls pass that Observable through wrapForApiToken;
 * updateArticle(Uri) returns the service Observable directly.
 */
package nl.valnevik.android.data.news.remote;

import android.net.Uri;

import nl.valnevik.android.base.BaseApi;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.news.NewsDataSource;
import nl.valnevik.android.data.preferences.PreferencesDataSource;

import rx.Observable;

/**
 * Data source that accesses remote weatherReports.
 */
public class NewsRemoteDataSource extends BaseApi implements NewsDataSource.Remote {

    /**
     * Shared instance; once set it is returned by each later getInstance call.
     */
    private static NewsRemoteDataSource INSTANCE = null;

    private NewsRemoteDataSource(ApiService apiService, PreferencesDataSource preferences) {
        super(apiService, preferences);
    }

    /**
     * Get an instance of this RemoteDataSource. If no instance has been found, create one.
     * @return instance of this RemoteDataSource
     */
    public static NewsRemoteDataSource getInstance(ApiService apiService, PreferencesDataSource preferences) {
        // Once INSTANCE is set, later calls ignore their apiService and preferences arguments and
        // return the existing object.
        if (INSTANCE == null) {
            INSTANCE = new NewsRemoteDataSource(apiService, preferences);
        }
        return INSTANCE;
    }

    @Override
    public Observable<NewsItemResults> update() {
        return wrapForApiToken(mService.updateNews());
    }

    @Override
    public Observable<NewsItemResults> updateArticle(int articleId) {
        return wrapForApiToken(mService.updateNewsArticle(articleId));
    }

    @Override
    public Observable<NewsItemResults> updateArticle(Uri url) {
        return mService.updateNewsArticle(url);
    }

    @Override
    public Observable<Void> deleteComment(String commentId) {
        return wrapForApiToken(mService.deleteNewsComment(commentId));
    }
}
