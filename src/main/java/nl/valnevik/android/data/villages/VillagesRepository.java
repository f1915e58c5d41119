/*
 * Combines the local store and the remote service into favourite and village operations, held in
 * one shared instance. Most flows read from one source and write the result into the other. Remote
 * results are stored through updateVillages or updateVillage. Favourite changes read the local
 * list, turn it into a numbered form map and send it through syncFavorites. Most public methods
 * apply RxUtil.applySchedulers, but addFavorite, isVillageAFavorite, the updateVillage overloads,
 * updateAndGetVillage and getVillageByUri do not.
 */
package nl.valnevik.android.data.villages;

import android.net.Uri;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.data.villages.remote.VillageResultWrapper;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

/**
 * Concrete implementation to load villages from the local and remote data sources.
 */
public class VillagesRepository {

    private static VillagesRepository INSTANCE = null;
    private final VillagesDataSource.Local mLocal;
    private final VillagesDataSource.Remote mRemote;

    private VillagesRepository(VillagesDataSource.Local villagesLocalDataSource,
                               VillagesDataSource.Remote villagesRemoteDataSource) {
        mLocal = villagesLocalDataSource;
        mRemote = villagesRemoteDataSource;
    }

    /**
     * The first call fixes both sources. Later calls return that same instance and ignore their
     * arguments.
     */
    public static VillagesRepository getInstance(VillagesDataSource.Local villagesLocalDataSource,
                                                 VillagesDataSource.Remote villagesRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new VillagesRepository(villagesLocalDataSource, villagesRemoteDataSource);
        }
        return INSTANCE;
    }

    /**
     * The local write runs inside map, so it happens once for each emitted list and before that
     * list reaches the subscriber. The last flag is true here, unlike in updateFavoritesFull.
     */
    public Observable<VillageResultList> updateFavorites() {
        return mRemote.getFavorites()
                .map(villageResultList -> {
                    mLocal.updateVillages(villageResultList, true, true, true);
                    return villageResultList;
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<VillageResultList> updateFavoritesFull(){
       return mRemote.getFavoritesFull()
               .map(villageResultList -> {
                   mLocal.updateVillages(villageResultList, true, true, false);
                   return villageResultList;
               })
               .compose(RxUtil.applySchedulers());
    }

    public Observable<List<Village>> loadFavorites() {
        return mLocal.loadFavorites()
               .compose(RxUtil.applySchedulers());
    }

    /**
     * Order matters: the local removal emits the remaining favourites, extra data for the same villageId
     * is removed, and the remaining list is then synced as the whole set. -1 means no id is added.
     */
    public Observable<VillageResultList> removeFavorite(String villageId) {
        return mLocal.removeFavorite(villageId)
                .map(villages -> {
                    mLocal.removeAdditionalData(villageId);
                    return villages;
                })
                .flatMap(villages -> {
                    Map<String, String> favoriteIds = buildFavoritesForm(villages, -1);
                    return mRemote.syncFavorites(favoriteIds);
                })
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Example: favourites with oord_id 12, 5 and 12, plus villageId 7, give [12, 5, 12, 7]. The
     * LinkedHashSet drops the repeat to give [12, 5, 7], and sorting yields [5, 7, 12]. The map
     * then gets favorieten[000]=5, favorieten[001]=7 and favorieten[002]=12. The %03d padding
     * keeps the TreeMap's string order equal to index order for up to 1000 entries.
     */
    private Map<String, String> buildFavoritesForm(List<Village> villages, int villageId) {
        List<Integer> ids = new ArrayList<>();
        for (Village village : villages)
            ids.add(village.oord_id());
        if (villageId != -1)
            ids.add(villageId);
        ids = new ArrayList<>(new LinkedHashSet<>(ids));
        Collections.sort(ids);
        Map<String, String> favoriteIds = new TreeMap<>();
        for (int j = 0; j < ids.size(); j++)
            favoriteIds.put(String.format(Locale.US, "favorieten[%03d]", j), String.valueOf((ids.get(j))));
        // With no ids the map still holds one entry, so the sync request carries the favorieten
        // field even when the set is empty.
        if (favoriteIds.size() == 0)
            favoriteIds.put("favorieten[]", "");
        return favoriteIds;
    }

    /**
     * Reads the stored favourites once, adds oordId and syncs the whole set. When first is true,
     * the sync result is replaced by a getFavoritesFull call and stored with the last flag false.
     * Otherwise the sync result itself is stored with that flag true. The Observable completes
     * without emitting anything, and no schedulers are applied.
     */
    public Observable<Void> addFavorite(int oordId, boolean first) {
        return mLocal.loadFavoritesNonObserving()
                .flatMap(villages -> {
                    Map<String, String> favoriteIds = buildFavoritesForm(villages, oordId);
                    return mRemote.syncFavorites(favoriteIds);
                })
                .flatMap(villages -> {
                    if (first)
                        return mRemote.getFavoritesFull();
                    else
                        return Observable.just(villages);
                })
                .flatMap(villages -> {
                    mLocal.updateVillages(villages, true, true, !first);
                    return Observable.empty();
                });
    }

    public Observable<List<Village>> loadFavoritesForWeatherMap() {
        return mLocal.loadFavoritesWithLatLng()
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Collapses duplicate local rows for one village. Example: with rows [A favourite 0, B
     * favourite 1, C favourite 1], the first pass deletes A and removes it, leaving [B, C]. The
     * second pass deletes C from the store, and B is returned with the photo list. A single row is
     * never deleted, whatever its favorite value. The iterator removal needs local.second to be a
     * mutable list.
     */
    public Observable<Pair<List<Photo>, Village>> loadUpdatesForVillage(int oordId) {
        return mLocal.loadFavoritesForVillage(oordId)
                .flatMap(local -> {
                    Iterator<Village> it = local.second.iterator();
                    if (local.second.size() > 1)
                        while (it.hasNext()) {
                            Village itVillage = it.next();
                            if (itVillage.favorite() != 1) {
                                mLocal.deleteVillageById(itVillage._id());
                                it.remove();
                            }
                        }
                    // Rows deleted in this loop stay in the list, which does not matter because
                    // only index 0 is read below.
                    if (local.second.size() > 1)
                        for (int j = 1; j < local.second.size(); j++) {
                            Village villageToDelete = local.second.get(j);
                            mLocal.deleteVillageById(villageToDelete._id());
                        }

                    // With no rows at all, a placeholder with _id -1 and zero counts carries the
                    // requested oordId.
                    Village villageToGet = local.second.size() > 0 ? local.second.get(0) : Village.builder()._id(-1).num_weather(0).numwebcams(0).favorite(0).oord("").lat(0.0).lng(0.0).oord_id(oordId).build();
                    Pair<List<Photo>, Village> result = new Pair<>(local.first, villageToGet);
                    return Observable.just(result);
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<Village> loadVillage(int oordId) {
        return mLocal.loadVillage(oordId)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * fromCallable defers the local check until subscription and then emits a single boolean.
     */
    public Observable<Boolean> isVillageAFavorite(int oordId) {
        return Observable.fromCallable(() -> mLocal.checkIfVillageIsFavorite(oordId));
    }

    public Observable<Photo> loadPhoto(int photoId, int villageId) {
        return mLocal.loadPhoto(photoId, villageId)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<Boolean> updateVillage(int oordId, boolean favorite) {
        return mRemote.updateVillage(oordId)
                .flatMap(villageResult -> {
                    mLocal.updateVillage(villageResult, favorite);
                    return Observable.just(true);
                });
    }

    /**
     * The local write happens at call time, before any subscriber exists. dorpen_id must parse as
     * an int, or Integer.parseInt throws NumberFormatException here.
     */
    public Observable<Integer> updateVillage(VillageResultWrapper villageResultWrapper, Boolean favorite) {
        mLocal.updateVillage(villageResultWrapper, favorite);
        return Observable.just(Integer.parseInt(villageResultWrapper.getVillage().getVillageInfo().dorpen_id()));
    }

    public Observable<VillageResultWrapper> updateAndGetVillage(int oord_id, boolean favorite) {
        return mRemote.updateVillage(oord_id)
                .map(villageResultWrapper -> {
                    mLocal.updateVillage(villageResultWrapper, favorite);
                    return villageResultWrapper;
                });
    }

    public Observable<List<Village>> checkForVillage(int oordId) {
        return mLocal.checkForVillage(oordId)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Remote only: nothing is stored locally.
     */
    public Observable<VillageResultWrapper> getVillageByUri(Uri deepLink) {
        return mRemote.updateVillageByUri(deepLink);
    }

}
