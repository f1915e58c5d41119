/*
 * Wraps the list of live updates from one webservice response as an immutable value, and supplies
 * the builder that LiveUpdateResults.builder() hands out.
 */
package nl.valnevik.android.data.liveupdates.remote;

import java.util.List;

abstract class $AutoValue_LiveUpdateResults extends LiveUpdateResults {

    private final List<LiveUpdateResult> liveupdates;

    /**
     * Rejects a null list; an empty list is accepted, and save then finds no received ids and
     * returns 0.
     */
    $AutoValue_LiveUpdateResults(List<LiveUpdateResult> liveupdates) {
        if (liveupdates == null) {
            throw new NullPointerException("Null liveupdates");
        }
        this.liveupdates = liveupdates;
    }

    @Override
    public List<LiveUpdateResult> liveupdates() {
        return liveupdates;
    }

    @Override
    public String toString() {
        return "LiveUpdateResults{"
                + "liveupdates=" + liveupdates
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LiveUpdateResults) {
            LiveUpdateResults that = (LiveUpdateResults) o;
            return (this.liveupdates.equals(that.liveupdates()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: an empty list hashes to 1, so the result is (1 * 1000003) ^ 1 = 1000002.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= liveupdates.hashCode();
        return h$;
    }

    static class Builder extends LiveUpdateResults.Builder {
        private List<LiveUpdateResult> liveupdates;
        Builder() {
        }
        @Override
        public LiveUpdateResults.Builder setLiveupdates(List<LiveUpdateResult> liveupdates) {
            // Null is refused when set, while build() separately reports a list that was never
            // set, with IllegalStateException instead of NullPointerException.
            if (liveupdates == null) {
                throw new NullPointerException("Null liveupdates");
            }
            this.liveupdates = liveupdates;
            return this;
        }
        @Override
        public LiveUpdateResults build() {
            if (this.liveupdates == null) {
                throw new IllegalStateException("Missing required properties:"
                        + " liveupdates");
            }
            return new AutoValue_LiveUpdateResults(this.liveupdates);
        }
    }

}
