package nl.valnevik.android.data.media;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * One entry of the photo strip: a photo, or the camera or gallery button. Equal values give equal
 * hash codes, which the strip uses as item ids.
 */
public final class ImageModel {

	public enum ModelType {
		CAMERA_BTN,
		GALLERY_BTN,
		IMAGE
	}

	private final Uri mPath;
	private final int mOrientation;
	private final long mDateTaken;
	private final ModelType mType;
	private final String mFileName;

	private ImageModel(Builder builder) {
		mPath = builder.mPath;
		mOrientation = builder.mOrientation;
		mDateTaken = builder.mDateTaken;
		mType = builder.mType;
		mFileName = builder.mFileName;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Uri path() {
		return mPath;
	}

	/**
	 * Clockwise rotation in degrees that shows the photo upright.
	 */
	public int orientation() {
		return mOrientation;
	}

	/**
	 * When the photo was taken, in seconds since the epoch; 0 when unknown.
	 */
	public long dateTaken() {
		return mDateTaken;
	}

	public ModelType type() {
		return mType;
	}

	/**
	 * The display name with its extension, e.g. "IMG_0001.jpg"; empty for the buttons.
	 */
	public String fileName() {
		return mFileName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ImageModel)) {
			return false;
		}
		ImageModel that = (ImageModel) o;
		return mPath.equals(that.mPath) && mOrientation == that.mOrientation
				&& mDateTaken == that.mDateTaken && mType == that.mType
				&& mFileName.equals(that.mFileName);
	}

	@Override
	public int hashCode() {
		int h = mPath.hashCode();
		h = 31 * h + mOrientation;
		h = 31 * h + Long.hashCode(mDateTaken);
		h = 31 * h + mType.hashCode();
		return 31 * h + mFileName.hashCode();
	}

	public static final class Builder {
		private Uri mPath;
		private int mOrientation;
		private long mDateTaken;
		private ModelType mType;
		private String mFileName;

		public Builder path(@NonNull Uri path) {
			mPath = path;
			return this;
		}

		public Builder orientation(int orientation) {
			mOrientation = orientation;
			return this;
		}

		public Builder dateTaken(long dateTaken) {
			mDateTaken = dateTaken;
			return this;
		}

		public Builder type(@NonNull ModelType type) {
			mType = type;
			return this;
		}

		public Builder fileName(@NonNull String fileName) {
			mFileName = fileName;
			return this;
		}

		public ImageModel build() {
			if (mPath == null || mType == null || mFileName == null) {
				throw new IllegalStateException("path, type and fileName are required");
			}
			return new ImageModel(this);
		}
	}
}
