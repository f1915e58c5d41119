/*
 * Sends a village update, an update comment or a news comment through LiveUpdatesRepository and
 * reports the result to the attached view. postUpdate rejects input that has neither text nor an
 * image, picks the repository call by Type, and shows the uploading indicator around the request.
 * On success it shows type-specific notices and then hides the view; on failure it logs the error
 * and maps it to a recoverable or non-recoverable message. Every view call checks isViewAttached,
 * because the response can arrive after the view has detached. shouldShowConfirmationDialog uses a
 * stored flag so the photo dialog appears once.
 */
package nl.valnevik.android.ui.postUpdates;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.media.ImageModel;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.utilities.ApiUtil;

import rx.Observable;

import timber.log.Timber;

class PostUpdatePresenter extends RxBasePresenter<PostUpdateContract.View> implements PostUpdateContract.Presenter {

    private final LiveUpdatesRepository mLiveUpdatesRepository;

    private final PreferencesDataSource mPreferences;

    PostUpdatePresenter(LiveUpdatesRepository liveUpdatesRepository, PreferencesDataSource preferences) {
        mLiveUpdatesRepository = liveUpdatesRepository;
        mPreferences = preferences;
    }

    private Observable<Void> postUpdate(ImageModel imageModel, String content, int villageId) {
        return mLiveUpdatesRepository.postVillageUpdate(imageModel, content, villageId);
    }

    private Observable<Void> postComment(ImageModel imageModel, String content, int updateId, String parentCommentId) {
        return mLiveUpdatesRepository.postComment(imageModel, content, updateId, parentCommentId);
    }

    private Observable<Void> postNewsComment(ImageModel imageModel, String content, int newsId, String parentCommentId) {
        return mLiveUpdatesRepository.postNewsComment(imageModel, content, newsId, parentCommentId);
    }

    @Override
    public void postUpdate(ImageModel imageModel, String content, int targetId, String parentCommentId, PostUpdateActivity.Type type) {
        // content must not be null; whitespace-only text counts as something to post.
        if (content.isEmpty() && (imageModel == null)) {
            if (isViewAttached()) {
                getMvpView().showNothingToPostError();
            }
            return;
        }

        Observable<Void> postRequest;
        if (type == PostUpdateActivity.Type.COMMENT) {
            postRequest = postComment(imageModel, content, targetId, parentCommentId);
        } else if (type == PostUpdateActivity.Type.NEWS_COMMENT) {
            postRequest = postNewsComment(imageModel, content, targetId, parentCommentId);
        } else {
            postRequest = postUpdate(imageModel, content, targetId);
        }

        showUploading(true);
        // No schedulers are applied here, so both callbacks run on whatever thread the
        // repository's Observable emits on.
        postRequest.subscribe(aVoid -> {
            // Runs before the attachment check below; showUploading does its own check.
            showUploading(false);
            if (!isViewAttached()) {
                return;
            }
            if (type == PostUpdateActivity.Type.UPDATE) {
                getMvpView().showProcessing();
            }
            // The extra notice applies only to comments that carry an image, and only when the
            // stored user id is 0.
            if (type == PostUpdateActivity.Type.COMMENT && imageModel != null && mPreferences.getUserId() == 0) {
                getMvpView().showCommentProcessing();
            }
            getMvpView().hide();
        }, throwable -> {
            Timber.e(throwable, "POST failed");
            showUploading(false);
            showApiError(throwable);
        });
    }

    @Override
    public void shouldShowConfirmationDialog() {
        // The flag is set only after the dialog is shown to an attached view, so a call made while
        // detached does not use up the one-time dialog.
        if (!mPreferences.getDidShowPhotoConfirmDialog() && isViewAttached()) {
            getMvpView().showPhotoConfirmDialog();
            mPreferences.setDidShowPhotoConfirmDialog(true);
        }
    }

    private void showApiError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        // Unauthorized failures go to the non-recoverable handler; all other failures show the
        // general API error.
        if (ApiUtil.isUnauthorizedException(throwable)) {
            getMvpView().displayNonRecoverableApiError();
        } else {
            getMvpView().showApiError();
        }
    }

    private void showUploading(boolean uploading) {
        if (isViewAttached()) {
            getMvpView().showUploading(uploading);
        }
    }
}
