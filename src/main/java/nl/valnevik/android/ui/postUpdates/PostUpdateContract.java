/*
 * Defines the view–presenter pair for posting an update or comment. The presenter takes the text,
 * an optional image and a target, and drives the view through upload progress, success, errors and
 * a one-time photo dialog.
 */
package nl.valnevik.android.ui.postUpdates;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.media.ImageModel;

interface PostUpdateContract {
    interface View extends MvpView {
        void showNothingToPostError();

        void showApiError();

        /**
         * Called with true before the request and false once it succeeds or fails.
         */
        void showUploading(boolean uploading);

        void displayNonRecoverableApiError();

        void showProcessing();
        void showCommentProcessing();
        void hide();
        void showPhotoConfirmDialog();
    }

    interface Presenter {
        void postUpdate(ImageModel image, String content, int targetId, String parentCommentId, PostUpdateActivity.Type type);
        void shouldShowConfirmationDialog();
    }
}
