/*
 * Defines the contract for the live updates screen: the presenter loads, pages, likes and filters
 * updates, and the view shows the list, loading state and errors.
 */
package nl.valnevik.android.ui.liveupdates;

import java.util.List;

import nl.valnevik.android.base.MvpView;

interface LiveUpdatesContract {
    interface View extends MvpView {
        void showLoading(boolean show);
        void showUpdates(List<Object> updates);
        void showApiError();
        void displayNonRecoverableApiError();
    }

    interface Presenter {
        void loadUpdates();
        void update(int fromUpdate, boolean pullToRefresh);
        void likeUpdate(int updateId, boolean isLiked, int likeCount);
        void toggleShowOnlyPhotos(boolean onlyWithPhotosPref);
    }
}
