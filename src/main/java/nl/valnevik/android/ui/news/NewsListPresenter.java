/*
 * Loads the news list for the view and runs a refresh on an I/O thread, delivering the refresh
 * result on the main thread. The view's loading state is toggled around the refresh. On failure it
 * chooses between an unauthorized message and a general update error. Results are dropped when the
 * view is not attached.
 */
package nl.valnevik.android.ui.news;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.news.NewsRepository;
import nl.valnevik.android.utilities.ApiUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class NewsListPresenter extends RxBasePresenter<NewsListContract.View> implements NewsListContract.Presenter {
    private final NewsRepository mRepository;

    NewsListPresenter(NewsRepository repository) {
        mRepository = repository;
    }

    @Override
    public void loadNews() {
        mSubscriptions.add(mRepository.loadList()
                .subscribe(items -> {
                    if (isViewAttached()) {
                        getMvpView().loadNews(items);
                    }
                }, e -> Timber.e(e, "Failed fetching local news")));
    }

    @Override
    public void update() {
        toggleLoading(true);
        // The indicator is cleared on the first emission, on completion, and on error, so it stops
        // however the stream ends.
        mSubscriptions.add(mRepository.update()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> toggleLoading(false),
                        e -> {
                            toggleLoading(false);
                            showApiError(e);
                            Timber.e(e, "Failed fetching remote news");
                        }, () -> toggleLoading(false)));
    }

    private void showApiError(Throwable throwable) {
        if (isViewAttached()) {
            // An unauthorized failure gets the non-recoverable message, and any other error gets
            // the general update failure.
            if (ApiUtil.isUnauthorizedException(throwable)) {
                getMvpView().displayNonRecoverableApiError();
            } else {
                getMvpView().showApiError();
            }
        }
    }

    private void toggleLoading(boolean isLoading) {
        if (isViewAttached()) {
            getMvpView().showLoading(isLoading);
        }
    }
}
