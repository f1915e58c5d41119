package nl.valnevik.android.data.liveupdates.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.sqlbrite.BriteDatabase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.valnevik.android.data.liveupdates.LiveUpdatesDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResult;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResults;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.remote.CommentResult;
import nl.valnevik.android.utilities.AdapterFactoryMoshi;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

/**
 * Local store for live updates in the live_updates table, kept in step with webservice results
 * through save().
 */
public class LiveUpdatesLocalDataSource implements LiveUpdatesDataSource.Local {

    private static LiveUpdatesLocalDataSource INSTANCE;

    private final BriteDatabase mSqlBrite;

    private LiveUpdatesLocalDataSource(BriteDatabase database) {
        mSqlBrite = database;
    }

    /**
     * The database passed on the first call is kept; the argument of every later call is ignored.
     */
    public static LiveUpdatesLocalDataSource getInstance(BriteDatabase database) {
        if (INSTANCE == null) {
            INSTANCE = new LiveUpdatesLocalDataSource(database);
        }
        return INSTANCE;
    }

    /**
     * Merges without deleting, so local rows missing from liveUpdates stay.
     */
    @Override
    public void saveSingle(LiveUpdateResults liveUpdates) {
        save(liveUpdates, false);
    }

    /**
     * Merges liveUpdates into live_updates by photo ID in one transaction. Returns the highest
     * received photo ID, or 0 when the list is empty. With deleteRemoved, local rows absent from
     * the result are deleted too. Must run off the main thread.
     */
    @Override
    public int save(LiveUpdateResults liveUpdates, boolean deleteRemoved) {
        RxUtil.throwIfOnMainThread();

        // Create Moshi for parsing comments to JSON Arrays
        Moshi moshi = new Moshi.Builder().add(AdapterFactoryMoshi.create()).build();

        // This list will contain all the live updates that are not handled yet
        List<LiveUpdate> leftoverLiveUpdates = new ArrayList<>();

        // Read all existing live updates from local database and store them in leftoverLiveUpdates
        Cursor cursor = mSqlBrite.query("SELECT * FROM live_updates ORDER BY datum_foto DESC");
        // Rows arrive newest datum_foto first. When several local rows share a photo ID, the
        // newest one is updated and the rest stay in the leftover list.
        try {
            while (cursor.moveToNext()) {
                LiveUpdate liveUpdate = LiveUpdate.mapper().call(cursor);
                leftoverLiveUpdates.add(liveUpdate);
            }
        } finally {
            cursor.close();
        }

        // This list will contain the photo IDs of all received live updates
        List<Integer> receivedPhotoIds = new ArrayList<>();

        // Open transaction to start writing to local database
        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();

        // A non-numeric ID or likes value throws NumberFormatException inside this block.
        // markSuccessful is then skipped, so every write made in this call is rolled back.
        try {
            // For every live update:
            imagesBlock:
            for (LiveUpdateResult result : liveUpdates.liveupdates()) {
                // Remember the photo ID first
                receivedPhotoIds.add(Integer.parseInt(result.app_fotos_id()));

                // Parse comment array to JSON
                Type objectsOfType = Types.newParameterizedType(List.class, CommentResult.class);
                // Comments are stored as a JSON array string in the reacties column, e.g. "[]"
                // when there are none.
                String json = moshi.adapter(objectsOfType).toJson(result.comments());

                // Now iterate over leftover list of live updates until a match is found (matching photo ID)
                for (LiveUpdate existing : leftoverLiveUpdates) {
                    // Leaving through continue right after remove means the for-each iterator is
                    // never advanced over the changed list. A photo ID that repeats in the result
                    // finds its row already removed from leftoverLiveUpdates, so it is inserted
                    // again as a new row.
                    if (existing.app_fotos_id() == Integer.parseInt(result.app_fotos_id())) {
                        // This live update is handled (still matched in the webservice result), so remove it from "to be deleted" list
                        leftoverLiveUpdates.remove(existing);

                        // Overwrite the local entry with the received data
                        mSqlBrite.update(
                                "live_updates",
                                new LiveUpdate.ContentValuesBuilder()
                                        .app_fotos_id(Integer.parseInt(result.app_fotos_id()))
                                        .dorpen_id(Integer.parseInt(result.dorpen_id()))
                                        .message((result.message() == null) ? ("") : (result.message()))
                                        .datum_foto(result.datum_foto())
                                        .url_thumbnail(result.url_thumbnail())
                                        .url(result.url())
                                        .dorpnaam(result.dorpnaam())
                                        .reacties(json)
                                        .likes(Integer.parseInt(result.likes()))
                                        .liked(result.liked())
                                        .name(result.naam())
                                        .build(),

                                "_id = ?",
                                String.valueOf(existing._id())
                        );
                        // Continue to next live update
                        continue imagesBlock;
                    }
                }

                // No match was found in leftoverLiveUpdates list, so insert new live update
                mSqlBrite.insert(
                        "live_updates",
                        new LiveUpdate.ContentValuesBuilder()
                                .app_fotos_id(Integer.parseInt(result.app_fotos_id()))
                                .dorpen_id(Integer.parseInt(result.dorpen_id()))
                                .message((result.message() == null) ? ("") : (result.message()))
                                .datum_foto(result.datum_foto())
                                .url_thumbnail(result.url_thumbnail())
                                .url(result.url())
                                .dorpnaam(result.dorpnaam())
                                .reacties(json)
                                .likes(Integer.parseInt(result.likes()))
                                .liked(result.liked())
                                .name(result.naam())
                                .build()

                );
            }

            // Runs inside the same transaction, so the deletes commit together with the updates
            // and inserts, or not at all.
            if (deleteRemoved) {
                // Now clean up ALL live updates that were not handled. (Live updates will
                // only remain in its list if no match was found in the above
                // block.) No match basically means that local data has no
                // "corresponding" data in the webservice result, so it was NOT
                // received and it shouldn't be there. So delete.

                for (LiveUpdate leftover : leftoverLiveUpdates) {
                    mSqlBrite.delete(
                            "live_updates",
                            "_id = ?",
                            String.valueOf(leftover._id())
                    );
                }

            }

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        // Return the highest received photo ID
        if (!receivedPhotoIds.isEmpty()) {
            // Example: received IDs 12, 40, 7 sort to 40, 12, 7, and 40 is returned.
            Collections.sort(receivedPhotoIds, Collections.reverseOrder());
            return receivedPhotoIds.get(0);
        } else {
            return 0;
        }
    }

    /**
     * Emits again whenever live_updates changes. With onlyWithUrl, rows whose url is null are left
     * out.
     */
    @Override
    public Observable<List<LiveUpdate>> loadUpdates(boolean onlyWithUrl) {
        String query;
        if (onlyWithUrl) {
            query = "SELECT * FROM live_updates WHERE url IS NOT NULL ORDER BY datum_foto DESC";

        } else {
            query = "SELECT * FROM live_updates ORDER BY datum_foto DESC";
        }

        return mSqlBrite.createQuery("live_updates", query).mapToList(LiveUpdate.mapper());
    }

    /**
     * Every row with that photo ID gets the new likes and liked values.
     */
    @Override
    public void updateLikedState(int appFotosId, int newLikeCount, boolean likedByMe) {
        RxUtil.throwIfOnMainThread();

        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();

        try {
            ContentValues values = new LiveUpdate.ContentValuesBuilder()
                    .liked(likedByMe)
                    .likes(newLikeCount)
                    .build();

            mSqlBrite.update(
                    "live_updates",
                    values,
                    "app_fotos_id = ?",
                    String.valueOf(appFotosId)
            );

            transaction.markSuccessful();

        } finally {
            transaction.close();
        }
    }

    /**
     * Same update for the favorieten_foto table, where likes is stored as a string.
     */
    @Override
    public void updateLikedStateForVillage(int appFotosId, int newLikeCount, boolean likedByMe) {
        RxUtil.throwIfOnMainThread();

        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();

        try {
            ContentValues values = new Photo.ContentValuesBuilder()
                    .liked(likedByMe)
                    .likes(String.valueOf(newLikeCount))
                    .build();

            mSqlBrite.update(
                    "favorieten_foto",
                    values,
                    "app_fotos_id = ?",
                    String.valueOf(appFotosId)
            );

            transaction.markSuccessful();

        } finally {
            transaction.close();
        }
    }

    /**
     * Emits the first row for this photo and village, and nothing when there is none. Extra
     * matching rows are deleted; each delete changes live_updates, so the query runs again and
     * emits the reduced list.
     */
    @Override
    public Observable<LiveUpdate> loadUpdate(int appFotosId, int dorpenId) {
        return mSqlBrite.createQuery(
                "live_updates",
                "SELECT * FROM live_updates WHERE dorpen_id = ? AND app_fotos_id = ?",
                String.valueOf(dorpenId),
                String.valueOf(appFotosId)
        ).mapToList(LiveUpdate.mapper())
                .flatMap(list -> {
                    if (list.size() > 1) {
                        // Delete duplicate entries, keeping only the first
                        for (int i = 1; i < list.size(); i++) {
                            deleteUpdate(list.get(i)._id());
                        }
                    }

                    if (list.size() > 0) {
                        return Observable.just(list.get(0));
                    } else {
                        return Observable.empty();
                    }
                });
    }

    private void deleteUpdate(long _id) {
        mSqlBrite.delete(
                "live_updates",
                "_id = ?",
                String.valueOf(_id)
        );
    }

}
