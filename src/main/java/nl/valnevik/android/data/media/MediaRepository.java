package nl.valnevik.android.data.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Reads what the upload needs about a picked or taken photo from the content resolver.
 */
public class MediaRepository {

	private final ContentResolver mContentResolver;

	private MediaRepository(ContentResolver contentResolver) {
		mContentResolver = contentResolver;
	}

	/**
	 * Each call builds a new repository over the given resolver.
	 */
	public static MediaRepository getInstance(ContentResolver contentResolver) {
		return new MediaRepository(contentResolver);
	}

	/**
	 * Builds the IMAGE model of a photo: its display name (with an extension), its rotation in
	 * degrees and the time it was taken in seconds. Columns the provider lacks are read from the
	 * photo's EXIF data; a missing date stays 0.
	 */
	public ImageModel buildImageModel(Uri uri) {
		String fileName = null;
		int orientation = -1;
		long dateTaken = 0;

		try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (column >= 0) {
					fileName = cursor.getString(column);
				}
				column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
				if (column >= 0 && !cursor.isNull(column)) {
					orientation = cursor.getInt(column);
				}
				column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
				if (column >= 0 && !cursor.isNull(column)) {
					dateTaken = cursor.getLong(column) / 1000L;
				}
			}
		} catch (RuntimeException e) {
			Timber.e(e, "Failed querying %s", uri);
		}

		if (orientation < 0) {
			orientation = readExifRotation(uri);
		}

		if (fileName == null || fileName.isEmpty()) {
			fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
		}
		if (fileName.lastIndexOf('.') < 0) {
			fileName += ".jpg";
		}
		// The upload uses the part before the extension as a temp-file prefix, which needs 3 chars.
		if (fileName.lastIndexOf('.') < 3) {
			fileName = "IMG_" + fileName;
		}

		return ImageModel.builder()
				.path(uri)
				.orientation(orientation)
				.dateTaken(dateTaken)
				.type(ImageModel.ModelType.IMAGE)
				.fileName(fileName)
				.build();
	}

	private int readExifRotation(Uri uri) {
		try (InputStream in = mContentResolver.openInputStream(uri)) {
			if (in == null) {
				return 0;
			}
			return new ExifInterface(in).getRotationDegrees();
		} catch (IOException | RuntimeException e) {
			Timber.e(e, "Failed reading the rotation of %s", uri);
			return 0;
		}
	}
}
