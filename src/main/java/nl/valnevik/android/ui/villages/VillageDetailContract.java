package nl.valnevik.android.ui.villages;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.villages.local.Village;

/**
 * MVP contract between the village detail fragment and its presenter.
 */
interface VillageDetailContract {
  interface Presenter {
    /**
     * With refresh, the first load also fetches the village from the server.
     */
    void loadVillage(int villageId, boolean refresh);
    void loadLiveUpdates();
    void likeUpdate(int id, boolean newState, int count);
    void toggleShowOnlyPhotos(boolean show);
    void updateVillage(int villageId, boolean isFavorite);
  }

  interface View extends MvpView {
    void showVillage(Village village);
    void showLoading(boolean isLoading);
    /**
     * An empty list means the village has no live updates at all.
     */
    void showLiveUpdates(List<Object> data);
  }
}
