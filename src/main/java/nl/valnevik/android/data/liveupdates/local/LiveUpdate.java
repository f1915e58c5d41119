/*
 * Public type for a live update. It holds the table and column names, ready-made SQL, the
 * accessors that AutoValue_LiveUpdate implements, a Builder and a cursor mapper.
 * ContentValuesBuilder writes rows under the same column constants that the queries and the mapper
 * use.
 */
package nl.valnevik.android.data.liveupdates.local;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import rx.functions.Func1;

@SuppressWarnings("unused")
public abstract class LiveUpdate {

	public static final String TABLE = "live_updates";

	public static final String _ID = "_id";
	public static final String APP_FOTOS_ID = "app_fotos_id";
	public static final String DORPEN_ID = "dorpen_id";
	public static final String MESSAGE = "message";
	public static final String DATUM_FOTO = "datum_foto";
	public static final String URL_THUMBNAIL = "url_thumbnail";
	public static final String URL = "url";
	public static final String DORPNAAM = "dorpnaam";
	public static final String REACTIES = "reacties";
	public static final String LIKES = "likes";
	public static final String LIKED = "liked";
	public static final String NAME = "name";

	public static final String QUERY_ALL = "SELECT * FROM " + TABLE + " ORDER BY " + DATUM_FOTO + " DESC";

	public static final String QUERY_ALL_ONLY_PHOTOS = "SELECT * FROM " + TABLE +
			" WHERE " + URL + " IS NOT NULL" + " ORDER BY " + DATUM_FOTO + " DESC";

	/**
	 * The two placeholders are bound in order: dorpen_id first, then app_fotos_id. Swapped
	 * arguments match the wrong row or none.
	 */
	public static final String QUERY = "SELECT * FROM " + TABLE + " WHERE " +
			DORPEN_ID + " = ? AND " + APP_FOTOS_ID + " = ?";

	public abstract long _id();

	public abstract int app_fotos_id();

	public abstract int dorpen_id();

	public abstract String message();

	public abstract String datum_foto();

	/**
	 * url_thumbnail and url are the only nullable properties; the others are checked for null when
	 * a value is built.
	 */
	public @Nullable
	abstract String url_thumbnail();

	public @Nullable
	abstract String url();

	public abstract String dorpnaam();

	public abstract String reacties();

	public abstract int likes();

	public abstract boolean liked();

	public abstract String name();

	/**
	 * Returns a fresh builder on each call; its build throws IllegalStateException if any property
	 * other than the two URLs is unset.
	 */
	public static Builder builder() {

		return new AutoValue_LiveUpdate.Builder();
	}

	/**
	 * Returns the one shared function that turns a cursor's current row into a LiveUpdate.
	 */
	public static Func1<Cursor, LiveUpdate> mapper() {

		return AutoValue_LiveUpdate.MAPPER;
	}

	public static abstract class Builder {

		public abstract Builder _id(long val);

		public abstract Builder app_fotos_id(int val);

		public abstract Builder dorpen_id(int val);

		public abstract Builder message(String val);

		public abstract Builder datum_foto(String val);

		public abstract Builder url_thumbnail(@Nullable String val);

		public abstract Builder url(@Nullable String val);

		public abstract Builder dorpnaam(String val);

		public abstract Builder reacties(String val);

		public abstract Builder likes(int val);

		public abstract Builder liked(boolean val);

		public abstract Builder name(String val);

		public abstract LiveUpdate build();
	}

	/**
	 * Collects column values for writing a row. Unlike Builder it checks nothing: only the columns
	 * set are written, and a null is stored as NULL.
	 */
	public static final class ContentValuesBuilder {

		private final ContentValues values;

		public ContentValuesBuilder() {

			values = new ContentValues();
		}

		public ContentValuesBuilder _id(long value) {

			values.put(_ID, value);
			return this;
		}

		public ContentValuesBuilder app_fotos_id(int value) {

			values.put(APP_FOTOS_ID, value);
			return this;
		}

		public ContentValuesBuilder dorpen_id(int value) {

			values.put(DORPEN_ID, value);
			return this;
		}

		public ContentValuesBuilder message(String value) {

			values.put(MESSAGE, value);
			return this;
		}

		public ContentValuesBuilder datum_foto(String value) {

			values.put(DATUM_FOTO, value);
			return this;
		}

		public ContentValuesBuilder url_thumbnail(@Nullable String value) {

			values.put(URL_THUMBNAIL, value);
			return this;
		}

		public ContentValuesBuilder url(@Nullable String value) {

			values.put(URL, value);
			return this;
		}

		public ContentValuesBuilder dorpnaam(String value) {

			values.put(DORPNAAM, value);
			return this;
		}

		public ContentValuesBuilder reacties(String value) {

			values.put(REACTIES, value);
			return this;
		}

		public ContentValuesBuilder likes(int value) {

			values.put(LIKES, value);
			return this;
		}

		public ContentValuesBuilder liked(boolean value) {

			// ContentValues keeps a Boolean, which SQLite stores as 1 or 0, matching the mapper's
			// liked == 1 test.
			values.put(LIKED, value);
			return this;
		}

		public ContentValuesBuilder name(String value) {

			values.put(NAME, value);
			return this;
		}

		public ContentValues build() {

			// Returns the builder's own ContentValues rather than a copy, so later setter calls
			// also change a map already handed out.
			return values;
		}
	}
}
