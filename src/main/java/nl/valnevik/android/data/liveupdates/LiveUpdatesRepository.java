/*
 * Joins remote calls to the local store for live updates. Fetched batches are saved locally, and
 * like counts change locally only after the remote call emits. Posts with an image first turn it
 * into a scaled JPEG temp file with EXIF dates set, then upload it. Nothing runs until an
 * Observable is subscribed.
 */
package nl.valnevik.android.data.liveupdates;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.data.liveupdates.local.LiveUpdate;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResults;
import nl.valnevik.android.data.media.ImageModel;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

public class LiveUpdatesRepository {

	private final LiveUpdatesDataSource.Local mLocal;
	private final LiveUpdatesDataSource.Remote mRemote;
	private final Context mContext;

	private LiveUpdatesRepository(LiveUpdatesDataSource.Local local,
			LiveUpdatesDataSource.Remote remote, Context context) {

		mLocal = local;
		mRemote = remote;
		mContext = context;
	}

	/**
	 * Builds a new repository on every call; no instance is kept.
	 */
	public static LiveUpdatesRepository getInstance(LiveUpdatesDataSource.Local local,
			LiveUpdatesDataSource.Remote remote, Context context) {

		return new LiveUpdatesRepository(local, remote, context);
	}

	public Observable<Integer> update(int appFotosVoor, int lastUpdate,
			boolean deleteRemoved) {

		// Asks for at most 50 items starting from lastUpdate. map saves each emitted batch and
		// emits save's int in its place.
		return mRemote.update(appFotosVoor, lastUpdate, 50)
				.map(liveUpdateResults -> mLocal.save(liveUpdateResults, deleteRemoved))
				.compose(RxUtil.applySchedulers());
	}

	public Observable<List<LiveUpdate>> loadUpdates(boolean photosOnly) {

		return mLocal.loadUpdates(photosOnly).compose(RxUtil.applySchedulers());
	}

	public Observable<Void> likeUpdate(int appFotosId, int newLikeCount, boolean village) {

		// The local state changes inside map, so it changes only once the remote emits an item; a
		// remote error leaves the local count as it was.
		return mRemote.likeUpdate(appFotosId)
				.map(voids -> {
					updateLikedState(appFotosId, newLikeCount, true, village);
					return voids;
				})
				.compose(RxUtil.applySchedulers());
	}

	public Observable<Void> unLikeUpdate(int appFotosId, int newLikeCount, boolean village) {

		return mRemote.unLikeUpdate(appFotosId)
				.map(voids -> {
					updateLikedState(appFotosId, newLikeCount, false, village);
					return voids;
				})
				.compose(RxUtil.applySchedulers());
	}

	private void updateLikedState(int appFotosId, int newLikeCount, boolean liked, boolean village) {

		// village true routes to updateLikedStateForVillage, false to updateLikedState, with the
		// same id, count and flag.
		if (!village) {
			mLocal.updateLikedState(appFotosId, newLikeCount, liked);
		} else {
			mLocal.updateLikedStateForVillage(appFotosId, newLikeCount, liked);
		}
	}

	public Observable<Void> postVillageUpdate(@Nullable ImageModel image, String text, int dorpenId) {

		if (image == null) {
			return mRemote.postVillageUpdate(null, dorpenId, text)
					.compose(RxUtil.applySchedulers());
		} else {
			// fromCallable defers the blocking image load and file write until subscription, and
			// delivers an IOException from loadFile as onError.
			return Observable.fromCallable(() -> loadFile(image))
					.flatMap(file -> mRemote.postVillageUpdate(file, dorpenId, text))
					.compose(RxUtil.applySchedulers());
		}
	}

	public Observable<Void> postComment(@Nullable ImageModel image, String text, int updateId,
			String parentId) {

		if (image == null) {
			return mRemote.postComment(null, updateId, text, parentId)
					.compose(RxUtil.applySchedulers());
		} else {
			return Observable.fromCallable(() -> loadFile(image))
					.flatMap(file -> mRemote.postComment(file, updateId, text, parentId))
					.compose(RxUtil.applySchedulers());
		}
	}

	public Observable<Void> postNewsComment(@Nullable ImageModel image, String text, int newsId,
			String parentId) {

		if (image == null) {
			return mRemote.postNewsComment(null, newsId, text, parentId).compose(RxUtil.applySchedulers());
		} else {
			return Observable.fromCallable(() -> loadFile(image))
					.flatMap(file -> mRemote.postNewsComment(file, newsId, text, parentId))
					.compose(RxUtil.applySchedulers());
		}
	}

	/**
	 * Picasso's get() loads synchronously, so this blocks the calling thread until the bitmap is
	 * decoded.
	 */
	private File loadFile(ImageModel image) throws IOException {

		int orientation = image.orientation();
		String name = image.fileName();

		// Fits the image within 1600 by 1600, keeping its aspect ratio and never enlarging. A
		// 4000x3000 photo becomes 1600x1200, and an 800x600 one stays as it is.
		Bitmap bitmap = Picasso.get()
				.load(image.path())
				.resize(1600, 1600)
				.centerInside()
				.onlyScaleDown()
				.rotate(orientation)
				.get();

		// Strips the extension to form the temp-file prefix, e.g. "IMG_12.png" gives "IMG_12".
		int extPos = name.lastIndexOf(".");
		name = name.substring(0, extPos);
		// File.createTempFile rejects prefixes under three characters, so "ab.png" gives "ab",
		// which becomes "ab___".
		if (name.length() < 3) {
			name = name + "___";
		}

		File tempFile = File.createTempFile(name, ".jpg", mContext.getCacheDir());
		FileOutputStream fos = new FileOutputStream(tempFile);
		// finally recycles the bitmap and closes the stream even if compression throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.flush();
		} finally {
			bitmap.recycle();
			fos.close();
		}

		//Set the image capture date in the exif of the file for uploading to the server.
		ExifInterface exifInterface = new ExifInterface(tempFile.getPath());

		// The value is multiplied by 1000 to get milliseconds for Date, e.g. 1500000000 becomes
		// 1500000000000.
		long dateForImage = image.dateTaken() * 1000L;

		// A zero date falls back to the current time, so both EXIF date fields are always filled.
		if (dateForImage == 0) {
			dateForImage = System.currentTimeMillis();
		}

		Date imageDate = new Date(dateForImage);
		// Locale.US keeps the digits ASCII whatever the device locale; saveAttributes then
		// rewrites the temp file in place.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss",
				Locale.US);
		exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL,
				formatter.format(imageDate));
		exifInterface.setAttribute(ExifInterface.TAG_DATETIME, formatter.format(imageDate));
		exifInterface.saveAttributes();

		return tempFile;
	}

	public Observable<Void> deleteComment(String commentId) {

		return mRemote.deleteComment(commentId);
	}

	public Observable<LiveUpdate> loadLiveUpdate(int appFotosId, int dorpenId) {

		return mLocal.loadUpdate(appFotosId, dorpenId).compose(RxUtil.applySchedulers());
	}

	/**
	 * Updates a single live update that consequentially reloaded in our local database as well.
	 *
	 * @param appFotosId The update to load.
	 *
	 * @return An observable returning empty data (through {@literal Observable.empty()}) if all went successfully.
	 */
	public Observable<Void> updateSingle(int appFotosId) {

		// saveSingle runs on the thread the remote emits on, since no schedulers are applied here.
		return mRemote.updateSingle(appFotosId).flatMap(results -> {
			mLocal.saveSingle(results);
			return Observable.empty();
		});
	}
}
