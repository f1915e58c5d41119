/*
 * Declares the backend HTTP endpoints as Retrofit methods. Each returns an RxJava Observable, or a
 * Completable, that sends its request when subscribed and emits the decoded response. Relative
 * paths resolve against the base URL the Retrofit instance is built with, while methods taking an
 * @Url Uri request the address the Uri holds instead. Several endpoints are overloaded so that a
 * caller picks multipart encoding when a photo is attached and form encoding when only text is
 * sent. The token endpoints return ApiTokenResult.
 */
package nl.valnevik.android.data.api;

import android.net.Uri;

import java.util.Map;

import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResults;
import nl.valnevik.android.data.news.remote.NewsItemResults;
import nl.valnevik.android.data.snow.remote.ExpectedSnowResult;
import nl.valnevik.android.data.top50.remote.Top50Result;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.data.villages.remote.VillageResultWrapper;
import nl.valnevik.android.data.weather.remote.MapsResultList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Completable;
import rx.Observable;

public interface ApiService {

    /**
     * Ends with a slash, which Retrofit requires of a base URL. None of the paths below starts
     * with a slash, so the version segment is kept when they are appended.
     */
    String API_BASE_URL = "https://api.app-backend.example/v1.6/";

    /**
     * The three ints fill the path segments in order: maxId 500, sinceId 0 and numResults 20
     * request liveupdates/500/0/20.
     */
    @GET("liveupdates/{max_id}/{since_id}/{num_results}")
    Observable<LiveUpdateResults> getLiveUpdates(@Path("max_id") int maxId,
                                                @Path("since_id") int sinceId,
                                                @Path("num_results") int numResults);

    @GET("liveupdates/single/{id}")
    Observable<LiveUpdateResults> getSingleLiveUpdate(@Path("id") int id);

    @GET("weerbericht")
    Observable<NewsItemResults> updateNews();

    @GET("weerbericht/{id}")
    Observable<NewsItemResults> updateNewsArticle(@Path("id") int id);

    /**
     * Same response type as the id overload, but fetches whatever address the Uri holds instead of
     * building weerbericht/{id}.
     */
    @GET
    Observable<NewsItemResults> updateNewsArticle(@Url Uri url);

    @GET("dorp/{id}")
    Observable<VillageResultWrapper> getVillage(@Path("id") int id);

    /**
     * Uri counterpart of getVillage: the caller supplies the full address in place of dorp/{id}.
     */
    @GET
    Observable<VillageResultWrapper> getVillageByUri(@Url Uri url);

    /**
     * Get favorite villages.
     */
    @GET("favorieten/dorpen")
    Observable<VillageResultList> getFavorites();

    /**
     * Get a list of favorite villages.
     */
    @GET("favorieten")
    Observable<VillageResultList> getFavoritesFull();

    /**
     * Sync favorites.
     */
    @FormUrlEncoded
    @POST("favorieten")
    Observable<VillageResultList> syncFavorites(@FieldMap Map<String, String> ids,
                                                @Field("datetime") String datetime);

    @GET("top50")
    Observable<Top50Result> getTop50();

    @GET("sneeuwkaarten")
    Observable<MapsResultList> getWeatherMaps();

    @GET("sneeuwverwachting")
    Observable<ExpectedSnowResult> getSnowExpectations();

    /**
     * Multipart upload in which the message travels both as a form part and as a query parameter,
     * next to the photo part.
     */
    @Multipart
    @POST("dorp/{id}/foto")
    Observable<Void> uploadLiveUpdateVillage(@Path("id") int villageId,
                                             @Part("message") RequestBody message,
                                             @Part MultipartBody.Part photo,
                                             @Query("message") String messageQuery);

    /**
     * Photo-only multipart upload to the same dorp/{id}/foto endpoint.
     */
    @Multipart
    @POST("dorp/{id}/foto")
    Observable<Void> uploadLiveUpdateVillage(@Path("id") int villageId, @Part MultipartBody.Part photo);

    @FormUrlEncoded
    @POST("dorp/{id}/foto")
    Observable<Void> uploadLiveUpdateVillage(@Path("id") int villageId, @Field("message") String message);

    /**
     * Comment with a photo: the map entries become extra parts, and reactie and the parent id go
     * as query parameters. Use the next overload when there is no parent id.
     */
    @Multipart
    @POST("liveupdates/{id}/reactie")
    Observable<Void> postComment(@Path("id") int updateId,
                                 @PartMap Map<String, RequestBody> map,
                                 @Part MultipartBody.Part photo,
                                 @Query("reactie") String reactie,
                                 @Query("parent_app_fotos_reacties_id") String parentId);

    @Multipart
    @POST("liveupdates/{id}/reactie")
    Observable<Void> postComment(@Path("id") int updateId,
                                 @PartMap Map<String, RequestBody> map,
                                 @Part MultipartBody.Part photo,
                                 @Query("reactie") String reactie);

    /**
     * Text-only variants send reactie, and the parent id where given, as form fields instead of
     * query parameters.
     */
    @FormUrlEncoded
    @POST("liveupdates/{id}/reactie")
    Observable<Void> postComment(@Path("id") int updateId,
                                 @Field("reactie") String reactie,
                                 @Field("parent_app_fotos_reacties_id") String parentId);

    @FormUrlEncoded
    @POST("liveupdates/{id}/reactie")
    Observable<Void> postComment(@Path("id") int updateId,
                                 @Field("reactie") String reactie);


    /**
     * Same four shapes as postComment, aimed at weerbericht/{id}/reactie, with
     * parent_weerberichten_reacties_id as the parent field.
     */
    @Multipart
    @POST("weerbericht/{id}/reactie")
    Observable<Void> postNewsComment(@Path("id") int updateId,
                                     @PartMap Map<String, RequestBody> map,
                                     @Part MultipartBody.Part photo,
                                     @Query("reactie") String reactie,
                                     @Query("parent_weerberichten_reacties_id") String parentId);

    @Multipart
    @POST("weerbericht/{id}/reactie")
    Observable<Void> postNewsComment(@Path("id") int updateId,
                                     @PartMap Map<String, RequestBody> map,
                                     @Part MultipartBody.Part photo,
                                     @Query("reactie") String reactie);


    @FormUrlEncoded
    @POST("weerbericht/{id}/reactie")
    Observable<Void> postNewsComment(@Path("id") int updateId,
                                     @Field("reactie") String reactie,
                                     @Field("parent_weerberichten_reacties_id") String parentId);

    @FormUrlEncoded
    @POST("weerbericht/{id}/reactie")
    Observable<Void> postNewsComment(@Path("id") int updateId,
                                     @Field("reactie") String reactie);

    /**
     * Completable signals only success or error and carries no response body.
     */
    @Multipart
    @POST("profiel/foto")
    Completable uploadProfileImage(@Part okhttp3.MultipartBody.Part photo);

    /**
     * Comment ids on both delete paths are Strings, unlike the int ids used elsewhere.
     */
    @DELETE("reactie/liveupdatereactie/{id}")
    Observable<Void> deleteLiveUpdateComment(@Path("id") String id);

    @DELETE("reactie/weerberichtreactie/{id}")
    Observable<Void> deleteNewsComment(@Path("id") String id);

    /**
     * Like and unlike share one path and differ only in HTTP method, POST versus DELETE.
     */
    @POST("liveupdates/{updateId}/like")
    Observable<Void> likeUpdate(@Path("updateId") int updateId);

    @DELETE("liveupdates/{updateId}/like")
    Observable<Void> unLikeUpdate(@Path("updateId") int updateId);

    /**
     * Both token calls decode into ApiTokenResult. getApiToken puts the uuid in the path, so "abc"
     * requests apitoken/abc.
     */
    @GET("apitoken")
    Observable<ApiTokenResult> refreshApiToken();

    @GET("apitoken/{uuid}")
    Observable<ApiTokenResult> getApiToken(@Path("uuid") String uuid);

}
