/*
 * Holds one news item row as an immutable value with value-based equality. The constructor
 * requires all five strings to be non-null, so equals and hashCode call them without null checks.
 * Equality accepts any NewsItem and compares through its accessors, field by field in declaration
 * order.
 */
package nl.valnevik.android.data.news.local;

abstract class $AutoValue_NewsItem extends NewsItem {

    private final long _id;
    private final String date;
    private final String full;
    private final String image;
    private final String intro;
    private final String title;
    private final int num_comments;
    private final int weather_id;

    /**
     * Each string is checked before it is stored. A missing value fails with a
     * NullPointerException naming the field, for example "Null image", and no half-built object
     * escapes.
     */
    $AutoValue_NewsItem(
            long _id,
            String date,
            String full,
            String image,
            String intro,
            String title,
            int num_comments,
            int weather_id) {
        this._id = _id;
        if (date == null) {
            throw new NullPointerException("Null date");
        }
        this.date = date;
        if (full == null) {
            throw new NullPointerException("Null full");
        }
        this.full = full;
        if (image == null) {
            throw new NullPointerException("Null image");
        }
        this.image = image;
        if (intro == null) {
            throw new NullPointerException("Null intro");
        }
        this.intro = intro;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        this.num_comments = num_comments;
        this.weather_id = weather_id;
    }

    @Override
    public long _id() {
        return _id;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String full() {
        return full;
    }

    @Override
    public String image() {
        return image;
    }

    @Override
    public String intro() {
        return intro;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public int num_comments() {
        return num_comments;
    }

    @Override
    public int weather_id() {
        return weather_id;
    }

    /**
     * Includes the full article text, so the output can be long.
     */
    @Override
    public String toString() {
        return "NewsItem{"
                + "_id=" + _id + ", "
                + "date=" + date + ", "
                + "full=" + full + ", "
                + "image=" + image + ", "
                + "intro=" + intro + ", "
                + "title=" + title + ", "
                + "num_comments=" + num_comments + ", "
                + "weather_id=" + weather_id
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NewsItem) {
            NewsItem that = (NewsItem) o;
            // Stops at the first differing field. _id is compared first, so rows with different
            // ids never reach the string comparisons.
            return (this._id == that._id())
                    && (this.date.equals(that.date()))
                    && (this.full.equals(that.full()))
                    && (this.image.equals(that.image()))
                    && (this.intro.equals(that.intro()))
                    && (this.title.equals(that.title()))
                    && (this.num_comments == that.num_comments())
                    && (this.weather_id == that.weather_id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR pattern over all eight fields. Equal objects
        // have equal fields, so they get equal hashes.
        int h = 1;
        h *= 1000003;
        // _id is a long, folded to int by XORing its upper and lower 32 bits.
        h ^= (int) ((_id >>> 32) ^ _id);
        h *= 1000003;
        h ^= date.hashCode();
        h *= 1000003;
        h ^= full.hashCode();
        h *= 1000003;
        h ^= image.hashCode();
        h *= 1000003;
        h ^= intro.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= num_comments;
        h *= 1000003;
        h ^= weather_id;
        return h;
    }

}
