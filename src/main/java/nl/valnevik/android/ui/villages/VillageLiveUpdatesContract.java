/*
 * Declares the two sides of the village live-update screen: the presenter's user-driven actions
 * and the view callbacks the presenter invokes.
 */
package nl.valnevik.android.ui.villages;

import java.util.List;

import nl.valnevik.android.base.MvpView;

interface VillageLiveUpdatesContract {
  interface Presenter {
    void loadUpdates();
    void likeUpdate(int id, boolean newState, int count);
    void toggleShowOnlyPhotos(boolean show);
    void updateVillage(boolean isFavorite);
  }

  interface View extends MvpView {
    /**
     * data mixes marker strings with LiveUpdate rows.
     */
    void loadUpdates(List<Object> data);
    void showNoResults(boolean show, String village);
    void setTitle(String title);
    void setRefreshListener(boolean isFavorite);
    void showLoading(boolean show);
    void loadAdView(String country);
  }
}
