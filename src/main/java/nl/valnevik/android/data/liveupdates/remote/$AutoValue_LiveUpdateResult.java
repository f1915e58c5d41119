/*
 * Holds one immutable live-update record as received from the webservice, with value-based
 * equality, hashing and a readable string form. The constructor decides which fields may be null,
 * and the JSON adapter in the concrete subclass passes its parsed values straight into it, so a
 * missing required key surfaces here as a NullPointerException. The local data source later reads
 * these accessors, parsing app_fotos_id, dorpen_id and likes with Integer.parseInt and storing
 * comments as JSON text.
 */
package nl.valnevik.android.data.liveupdates.remote;

import com.squareup.moshi.Json;

import java.util.List;

import nl.valnevik.android.data.villages.remote.CommentResult;

abstract class $AutoValue_LiveUpdateResult extends LiveUpdateResult {

    /**
     * Ids and the like count are kept as strings exactly as the JSON carries them; conversion to
     * int happens in the local data source, where a non-numeric value throws
     * NumberFormatException.
     */
    private final String app_fotos_id;

    private final String dorpen_id;

    private final String message;

    private final String datum_foto;

    private final String dorpnaam;

    private final String likes;

    /**
     * A boxed Boolean, so a missing flag arrives as null and is rejected by the constructor.
     */
    private final Boolean liked;

    private final String naam;

    private final String url_thumbnail;

    private final String url;

    private final List<CommentResult> comments;

    $AutoValue_LiveUpdateResult(
            String app_fotos_id,
            String dorpen_id,
            String message,
            String datum_foto,
            String dorpnaam,
            String likes,
            Boolean liked,
            String naam,
            String url_thumbnail,
            String url,
            List<CommentResult> comments) {
        // Required fields are checked in parameter order, so when several are missing only the
        // first is named; for example a JSON object lacking both naam and reacties fails with
        // "Null naam".
        if (app_fotos_id == null) {
            throw new NullPointerException("Null app_fotos_id");
        }
        this.app_fotos_id = app_fotos_id;
        if (dorpen_id == null) {
            throw new NullPointerException("Null dorpen_id");
        }
        this.dorpen_id = dorpen_id;
        // message, url_thumbnail and url are the only fields allowed to be null; the local data
        // source stores an empty string for a null message.
        this.message = message;
        if (datum_foto == null) {
            throw new NullPointerException("Null datum_foto");
        }
        this.datum_foto = datum_foto;
        if (dorpnaam == null) {
            throw new NullPointerException("Null dorpnaam");
        }
        this.dorpnaam = dorpnaam;
        if (likes == null) {
            throw new NullPointerException("Null likes");
        }
        this.likes = likes;
        if (liked == null) {
            throw new NullPointerException("Null liked");
        }
        this.liked = liked;
        if (naam == null) {
            throw new NullPointerException("Null naam");
        }
        this.naam = naam;
        this.url_thumbnail = url_thumbnail;
        this.url = url;
        if (comments == null) {
            throw new NullPointerException("Null comments");
        }
        this.comments = comments;
    }

    @Override
    public String app_fotos_id() {
        return app_fotos_id;
    }

    @Override
    public String dorpen_id() {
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
    public String dorpnaam() {
        return dorpnaam;
    }

    @Override
    public String likes() {
        return likes;
    }

    @Override
    public Boolean liked() {
        return liked;
    }

    @Override
    public String naam() {
        return naam;
    }

    @Override
    public String url_thumbnail() {
        return url_thumbnail;
    }

    @Override
    public String url() {
        return url;
    }

    /**
     * The JSON key is reacties while the accessor is comments; the adapter's NAMES array uses the
     * same key.
     */
    @Json(name = "reacties")
    @Override
    public List<CommentResult> comments() {
        return comments;
    }

    @Override
    public String toString() {
        return "LiveUpdateResult{"
                + "app_fotos_id=" + app_fotos_id + ", "
                + "dorpen_id=" + dorpen_id + ", "
                + "message=" + message + ", "
                + "datum_foto=" + datum_foto + ", "
                + "dorpnaam=" + dorpnaam + ", "
                + "likes=" + likes + ", "
                + "liked=" + liked + ", "
                + "naam=" + naam + ", "
                + "url_thumbnail=" + url_thumbnail + ", "
                + "url=" + url + ", "
                + "comments=" + comments
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LiveUpdateResult) {
            LiveUpdateResult that = (LiveUpdateResult) o;
            // Compares against any LiveUpdateResult through its accessors, so equality is by field
            // values rather than by class; the three nullable fields use a null-aware test, and
            // the rest call equals directly because the constructor guarantees they are non-null
            // on this side.
            return (this.app_fotos_id.equals(that.app_fotos_id()))
                    && (this.dorpen_id.equals(that.dorpen_id()))
                    && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()))
                    && (this.datum_foto.equals(that.datum_foto()))
                    && (this.dorpnaam.equals(that.dorpnaam()))
                    && (this.likes.equals(that.likes()))
                    && (this.liked.equals(that.liked()))
                    && (this.naam.equals(that.naam()))
                    && ((this.url_thumbnail == null) ? (that.url_thumbnail() == null) : this.url_thumbnail.equals(that.url_thumbnail()))
                    && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
                    && (this.comments.equals(that.comments()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order: multiply the running value by 1000003, then XOR
        // in the field's hash, using 0 for a null optional field; int overflow simply wraps.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= app_fotos_id.hashCode();
        h$ *= 1000003;
        h$ ^= dorpen_id.hashCode();
        h$ *= 1000003;
        h$ ^= (message == null) ? 0 : message.hashCode();
        h$ *= 1000003;
        h$ ^= datum_foto.hashCode();
        h$ *= 1000003;
        h$ ^= dorpnaam.hashCode();
        h$ *= 1000003;
        h$ ^= likes.hashCode();
        h$ *= 1000003;
        h$ ^= liked.hashCode();
        h$ *= 1000003;
        h$ ^= naam.hashCode();
        h$ *= 1000003;
        h$ ^= (url_thumbnail == null) ? 0 : url_thumbnail.hashCode();
        h$ *= 1000003;
        h$ ^= (url == null) ? 0 : url.hashCode();
        h$ *= 1000003;
        h$ ^= comments.hashCode();
        return h$;
    }

}
