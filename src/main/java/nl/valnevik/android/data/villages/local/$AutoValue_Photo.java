/*
 * Immutable value holder for a photo record, with a builder that checks every required property
 * before constructing. The constructor and the builder setters reject null for date, message,
 * comments and name, while url and likes may be null. equals and hashCode cover all eleven fields
 * and treat url and likes as nullable. The Builder collects values in its own fields and tracks
 * which primitive properties were set. build then passes the values in constructor order to
 * AutoValue_Photo, or throws an exception listing each missing property.
 */
package nl.valnevik.android.data.villages.local;

@SuppressWarnings("auto-value")
abstract class $AutoValue_Photo extends Photo {

    /**
     * url and likes are the only reference fields allowed to hold null.
     */
    private final long _id;
    private final String url;
    private final int oord_id;
    private final String date;
    private final String message;
    private final int app_fotos_id;
    private final String comments;
    private final int sort;
    private final String likes;
    private final boolean liked;
    private final String name;

    /**
     * The null checks run in field order. When several strings are null, the first of date,
     * message, comments and name sets the exception text, for example "Null date".
     */
    $AutoValue_Photo(long _id, String url, int oord_id, String date, String message, int app_fotos_id, String comments, int sort, String likes, boolean liked, String name) {
        this._id = _id;
        this.url = url;
        this.oord_id = oord_id;
        if (date == null) {
            throw new NullPointerException("Null date");
        }
        this.date = date;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
        this.app_fotos_id = app_fotos_id;
        if (comments == null) {
            throw new NullPointerException("Null comments");
        }
        this.comments = comments;
        this.sort = sort;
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
    public String url() {
        return url;
    }

    @Override
    public int oord_id() {
        return oord_id;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public int app_fotos_id() {
        return app_fotos_id;
    }

    @Override
    public String comments() {
        return comments;
    }

    @Override
    public int sort() {
        return sort;
    }

    @Override
    public String likes() {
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
        return "Photo{"
                + "_id=" + _id + ", "
                + "url=" + url + ", "
                + "oord_id=" + oord_id + ", "
                + "date=" + date + ", "
                + "message=" + message + ", "
                + "app_fotos_id=" + app_fotos_id + ", "
                + "comments=" + comments + ", "
                + "sort=" + sort + ", "
                + "likes=" + likes + ", "
                + "liked=" + liked + ", "
                + "name=" + name
                + "}";
    }

    /**
     * Compares against any Photo through its accessors, so another Photo implementation with equal
     * values counts as equal. url and likes use a null-safe comparison. The other strings can call
     * equals directly because the constructor made them non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Photo) {
            Photo that = (Photo) o;
            return (this._id == that._id())
                    && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
                    && (this.oord_id == that.oord_id())
                    && (this.date.equals(that.date()))
                    && (this.message.equals(that.message()))
                    && (this.app_fotos_id == that.app_fotos_id())
                    && (this.comments.equals(that.comments()))
                    && (this.sort == that.sort())
                    && ((this.likes == null) ? (that.likes() == null) : this.likes.equals(that.likes()))
                    && (this.liked == that.liked())
                    && (this.name.equals(that.name()));
        }
        return false;
    }

    /**
     * Each step multiplies by 1000003 and XORs in one field, so field order affects the result.
     * The long _id is folded by XORing its high and low 32 bits. A null url or likes contributes
     * 0, and liked contributes 1231 or 1237, the same constants Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (int) ((this._id >>> 32) ^ this._id);
        h *= 1000003;
        h ^= (url == null) ? 0 : this.url.hashCode();
        h *= 1000003;
        h ^= this.oord_id;
        h *= 1000003;
        h ^= this.date.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        h *= 1000003;
        h ^= this.app_fotos_id;
        h *= 1000003;
        h ^= this.comments.hashCode();
        h *= 1000003;
        h ^= this.sort;
        h *= 1000003;
        h ^= (likes == null) ? 0 : this.likes.hashCode();
        h *= 1000003;
        h ^= this.liked ? 1231 : 1237;
        h *= 1000003;
        h ^= this.name.hashCode();
        return h;
    }

    /**
     * Primitive properties cannot be null, so setFlags records which ones were set: bit 1 for _id,
     * 2 for oord_id, 4 for app_fotos_id, 8 for sort and 16 for liked. All five together give 31.
     * Required strings are tracked by being non-null instead, and url and likes are optional.
     */
    static class Builder extends Photo.Builder {
        private long _id;
        private int oord_id;
        private String date;
        private String message;
        private int app_fotos_id;
        private String comments;
        private int sort;
        private boolean liked;
        private String name;
        private String url;
        private String likes;
        private byte setFlags;

        @Override
        public Photo.Builder _id(long _id) {
            this._id = _id;
            setFlags |= 1;
            return this;
        }

        @Override
        public Photo.Builder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public Photo.Builder oord_id(int oord_id) {
            this.oord_id = oord_id;
            setFlags |= 2;
            return this;
        }

        /**
         * Because null is rejected here, a null date in build can only mean this setter was never
         * called.
         */
        @Override
        public Photo.Builder date(String date) {
            if (date == null) {
                throw new NullPointerException("Null date");
            }
            this.date = date;
            return this;
        }

        @Override
        public Photo.Builder message(String message) {
            if (message == null) {
                throw new NullPointerException("Null message");
            }
            this.message = message;
            return this;
        }

        @Override
        public Photo.Builder app_fotos_id(int app_fotos_id) {
            this.app_fotos_id = app_fotos_id;
            setFlags |= 4;
            return this;
        }

        @Override
        public Photo.Builder comments(String comments) {
            if (comments == null) {
                throw new NullPointerException("Null comments");
            }
            this.comments = comments;
            return this;
        }

        @Override
        public Photo.Builder sort(int sort) {
            this.sort = sort;
            setFlags |= 8;
            return this;
        }

        /**
         * This setter sets no flag and has no null check, so likes stays null if never set and
         * passes through to the instance.
         */
        @Override
        public Photo.Builder likes(String likes) {
            this.likes = likes;
            return this;
        }

        @Override
        public Photo.Builder liked(boolean liked) {
            this.liked = liked;
            setFlags |= 16;
            return this;
        }

        @Override
        public Photo.Builder name(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        /**
         * Example: if everything except sort was set, setFlags is 1|2|4|16 = 23, not 31.
         * Construction is skipped and the message reads "Missing required properties: sort".
         * Calling a setter twice just overwrites the value, and its flag bit stays set.
         */
        @Override
        public Photo build() {
            if (setFlags == 31
                    && date != null
                    && message != null
                    && comments != null
                    && name != null) {
                return new AutoValue_Photo(
                        this._id,
                        this.url,
                        this.oord_id,
                        this.date,
                        this.message,
                        this.app_fotos_id,
                        this.comments,
                        this.sort,
                        this.likes,
                        this.liked,
                        this.name);
            }
            // Each missing name is appended with a leading space, in constructor parameter order.
            // The message therefore lists every missing property, not just the first.
            StringBuilder missing = new StringBuilder();
            if ((setFlags & 1) == 0) {
                missing.append(" _id");
            }
            if ((setFlags & 2) == 0) {
                missing.append(" oord_id");
            }
            if (this.date == null) {
                missing.append(" date");
            }
            if (this.message == null) {
                missing.append(" message");
            }
            if ((setFlags & 4) == 0) {
                missing.append(" app_fotos_id");
            }
            if (this.comments == null) {
                missing.append(" comments");
            }
            if ((setFlags & 8) == 0) {
                missing.append(" sort");
            }
            if ((setFlags & 16) == 0) {
                missing.append(" liked");
            }
            if (this.name == null) {
                missing.append(" name");
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

}
