/*
 * Declares the two contracts the repository combines: Local for stored villages and photos, and
 * Remote for server calls. Local mixes direct calls (void writes and a boolean check) with
 * Observable queries. Every Remote method returns an Observable of a server result list or of a
 * single wrapper, and the repository passes these results into the Local writes.
 */
package nl.valnevik.android.data.villages;

import android.net.Uri;

import androidx.core.util.Pair;

import java.util.List;
import java.util.Map;

import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.data.villages.remote.VillageResultWrapper;

import rx.Observable;

/**
 * Main entry point for accessing villages data.
 */
public interface VillagesDataSource {

    interface Local {
        /**
         * The three flags are passed through as given. The repository uses (true, true, true) for
         * getFavorites results and (true, true, false) for getFavoritesFull results.
         */
        void updateVillages(VillageResultList villages, boolean makeFavorite, boolean deleteMissing, boolean notUpdatePhotosWebcamsForecast);

        void updateVillage(VillageResultWrapper villages, boolean favorite);

        void removeAdditionalData(String villageId);

        Observable<List<Village>> loadFavorites();

        Observable<List<Village>> loadFavoritesWithLatLng();

        Observable<List<Village>> loadFavoritesNonObserving();

        Observable<List<Village>> removeFavorite(String villageId);

        void deleteVillageById(long villageId);

        Observable<Pair<List<Photo>, List<Village>>> loadFavoritesForVillage(int villageId);

        Observable<Village> loadVillage(int villageId);

        Observable<Photo> loadPhoto(int photoId, int villageId);

        Observable<List<Village>> checkForVillage(int oordId);

        boolean checkIfVillageIsFavorite(int oordId);
    }

    interface Remote {
        Observable<VillageResultList> getFavorites();

        Observable<VillageResultList> getFavoritesFull();

        Observable<VillageResultList> syncFavorites(Map<String, String> favorites);

        Observable<VillageResultWrapper> updateVillage(int oordId);

        Observable<VillageResultWrapper> updateVillageByUri(Uri deepLink);
    }
}
