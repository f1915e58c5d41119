/*
 * Pairs the view calls for a news list (show items, loading state, two kinds of update error) with
 * the presenter calls that load news and start an update.
 */
package nl.valnevik.android.ui.news;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.news.local.NewsItem;

interface NewsListContract {
    interface View extends MvpView {
        void loadNews(List<NewsItem> items);

        void showLoading(boolean isLoading);

        void showApiError();

        void displayNonRecoverableApiError();
    }

    interface Presenter {
        void loadNews();

        void update();
    }
}
