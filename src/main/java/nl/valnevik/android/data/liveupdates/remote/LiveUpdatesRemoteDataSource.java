/*
 * Turns each live-update read, like, post and delete into a call on the service held by BaseApi,
 * and passes that call's Observable through wrapForApiToken. One shared instance is created on
 * first use. Posts pick among service overloads by three things: whether a photo is attached,
 * whether there is text, and whether the comment is a reply. With a photo, the text and the parent
 * id travel as text/plain multipart parts beside a "photo" file part built by the private helpers.
 */
package nl.valnevik.android.data.liveupdates.remote;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nl.valnevik.android.base.BaseApi;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.liveupdates.LiveUpdatesDataSource;
import nl.valnevik.android.data.preferences.PreferencesDataSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Data source that reads, likes and posts live updates and their comments on the server.
 */
public class LiveUpdatesRemoteDataSource extends BaseApi implements LiveUpdatesDataSource.Remote {

    /**
     * Once getInstance has set it, this one instance serves every later caller for the life of the
     * process.
     */
    private static LiveUpdatesRemoteDataSource INSTANCE = null;

    private LiveUpdatesRemoteDataSource(ApiService apiService, PreferencesDataSource preferences) {
        super(apiService, preferences);
    }

    /**
     * Only the first call's service and preferences are used; later calls return that instance.
     */
    public static LiveUpdatesRemoteDataSource getInstance(ApiService apiService, PreferencesDataSource preferences) {
        if (INSTANCE == null) {
            INSTANCE = new LiveUpdatesRemoteDataSource(apiService, preferences);
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveUpdateResults> update(int fotosVoorId, int lastUpdate, int limit) {
        // fotosVoorId, lastUpdate and limit reach getLiveUpdates unchanged; this class adds only
        // the token wrapping.
        return wrapForApiToken(mService.getLiveUpdates(fotosVoorId, lastUpdate, limit));
    }

    @Override
    public Observable<LiveUpdateResults> updateSingle(int appFotosId) {
        return wrapForApiToken(mService.getSingleLiveUpdate(appFotosId));
    }

    @Override
    public Observable<Void> likeUpdate(int appFotosId) {
        return wrapForApiToken(mService.likeUpdate(appFotosId));
    }

    @Override
    public Observable<Void> unLikeUpdate(int appFotosId) {
        return wrapForApiToken(mService.unLikeUpdate(appFotosId));
    }

    /**
     * With a photo the text goes as a part and again as the query the signer reads (and removes).
     */
    @Override
    public Observable<Void> postVillageUpdate(@Nullable File image, int dorpenId, String text) {
        // Without a photo the text goes as a plain argument, and no multipart body is built.
        if (image == null) {
            return wrapForApiToken(mService.uploadLiveUpdateVillage(dorpenId, text));
        }
        // A photo with null or empty text sends only the photo part, so no empty text part is
        // posted.
        if (text == null || text.isEmpty()) {
            return wrapForApiToken(mService.uploadLiveUpdateVillage(dorpenId, photoPart(image)));
        }
        return wrapForApiToken(mService.uploadLiveUpdateVillage(dorpenId, textPart(text), photoPart(image), text));
    }

    /**
     * parentId is the id of the comment replied to, or empty.
     */
    @Override
    public Observable<Void> postComment(@Nullable File image, int updateId, String text, String parentId) {
        // Both null and "" mean a top-level comment; any other string makes this a reply and
        // selects the overloads that take parentId.
        boolean reply = parentId != null && !parentId.isEmpty();
        if (image == null) {
            return wrapForApiToken(reply ? mService.postComment(updateId, text, parentId)
                    : mService.postComment(updateId, text));
        }
        // The text always becomes the "reactie" part, and the parent key is added only for a
        // reply. For example, parentId "17" adds parent_app_fotos_reacties_id = "17".
        Map<String, RequestBody> parts = textParts(text, "parent_app_fotos_reacties_id", reply ? parentId : null);
        return wrapForApiToken(reply ? mService.postComment(updateId, parts, photoPart(image), text, parentId)
                : mService.postComment(updateId, parts, photoPart(image), text));
    }

    @Override
    public Observable<Void> postNewsComment(@Nullable File image, int newsId, String text, String parentId) {
        // Same branching as postComment, but it calls the news overloads and puts the parent under
        // parent_weerberichten_reacties_id.
        boolean reply = parentId != null && !parentId.isEmpty();
        if (image == null) {
            return wrapForApiToken(reply ? mService.postNewsComment(newsId, text, parentId)
                    : mService.postNewsComment(newsId, text));
        }
        Map<String, RequestBody> parts = textParts(text, "parent_weerberichten_reacties_id", reply ? parentId : null);
        return wrapForApiToken(reply ? mService.postNewsComment(newsId, parts, photoPart(image), text, parentId)
                : mService.postNewsComment(newsId, parts, photoPart(image), text));
    }

    @Override
    public Observable<Void> deleteComment(String commentId) {
        return wrapForApiToken(mService.deleteLiveUpdateComment(commentId));
    }

    /**
     * Builds a fresh map on each call, so parts from one post never carry over into another.
     */
    private static Map<String, RequestBody> textParts(String text, String parentKey, @Nullable String parentId) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("reactie", textPart(text));
        if (parentId != null) {
            parts.put(parentKey, textPart(parentId));
        }
        return parts;
    }

    private static RequestBody textPart(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    private static MultipartBody.Part photoPart(File image) {
        // OkHttp reads the file only when the request body is written, not here. The form field is
        // named "photo", and the part keeps the file's own name.
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        return MultipartBody.Part.createFormData("photo", image.getName(), file);
    }
}
