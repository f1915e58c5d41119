/*
 * Moshi adapter factory that returns the static jsonAdapter of the API result class matching a
 * requested type. Moshi calls create for each type it needs. The method declines requests that
 * carry qualifier annotations and reduces the type to its raw class. It then tests the known
 * classes in turn with isAssignableFrom, so a subclass of a listed class also matches. The first
 * match returns that class's adapter built with the given Moshi, and null lets Moshi try its other
 * factories.
 */
package nl.valnevik.android.utilities;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import nl.valnevik.android.data.api.ApiTokenResult;
import nl.valnevik.android.data.api.TokenResult;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResult;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdateResults;
import nl.valnevik.android.data.news.remote.NewsCommentResult;
import nl.valnevik.android.data.news.remote.NewsItemResult;
import nl.valnevik.android.data.news.remote.NewsItemResults;
import nl.valnevik.android.data.snow.remote.ExpectationResult;
import nl.valnevik.android.data.snow.remote.ExpectedSnowResult;
import nl.valnevik.android.data.snow.remote.SnowExpectationsResult;
import nl.valnevik.android.data.top50.remote.Top50Result;
import nl.valnevik.android.data.top50.remote.Top50SnowHeightResult;
import nl.valnevik.android.data.top50.remote.Top50VillageResult;
import nl.valnevik.android.data.villages.remote.CommentResult;
import nl.valnevik.android.data.villages.remote.FavoriteHeightResult;
import nl.valnevik.android.data.villages.remote.LodgingPhotoResult;
import nl.valnevik.android.data.villages.remote.LodgingResult;
import nl.valnevik.android.data.villages.remote.OfferResult;
import nl.valnevik.android.data.villages.remote.PhotoResult;
import nl.valnevik.android.data.villages.remote.PisteMapResult;
import nl.valnevik.android.data.villages.remote.PisteMapsResult;
import nl.valnevik.android.data.villages.remote.VillageResult;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.data.villages.remote.VillageResultWrapper;
import nl.valnevik.android.data.villages.remote.WeatherResult;
import nl.valnevik.android.data.weather.remote.MapsResultList;
import nl.valnevik.android.data.weather.remote.WeatherMap;

/**
 * AdapterFactoryMoshi.create returns an instance of this class, which ApiUtil.createService
 * registers on its Moshi builder.
 */
public final class AutoValueMoshi_AdapterFactoryMoshi extends AdapterFactoryMoshi {

    @Override public JsonAdapter<?> create(
            Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // A request that carries any annotation, such as a JsonQualifier, is left to other
        // factories.
        if (!annotations.isEmpty()) {
            return null;
        }
        // getRawType drops generic arguments, so a request for List<Comment> yields List, matches
        // nothing below and returns null. Comment is then served only when its own adapter is
        // requested.
        Class<?> rawType = Types.getRawType(type);
        // The checks are alphabetical and the first hit wins, so order matters only if one listed
        // class extends another. A new result class needs its own check here and a static
        // jsonAdapter(Moshi) method.
        if (ApiTokenResult.class.isAssignableFrom(rawType)) {
            // Moshi caches the adapters it gets from factories, so each check normally builds its
            // adapter once per type per Moshi instance.
            return ApiTokenResult.jsonAdapter(moshi);
        }
        if (Comment.class.isAssignableFrom(rawType)) {
            return Comment.jsonAdapter(moshi);
        }
        if (CommentResult.class.isAssignableFrom(rawType)) {
            return CommentResult.jsonAdapter(moshi);
        }
        if (ExpectationResult.class.isAssignableFrom(rawType)) {
            return ExpectationResult.jsonAdapter(moshi);
        }
        if (ExpectedSnowResult.class.isAssignableFrom(rawType)) {
            return ExpectedSnowResult.jsonAdapter(moshi);
        }
        if (FavoriteHeightResult.class.isAssignableFrom(rawType)) {
            return FavoriteHeightResult.jsonAdapter(moshi);
        }
        if (LiveUpdateResult.class.isAssignableFrom(rawType)) {
            return LiveUpdateResult.jsonAdapter(moshi);
        }
        if (LiveUpdateResults.class.isAssignableFrom(rawType)) {
            return LiveUpdateResults.jsonAdapter(moshi);
        }
        if (LodgingPhotoResult.class.isAssignableFrom(rawType)) {
            return LodgingPhotoResult.jsonAdapter(moshi);
        }
        if (LodgingResult.class.isAssignableFrom(rawType)) {
            return LodgingResult.jsonAdapter(moshi);
        }
        if (MapsResultList.class.isAssignableFrom(rawType)) {
            return MapsResultList.jsonAdapter(moshi);
        }
        if (NewsCommentResult.class.isAssignableFrom(rawType)) {
            return NewsCommentResult.jsonAdapter(moshi);
        }
        if (NewsItemResult.class.isAssignableFrom(rawType)) {
            return NewsItemResult.jsonAdapter(moshi);
        }
        if (NewsItemResults.class.isAssignableFrom(rawType)) {
            return NewsItemResults.jsonAdapter(moshi);
        }
        if (OfferResult.class.isAssignableFrom(rawType)) {
            return OfferResult.jsonAdapter(moshi);
        }
        if (PhotoResult.class.isAssignableFrom(rawType)) {
            return PhotoResult.jsonAdapter(moshi);
        }
        if (PisteMapResult.class.isAssignableFrom(rawType)) {
            return PisteMapResult.jsonAdapter(moshi);
        }
        if (PisteMapsResult.class.isAssignableFrom(rawType)) {
            return PisteMapsResult.jsonAdapter(moshi);
        }
        if (SnowExpectationsResult.class.isAssignableFrom(rawType)) {
            return SnowExpectationsResult.jsonAdapter(moshi);
        }
        if (TokenResult.class.isAssignableFrom(rawType)) {
            return TokenResult.jsonAdapter(moshi);
        }
        if (Top50Result.class.isAssignableFrom(rawType)) {
            return Top50Result.jsonAdapter(moshi);
        }
        if (Top50SnowHeightResult.class.isAssignableFrom(rawType)) {
            return Top50SnowHeightResult.jsonAdapter(moshi);
        }
        if (Top50VillageResult.class.isAssignableFrom(rawType)) {
            return Top50VillageResult.jsonAdapter(moshi);
        }
        if (VillageResult.class.isAssignableFrom(rawType)) {
            return VillageResult.jsonAdapter(moshi);
        }
        if (VillageResultList.class.isAssignableFrom(rawType)) {
            return VillageResultList.jsonAdapter(moshi);
        }
        if (VillageResultWrapper.class.isAssignableFrom(rawType)) {
            return VillageResultWrapper.jsonAdapter(moshi);
        }
        if (WeatherMap.class.isAssignableFrom(rawType)) {
            return WeatherMap.jsonAdapter(moshi);
        }
        if (WeatherResult.class.isAssignableFrom(rawType)) {
            return WeatherResult.jsonAdapter(moshi);
        }
        // Reached for any type not listed, such as primitives, String or collections; returning
        // null lets Moshi fall through to its built-in adapters.
        return null;
    }
}
