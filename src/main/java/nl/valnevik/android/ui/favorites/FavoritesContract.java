/*
 * Declares the favorites screen contract: a Presenter that loads, adds and removes favorites and
 * checks for updates, a View that receives the loaded list, loading and hint state, banner reloads
 * and API errors, and Callbacks listeners for adding, searching and selecting villages.
 */
package nl.valnevik.android.ui.favorites;

import java.util.List;

import nl.valnevik.android.base.MvpView;

public interface FavoritesContract {
  interface Presenter {
    void loadFavorites(boolean showBanner);

    void addFavorite(int id, boolean fetchFull);

    void removeFavorite(String id);

    void checkForUpdate(boolean force);
  }

  interface View extends MvpView {
    void reloadBanner();

    void showLoading(boolean show);

    void favoritesLoaded(List<Object> items);

    void addVillage(int villageId);

    void showHint(boolean show);

    void displayNonRecoverableApiError();

    void displayApiError();
  }

  interface Callbacks {
    interface OnAddVillageSelectedListener {
      void onAddVillageSelected();

      void onSearchVillageSelected();
    }

    interface OnFavoriteSelectedListener {
      void onFavoriteSelected(long favoriteId);
    }
  }
}
