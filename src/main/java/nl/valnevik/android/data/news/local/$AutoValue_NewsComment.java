/*
 * Holds one comment row as an immutable value. The constructor rejects a null name or date, while
 * comment, photo and profile picture may be null. equals, hashCode and toString cover all twelve
 * fields. Equality accepts any NewsComment and compares through its accessors, so two instances
 * read from the same row compare equal.
 */
package nl.valnevik.android.data.news.local;

/**
 * Package-private and abstract; AutoValue_NewsComment extends it and adds the cursor mapping.
 */
abstract class $AutoValue_NewsComment extends NewsComment {

    private final long _id;
    private final int news_id;
    private final int weerberichten_reacties_id;
    private final int user_id;
    private final String name;
    private final String date;
    private final String comment;
    private final int parent_weerberichten_reacties_id;
    private final int niveau;
    private final String photo;
    private final int sort;
    private final String profile_picture;

    /**
     * The ints and the long id need no check. The two required strings fail fast with a
     * NullPointerException naming the field before any later field is stored.
     */
    $AutoValue_NewsComment(
            long _id,
            int news_id,
            int weerberichten_reacties_id,
            int user_id,
            String name,
            String date,
            String comment,
            int parent_weerberichten_reacties_id,
            int niveau,
            String photo,
            int sort,
            String profile_picture) {
        this._id = _id;
        this.news_id = news_id;
        this.weerberichten_reacties_id = weerberichten_reacties_id;
        this.user_id = user_id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (date == null) {
            throw new NullPointerException("Null date");
        }
        this.date = date;
        this.comment = comment;
        this.parent_weerberichten_reacties_id = parent_weerberichten_reacties_id;
        this.niveau = niveau;
        this.photo = photo;
        this.sort = sort;
        this.profile_picture = profile_picture;
    }

    @Override
    public long _id() {
        return _id;
    }

    @Override
    public int news_id() {
        return news_id;
    }

    @Override
    public int weerberichten_reacties_id() {
        return weerberichten_reacties_id;
    }

    @Override
    public int user_id() {
        return user_id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String comment() {
        return comment;
    }

    @Override
    public int parent_weerberichten_reacties_id() {
        return parent_weerberichten_reacties_id;
    }

    @Override
    public int niveau() {
        return niveau;
    }

    @Override
    public String photo() {
        return photo;
    }

    @Override
    public int sort() {
        return sort;
    }

    @Override
    public String profile_picture() {
        return profile_picture;
    }

    @Override
    public String toString() {
        // Nullable fields print as the text null instead of failing.
        return "NewsComment{"
                + "_id=" + _id + ", "
                + "news_id=" + news_id + ", "
                + "weerberichten_reacties_id=" + weerberichten_reacties_id + ", "
                + "user_id=" + user_id + ", "
                + "name=" + name + ", "
                + "date=" + date + ", "
                + "comment=" + comment + ", "
                + "parent_weerberichten_reacties_id=" + parent_weerberichten_reacties_id + ", "
                + "niveau=" + niveau + ", "
                + "photo=" + photo + ", "
                + "sort=" + sort + ", "
                + "profile_picture=" + profile_picture
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NewsComment) {
            NewsComment that = (NewsComment) o;
            // name and date are compared with equals directly because the constructor forbids null
            // for them. The nullable strings go through a null-aware ternary, so two nulls count
            // as equal.
            return (this._id == that._id())
                    && (this.news_id == that.news_id())
                    && (this.weerberichten_reacties_id == that.weerberichten_reacties_id())
                    && (this.user_id == that.user_id())
                    && (this.name.equals(that.name()))
                    && (this.date.equals(that.date()))
                    && ((this.comment == null) ? (that.comment() == null) : this.comment.equals(that.comment()))
                    && (this.parent_weerberichten_reacties_id == that.parent_weerberichten_reacties_id())
                    && (this.niveau == that.niveau())
                    && ((this.photo == null) ? (that.photo() == null) : this.photo.equals(that.photo()))
                    && (this.sort == that.sort())
                    && ((this.profile_picture == null) ? (that.profile_picture() == null) : this.profile_picture.equals(that.profile_picture()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in order: multiply by the prime 1000003, then XOR in the field's
        // hash. The multiplication wraps around in int arithmetic.
        int h = 1;
        h *= 1000003;
        // Folds the 64-bit id into 32 bits by XORing its high half onto its low half. For _id 5
        // the high half is 0 and the result is 5, so h becomes 1000003 XOR 5 = 1000006.
        h ^= (int) ((_id >>> 32) ^ _id);
        h *= 1000003;
        h ^= news_id;
        h *= 1000003;
        h ^= weerberichten_reacties_id;
        h *= 1000003;
        h ^= user_id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= date.hashCode();
        h *= 1000003;
        // A null string contributes 0, which matches equals treating two nulls as equal.
        h ^= (comment == null) ? 0 : comment.hashCode();
        h *= 1000003;
        h ^= parent_weerberichten_reacties_id;
        h *= 1000003;
        h ^= niveau;
        h *= 1000003;
        h ^= (photo == null) ? 0 : photo.hashCode();
        h *= 1000003;
        h ^= sort;
        h *= 1000003;
        h ^= (profile_picture == null) ? 0 : profile_picture.hashCode();
        return h;
    }

}
