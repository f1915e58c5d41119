/*
 * Defines the contract between the news detail screen and its presenter. The presenter loads and
 * refreshes the article, loads comments, deletes comments and reports login state. The view shows
 * the loading state, the article and the comment list.
 */
package nl.valnevik.android.ui.news;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.news.local.NewsItem;

interface NewsDetailContract {
    interface View extends MvpView {
        void showLoading(boolean refreshing);

        void loadNewsArticle(NewsItem news);

        void loadComments(List<Comment> comments);
    }

    interface Presenter {
        void updateArticle();

        boolean isUserLoggedIn();

        void loadNewsArticle();

        void loadComments();

        void deleteComment(String commentId);
    }
}
