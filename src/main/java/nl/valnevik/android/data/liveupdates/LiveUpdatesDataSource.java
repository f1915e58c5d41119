/*
 * Declares the two halves of the live-update data layer, each returning rx Observables. Local
 * stores result batches and like state and reads them back. Remote fetches result batches and
 * sends likes, posts, comments and deletions. LiveUpdatesRepository chains Remote results into
 * Local.
 */
package nl.valnevik.android.data.liveupdates;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResults;

import rx.Observable;

public interface LiveUpdatesDataSource {

	interface Local {
		/**
		 * The returned int is what LiveUpdatesRepository.update emits to its subscribers;
		 * deleteRemoved is passed through from that call.
		 */
		int save(LiveUpdateResults liveUpdateResults, boolean deleteRemoved);

		void saveSingle(LiveUpdateResults liveUpdateResults);

		Observable<LiveUpdate> loadUpdate(int appFotosId, int dorpenId);

		Observable<List<LiveUpdate>> loadUpdates(boolean photosOnly);

		void updateLikedState(int appFotosId, int newLikeCount, boolean liked);

		void updateLikedStateForVillage(int appFotosId, int newLikeCount, boolean liked);
	}

	interface Remote {
		Observable<LiveUpdateResults> update(int fotosVoorId, int lastUpdate, int limit);

		Observable<LiveUpdateResults> updateSingle(int appFotosId);

		Observable<Void> likeUpdate(int appFotosId);

		Observable<Void> unLikeUpdate(int appFotosId);

		/**
		 * image is null for a post without a picture; the repository passes null straight through
		 * in that case.
		 */
		Observable<Void> postVillageUpdate(@Nullable File image, int dorpenId, String text);

		Observable<Void> postComment(@Nullable File image, int updateId, String text, String parentId);

		Observable<Void> postNewsComment(@Nullable File image, int newsId, String text, String parentId);

		Observable<Void> deleteComment(String commentId);
	}
}
