/*
 * Declares the public read-only view of a comment and its two ways in. builder() collects values
 * and checks them in build(), while jsonAdapter() reads and writes JSON through Moshi; both
 * produce the same concrete class.
 */
package nl.valnevik.android.data.comment;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Comment {

    public abstract String naam();
    public abstract String datum_reactie();
    public abstract String reactie();
    public abstract String gebruikers_id();
    public abstract String app_fotos_reacties_id();
    public abstract int niveau();
    public abstract boolean kan_verwijderen();
    public abstract String photo();
    public abstract String profile_picture();

    /**
     * Each call creates a new adapter, which looks up its per-field adapters from this Moshi.
     */
    public static JsonAdapter<Comment> jsonAdapter(Moshi moshi) {
        return new AutoValue_Comment.MoshiJsonAdapter(moshi);
    }

    /**
     * Each call returns a fresh builder. Its build() throws IllegalStateException unless all four
     * required strings and both primitives were set.
     */
    public static Builder builder() {
        return new $AutoValue_Comment.Builder();
    }

    public abstract static class Builder {
        public abstract Builder naam(String value);
        public abstract Builder datum_reactie(String value);
        public abstract Builder reactie(String value);
        public abstract Builder gebruikers_id(String value);
        public abstract Builder app_fotos_reacties_id(String value);
        public abstract Builder niveau(int value);
        public abstract Builder kan_verwijderen(boolean value);
        public abstract Builder photo(String value);
        public abstract Builder profile_picture(String value);
        public abstract Comment build();
    }
}
