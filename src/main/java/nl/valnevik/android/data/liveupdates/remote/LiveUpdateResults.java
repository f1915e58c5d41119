/*
 * Declares the response wrapper holding the received live updates, its Moshi adapter factory
 * method, and a builder for making one in code.
 */
package nl.valnevik.android.data.liveupdates.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

abstract public class LiveUpdateResults {

    public static JsonAdapter<LiveUpdateResults> jsonAdapter(Moshi moshi) {
        return new AutoValue_LiveUpdateResults.MoshiJsonAdapter(moshi);
    }

    abstract public List<LiveUpdateResult> liveupdates();

    public static Builder builder() {
        return new $AutoValue_LiveUpdateResults.Builder();
    }

    public static abstract class Builder {
        public abstract Builder setLiveupdates(List<LiveUpdateResult> liveupdates);

        /**
         * Throws IllegalStateException if setLiveupdates was never called.
         */
        public abstract LiveUpdateResults build();
    }

}
