/*
 * Immutable holder for one live-update row. The constructor rejects null for message, datum_foto,
 * dorpnaam, reacties and name, while url_thumbnail and url may be null. equals and hashCode cover
 * all twelve properties and compare with any LiveUpdate through its accessors. The nested Builder
 * collects properties one at a time and builds the value only when every required one has been
 * given.
 */
package nl.valnevik.android.data.liveupdates.local;

@SuppressWarnings({"ConstantConditions", "AppengineInternalElementUnused"})
abstract class $AutoValue_LiveUpdate extends LiveUpdate {

	// Declare a field for each property.
	private final long _id;
	private final int app_fotos_id;
	private final int dorpen_id;
	private final String message;
	private final String datum_foto;
	private final String url_thumbnail;
	private final String url;
	private final String dorpnaam;
	private final String reacties;
	private final int likes;
	private final boolean liked;
	private final String name;

	// The null checks run in field order, so with several nulls the exception names the first of
	// them, e.g. message before name.
	$AutoValue_LiveUpdate(
			long _id,
			int app_fotos_id,
			int dorpen_id,
			String message,
			String datum_foto,
			String url_thumbnail,
			String url,
			String dorpnaam,
			String reacties,
			int likes,
			boolean liked,
			String name) {

		this._id = _id;
		this.app_fotos_id = app_fotos_id;
		this.dorpen_id = dorpen_id;
		if (message == null) {
			throw new NullPointerException("Null message");
		}
		this.message = message;
		if (datum_foto == null) {
			throw new NullPointerException("Null datum_foto");
		}
		this.datum_foto = datum_foto;
		this.url_thumbnail = url_thumbnail;
		this.url = url;
		if (dorpnaam == null) {
			throw new NullPointerException("Null dorpnaam");
		}
		this.dorpnaam = dorpnaam;
		if (reacties == null) {
			throw new NullPointerException("Null reacties");
		}
		this.reacties = reacties;
		this.likes = likes;
		this.liked = liked;
		if (name == null) {
			throw new NullPointerException("Null name");
		}
		this.name = name;
	}

	@Override
	public long _id() {

		return _id;
	}

	@Override
	public int app_fotos_id() {

		return app_fotos_id;
	}

	@Override
	public int dorpen_id() {

		return dorpen_id;
	}

	@Override
	public String message() {

		return message;
	}

	@Override
	public String datum_foto() {

		return datum_foto;
	}

	@Override
	public String url_thumbnail() {

		return url_thumbnail;
	}

	@Override
	public String url() {

		return url;
	}

	@Override
	public String dorpnaam() {

		return dorpnaam;
	}

	@Override
	public String reacties() {

		return reacties;
	}

	@Override
	public int likes() {

		return likes;
	}

	@Override
	public boolean liked() {

		return liked;
	}

	@Override
	public String name() {

		return name;
	}

	@Override
	public String toString() {

		// Prints every property; a null URL appears as the text "null".
		return "LiveUpdate{"
				+ "_id=" + _id + ", "
				+ "app_fotos_id=" + app_fotos_id + ", "
				+ "dorpen_id=" + dorpen_id + ", "
				+ "message=" + message + ", "
				+ "datum_foto=" + datum_foto + ", "
				+ "url_thumbnail=" + url_thumbnail + ", "
				+ "url=" + url + ", "
				+ "dorpnaam=" + dorpnaam + ", "
				+ "reacties=" + reacties + ", "
				+ "likes=" + likes + ", "
				+ "liked=" + liked + ", "
				+ "name=" + name
				+ "}";
	}

	@Override
	public boolean equals(Object o) {

		if (o == this) {
			return true;
		}
		// The test is against LiveUpdate rather than this class, so any LiveUpdate with equal
		// property values is equal. Two null URLs count as equal.
		if (o instanceof LiveUpdate) {
			LiveUpdate that = (LiveUpdate) o;
			return (this._id == that._id())
					&& (this.app_fotos_id == that.app_fotos_id())
					&& (this.dorpen_id == that.dorpen_id())
					&& (this.message.equals(that.message()))
					&& (this.datum_foto.equals(that.datum_foto()))
					&& ((this.url_thumbnail == null)
					? (that.url_thumbnail() == null) : this.url_thumbnail.equals(that.url_thumbnail()))
					&& ((this.url == null) ? (that.url() == null)
					: this.url.equals(that.url()))
					&& (this.dorpnaam.equals(that.dorpnaam()))
					&& (this.reacties.equals(that.reacties()))
					&& (this.likes == that.likes())
					&& (this.liked == that.liked())
					&& (this.name.equals(that.name()));
		}
		return false;
	}

	@Override
	public int hashCode() {

		// For each property in turn, the running hash is multiplied by 1000003 and that property's
		// hash is xored in, so the same values in different fields give different results.
		int h = 1;
		h *= 1000003;
		// Folds the 64-bit _id into 32 bits by xoring its high and low halves, as Long.hashCode
		// does.
		h ^= (int) ((_id >>> 32) ^ _id);
		h *= 1000003;
		h ^= app_fotos_id;
		h *= 1000003;
		h ^= dorpen_id;
		h *= 1000003;
		h ^= message.hashCode();
		h *= 1000003;
		h ^= datum_foto.hashCode();
		h *= 1000003;
		// A null URL contributes 0, consistent with equals treating two nulls as equal.
		h ^= (url_thumbnail == null) ? 0 : url_thumbnail.hashCode();
		h *= 1000003;
		h ^= (url == null) ? 0 : url.hashCode();
		h *= 1000003;
		h ^= dorpnaam.hashCode();
		h *= 1000003;
		h ^= reacties.hashCode();
		h *= 1000003;
		h ^= likes;
		h *= 1000003;
		// The same values Boolean.hashCode gives for true and false.
		h ^= liked ? 1231 : 1237;
		h *= 1000003;
		h ^= name.hashCode();
		return h;
	}

	static class Builder extends LiveUpdate.Builder {
		private long _id;
		private int app_fotos_id;
		private int dorpen_id;
		private String message;
		private String datum_foto;
		private String url_thumbnail;
		private String url;
		private String dorpnaam;
		private String reacties;
		private int likes;
		private boolean liked;
		private String name;
		/**
		 * Records which primitive properties were set, since a primitive cannot be null. Bit 0 is
		 * _id, bit 1 app_fotos_id, bit 2 dorpen_id, bit 3 likes and bit 4 liked. Reference
		 * properties are tracked by being non-null instead.
		 */
		private byte set$0;

		@Override
		public LiveUpdate.Builder _id(long _id) {
			this._id = _id;
			set$0 |= (byte) 1;
			return this;
		}

		@Override
		public LiveUpdate.Builder app_fotos_id(int app_fotos_id) {
			this.app_fotos_id = app_fotos_id;
			set$0 |= (byte) (1 << 1);
			return this;
		}

		@Override
		public LiveUpdate.Builder dorpen_id(int dorpen_id) {
			this.dorpen_id = dorpen_id;
			set$0 |= (byte) (1 << 2);
			return this;
		}

		@Override
		public LiveUpdate.Builder message(String message) {
			// Required reference setters fail at once on null, not later in build. The URL setters
			// accept null, because null is a valid final value for them.
			if (message == null) {
				throw new NullPointerException("Null message");
			}
			this.message = message;
			return this;
		}

		@Override
		public LiveUpdate.Builder datum_foto(String datum_foto) {
			if (datum_foto == null) {
				throw new NullPointerException("Null datum_foto");
			}
			this.datum_foto = datum_foto;
			return this;
		}

		@Override
		public LiveUpdate.Builder url_thumbnail(String url_thumbnail) {
			// url_thumbnail and url may stay unset; build then passes null for them.
			this.url_thumbnail = url_thumbnail;
			return this;
		}

		@Override
		public LiveUpdate.Builder url(String url) {
			this.url = url;
			return this;
		}

		@Override
		public LiveUpdate.Builder dorpnaam(String dorpnaam) {
			if (dorpnaam == null) {
				throw new NullPointerException("Null dorpnaam");
			}
			this.dorpnaam = dorpnaam;
			return this;
		}

		@Override
		public LiveUpdate.Builder reacties(String reacties) {
			if (reacties == null) {
				throw new NullPointerException("Null reacties");
			}
			this.reacties = reacties;
			return this;
		}

		@Override
		public LiveUpdate.Builder likes(int likes) {
			this.likes = likes;
			set$0 |= (byte) (1 << 3);
			return this;
		}

		@Override
		public LiveUpdate.Builder liked(boolean liked) {
			this.liked = liked;
			set$0 |= (byte) (1 << 4);
			return this;
		}

		@Override
		public LiveUpdate.Builder name(String name) {
			if (name == null) {
				throw new NullPointerException("Null name");
			}
			this.name = name;
			return this;
		}

		@Override
		public LiveUpdate build() {
			// 31 means all five mask bits are set (1+2+4+8+16). For example, setting only _id and
			// likes leaves 9, so build takes the error path.
			if (set$0 == (byte) 31
					&& message != null
					&& datum_foto != null
					&& dorpnaam != null
					&& reacties != null
					&& name != null) {
				return new AutoValue_LiveUpdate(
						this._id,
						this.app_fotos_id,
						this.dorpen_id,
						this.message,
						this.datum_foto,
						this.url_thumbnail,
						this.url,
						this.dorpnaam,
						this.reacties,
						this.likes,
						this.liked,
						this.name);
			}
			// Collects every missing property, not just the first, e.g. " app_fotos_id liked
			// name". build leaves the builder's state as it is, so a second build gives an equal
			// value.
			StringBuilder missing = new StringBuilder();
			if ((set$0 & 1) == 0) {
				missing.append(" _id");
			}
			if ((set$0 & 2) == 0) {
				missing.append(" app_fotos_id");
			}
			if ((set$0 & 4) == 0) {
				missing.append(" dorpen_id");
			}
			if (message == null) {
				missing.append(" message");
			}
			if (datum_foto == null) {
				missing.append(" datum_foto");
			}
			if (dorpnaam == null) {
				missing.append(" dorpnaam");
			}
			if (reacties == null) {
				missing.append(" reacties");
			}
			if ((set$0 & 8) == 0) {
				missing.append(" likes");
			}
			if ((set$0 & 16) == 0) {
				missing.append(" liked");
			}
			if (name == null) {
				missing.append(" name");
			}
			throw new IllegalStateException("Missing required properties:" + missing);
		}
	}

}
