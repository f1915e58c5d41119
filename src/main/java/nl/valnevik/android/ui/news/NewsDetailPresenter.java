/*
 * Loads one news article and its comments for the view, refreshes the article through the
 * repository, and deletes comments. All of these act on the article id given at construction.
 * Comment rows are turned into Comment objects before the view receives them. A result reaches the
 * view only while it is attached, and failures are logged rather than shown. Every subscription
 * goes into the base class's mSubscriptions collection.
 */
package nl.valnevik.android.ui.news;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.news.NewsRepository;
import nl.valnevik.android.data.news.local.NewsComment;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.utilities.AnalyticsManager;

import timber.log.Timber;

class NewsDetailPresenter extends RxBasePresenter<NewsDetailContract.View> implements NewsDetailContract.Presenter {
    private final NewsRepository mRepository;
    private final PreferencesRepository mPreferences;

    /**
     * Every repository call in this presenter uses this id, so one instance serves exactly one
     * article.
     */
    private final int mNewsId;

    NewsDetailPresenter(NewsRepository repository, PreferencesRepository preferences, int newsId) {
        mRepository = repository;
        mPreferences = preferences;
        mNewsId = newsId;
    }

    @Override
    public void loadNewsArticle() {
        mSubscriptions.add(mRepository.loadNewsItem(mNewsId)
                .subscribe(newsItem -> {
                    // The subscription can outlive the view, so a result that arrives after detach
                    // is dropped.
                    if (isViewAttached()) {
                        getMvpView().loadNewsArticle(newsItem);
                    }
                }, e -> Timber.e(e, "Failed fetching local news item"))
        );

    }

    @Override
    public void loadComments() {
        mSubscriptions.add(mRepository.loadNewsComments(mNewsId)
                .map(newsComments -> {
                    List<Comment> comments = new ArrayList<>();
                    for (NewsComment item : newsComments) {
                        // Each NewsComment becomes one Comment, in the same order. Numeric ids are
                        // turned into strings. kan_verwijderen is true only when the stored user
                        // id equals the comment's user_id, for example 42 and 42.
                        comments.add(Comment.builder()
                                .naam(item.name())
                                .datum_reactie(item.date())
                                .reactie(item.comment())
                                .gebruikers_id(String.valueOf(item.user_id()))
                                .app_fotos_reacties_id(String.valueOf(item.weerberichten_reacties_id()))
                                .niveau(item.niveau())
                                .kan_verwijderen(mPreferences.getUserId() == item.user_id())
                                .photo(item.photo())
                                .profile_picture(item.profile_picture())
                                .build());
                    }

                    return comments;
                })
                .subscribe(comments -> {
                    if (isViewAttached()) {
                        getMvpView().loadComments(comments);
                    }
                }, e -> Timber.e(e, "Failed fetching local news comments"))
        );
    }

    @Override
    public void updateArticle() {
        // The indicator is switched on before the request and off on the first item, on error, or
        // on completion, so it stops however the stream ends.
        toggleLoading(true);
        mSubscriptions.add(mRepository.updateArticle(mNewsId)
                .subscribe(object -> toggleLoading(false),
                        e -> {
                            toggleLoading(false);
                            Timber.e(e, "Failed updating news article");
                        }, () -> toggleLoading(false))
        );
    }

    private void toggleLoading(boolean isLoading) {
        if (isViewAttached()) {
            getMvpView().showLoading(isLoading);
        }
    }

    @Override
    public void deleteComment(String commentId) {
        // The event is sent before the delete runs, so it is recorded even when the delete fails.
        AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Reactie verwijderd (" + commentId + ")", 0L);

        // Once the delete emits, flatMap starts an article update. An error in either step ends
        // the chain and is logged under the same message.
        mSubscriptions.add(mRepository.deleteComment(commentId)
                .flatMap(aVoid -> mRepository.updateArticle(mNewsId))
                .subscribe(o -> {

                }, e -> Timber.e(e, "Failed deleting comment"))
        );
    }

    @Override
    public boolean isUserLoggedIn() {
        // A stored id of zero or below counts as not logged in.
        return mPreferences.getUserId() > 0;
    }
}
