/*
 * Caches ski-village data in a local SQLite database through SqlBrite and implements
 * VillagesDataSource.Local. Writes go through updateVillages (updateVillage wraps a single
 * result). It runs storeBaseInfo and, unless told not to, storeWeatherInfo, storeWebCams and
 * storePhotos inside one transaction, so a failure in any step rolls back every table. Reads come
 * in two kinds: createQuery streams that re-emit when their table changes, and one-shot cursor
 * reads that map rows and close the cursor. The favorieten row, keyed by oord_id, ties the
 * weather, webcam and photo tables to a village.
 */
package nl.valnevik.android.data.villages.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.valnevik.android.data.villages.VillagesDataSource;
import nl.valnevik.android.data.villages.remote.CommentResult;
import nl.valnevik.android.data.villages.remote.FavoriteHeightResult;
import nl.valnevik.android.data.villages.remote.LodgingResult;
import nl.valnevik.android.data.villages.remote.PhotoResult;
import nl.valnevik.android.data.villages.remote.PisteMapsResult;
import nl.valnevik.android.data.villages.remote.VillageResult;
import nl.valnevik.android.data.villages.remote.VillageResultList;
import nl.valnevik.android.data.villages.remote.VillageResultWrapper;
import nl.valnevik.android.data.villages.remote.WeatherResult;
import nl.valnevik.android.utilities.AdapterFactoryMoshi;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

public class VillagesLocalDataSource implements VillagesDataSource.Local {

    /**
     * Shared instance. The database passed on the first getInstance call is kept, and arguments to
     * later calls are ignored.
     */
    private static VillagesLocalDataSource INSTANCE;

    private final BriteDatabase mSqlBrite;

    private VillagesLocalDataSource(BriteDatabase database) {
        this.mSqlBrite = database;
    }

    public static VillagesLocalDataSource getInstance(@NonNull BriteDatabase mSqlBrite) {
        if (INSTANCE == null) {
            INSTANCE = new VillagesLocalDataSource(mSqlBrite);
        }
        return INSTANCE;
    }

    @Override
    public void updateVillage(@NonNull VillageResultWrapper result, boolean makeFavorite) {
        RxUtil.throwIfOnMainThread();

        List<VillageResult> villages = new ArrayList<>(1);
        villages.add(result.getVillage());

        // deleteMissing is false, so other stored villages stay. The last flag is false, so
        // weather, webcams, photos and lastUpdate are all refreshed.
        updateVillages(VillageResultList.builder().setVillages(villages).build(), makeFavorite, false, false);
    }

    @Override
    public Observable<List<Village>> checkForVillage(int oord_id) {
        // defer runs the query at subscription time, not when this method is called. The result is
        // a one-shot list, empty when no row matches, and it does not follow later table changes.
        return Observable.defer(() -> Observable.just(
                mSqlBrite.query("SELECT * FROM favorieten WHERE oord_id = ?", String.valueOf(oord_id)))
        ).map(cursor -> {
            List<Village> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Village item = Village.mapper().call(cursor);
                list.add(item);
            }
            cursor.close();
            return list;
        });
    }

    @Override
    public void deleteVillageById(long _id) {
        // Raw SQL through execute. SqlBrite sends no change notification for execute, so live
        // favorieten queries do not re-emit for this delete, unlike the delete() calls elsewhere.
        mSqlBrite.execute("DELETE FROM favorieten WHERE _id = ?", String.valueOf(_id));
    }

    @Override
    public boolean checkIfVillageIsFavorite(int oord_id) {
        boolean isFav = false;
        // Runs synchronously on the caller's thread. When several rows share the oord_id, only the
        // first row decides the answer.
        Cursor c = mSqlBrite.query("SELECT * FROM favorieten WHERE oord_id = ?", String.valueOf(oord_id));
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            Village village = Village.mapper().call(c);
            // Only the value 1 counts, so no row, a null cursor or any other flag value all yield
            // false.
            if (village.favorite() == 1)
                isFav = true;
        }
        if (c != null)
            c.close();

        return isFav;
    }

    @Override
    public Observable<List<Village>> loadFavoritesWithLatLng() {
        // Live query that emits on subscribe and again after every SqlBrite write to favorieten.
        // Rows whose lat is stored as '0' are left out.
        return mSqlBrite.createQuery("favorieten",
                "SELECT * FROM favorieten WHERE lat <> '0' AND favorite = '1'")
                .mapToList(Village.mapper());
    }

    @Override
    public void updateVillages(@NonNull VillageResultList results, boolean makeFavorite, boolean deleteMissing, boolean notUpdatePhotosWebcamsForecast) {
        RxUtil.throwIfOnMainThread();

        // All store steps share this transaction. SqlBrite holds table notifications until it
        // ends, so live queries see the whole update once rather than once per insert.
        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();
        try {
            storeBaseInfo(results, makeFavorite, deleteMissing, notUpdatePhotosWebcamsForecast);

            // When the flag is true, only favorieten rows change. The same flag also stops
            // storeBaseInfo from setting lastUpdate.
            if (!notUpdatePhotosWebcamsForecast) {
                storeWeatherInfo(results);
                storeWebCams(results);
                storePhotos(results);
            }

            // Reached only if no step threw. For example, a non-numeric dorpen_id makes
            // Integer.parseInt throw, and end() in the finally block then rolls back every table.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    @Override
    public Observable<List<Village>> loadFavorites() {
        return mSqlBrite.createQuery("favorieten",
                "SELECT * FROM favorieten WHERE favorite = '1' ORDER BY oord")
                .mapToList(Village.mapper());
    }

    @Override
    public Observable<List<Village>> loadFavoritesNonObserving() {
        // fromCallable calls getFavorites once per subscription on the subscribing thread and
        // emits a single list that ignores later changes.
        return Observable.fromCallable(this::getFavorites);
    }

    @NonNull
    public List<Village> getFavorites() {
        // Same query as loadFavorites, read synchronously. The finally block closes the cursor
        // even if the mapper throws.
        Cursor currentCursor = mSqlBrite.query("SELECT * FROM favorieten WHERE favorite = '1' ORDER BY oord");

        List<Village> items = new ArrayList<>();
        try {
            while (currentCursor.moveToNext()) {
                Village item = Village.mapper().call(currentCursor);
                items.add(item);
            }
        } finally {
            currentCursor.close();
        }
        return items;
    }

    @Override
    public Observable<List<Village>> removeFavorite(String oord_id) {
        // The delete runs only at subscription and removes every favorieten row with this oord_id,
        // not just the favorite flag. Its row count is dropped, and a fresh favorites list is read
        // afterwards.
        return Observable.defer(() -> Observable.just(
                mSqlBrite.delete("favorieten", "oord_id = ? ", oord_id)))
                .flatMap(x -> loadFavoritesNonObserving())
                .compose(RxUtil.<List<Village>>applySchedulers());
    }

    @Override
    public void removeAdditionalData(String oord_id) {
        // Clears the village's webcam, weather and photo rows but leaves its favorieten row. The
        // three deletes run outside any transaction.
        mSqlBrite.delete(WebCam.TABLE, "oord_id=?", oord_id);
        mSqlBrite.delete(Weather.TABLE, "oord_id=?", oord_id);
        mSqlBrite.delete("favorieten_foto", "oord_id=?", oord_id);
    }

    @Override
    public Observable<Pair<List<Photo>, List<Village>>> loadFavoritesForVillage(int oord_id) {
        // combineLatest emits its first pair only after both queries have emitted, then a new pair
        // whenever either table changes. first holds the photos and second holds the village rows.
        return Observable.combineLatest(
                mSqlBrite.createQuery("favorieten_foto", "SELECT * FROM favorieten_foto WHERE oord_id = ?", String.valueOf(oord_id))
                        .mapToList(Photo.mapper()),
                mSqlBrite.createQuery("favorieten", "SELECT * FROM favorieten WHERE oord_id = ?", String.valueOf(oord_id))
                        .mapToList(Village.mapper()),
                Pair::new);
    }

    @Override
    public Observable<Village> loadVillage(int oord_id) {
        // SqlBrite's mapToOne emits nothing while no row matches and signals an error if more than
        // one row matches.
        return mSqlBrite.createQuery("favorieten",
                "SELECT * FROM favorieten WHERE oord_id = ?", String.valueOf(oord_id))
                .mapToOne(Village.mapper());
    }

    @Override
    public Observable<Photo> loadPhoto(int app_foto_id, int oord_id) {
        return mSqlBrite.createQuery("favorieten_foto",
                "SELECT * FROM favorieten_foto WHERE app_fotos_id = ? AND oord_id = ?", String.valueOf(app_foto_id), String.valueOf(oord_id))
                .mapToOne(Photo.mapper());
    }

    /**
     * For each village with a non-null photo list, deletes its stored photos and inserts the new
     * ones, with each photo's comments serialized to a JSON string by Moshi.
     */
    private void storePhotos(@NonNull VillageResultList results) {
        Moshi moshi = new Moshi.Builder()
                .add(AdapterFactoryMoshi.create())
                .build();

        for (VillageResult result : results.getVillages()) {
            String oord_id = result.getVillageInfo().dorpen_id();

            // A null list means no photos were sent, so the stored ones stay. An empty list still
            // runs the delete and leaves none.
            if (result.getPhotos() != null) {
                mSqlBrite.delete("favorieten_foto", "oord_id=?", oord_id);

                // sort keeps the received order, restarting for each village: first photo 0, next
                // 1, and so on.
                int i = 0;
                for (PhotoResult currentResult : result.getPhotos()) {
                    JsonAdapter<List<CommentResult>> commentsAdapter = moshi.adapter(Types.newParameterizedType(List.class, CommentResult.class));
                    String comments = commentsAdapter.toJson(currentResult.comments());

                    // oord_id is parsed from the dorpen_id string, so a non-numeric id throws
                    // here.
                    mSqlBrite.insert("favorieten_foto", new Photo.ContentValuesBuilder()
                            .url(currentResult.url())
                            .oord_id(Integer.parseInt(oord_id))
                            .date(currentResult.datetime())
                            .message(currentResult.message())
                            .app_fotos_id(currentResult.app_fotos_id())
                            .comments(comments)
                            .sort(i++)
                            .likes(currentResult.likes())
                            .liked(currentResult.liked())
                            .name(currentResult.naam())
                            .build());
                }
            }
        }
    }

    /**
     * Same replace rule as photos: null keeps the stored webcams and an empty list removes them.
     * Each entry must be a String; any other entry throws and the transaction rolls back.
     */
    private void storeWebCams(@NonNull VillageResultList results) {
        RxUtil.throwIfOnMainThread();

        for (VillageResult result : results.getVillages()) {
            String oord_id = result.getVillageInfo().dorpen_id();

            if (result.getWebcams() != null) {
                mSqlBrite.delete(WebCam.TABLE, WebCam.OORD_ID + "=?", oord_id);

                // The loop index is also the sort value, so three URLs get sort 0, 1 and 2 in list
                // order.
                for (int i = 0; i < result.getWebcams().size(); i++) {
                    mSqlBrite.insert(WebCam.TABLE, new WebCam.Builder()
                            .url(result.getWebcams().get(i))
                            .oord_id(Integer.parseInt(oord_id))
                            .sort(i)
                            .build());
                }
            }
        }
    }

    /**
     * Upserts one favorieten row per result, matched on oord_id. With deleteMissing set, it also
     * removes stored rows absent from results. notUpdateData only controls lastUpdate.
     */
    private void storeBaseInfo(@NonNull VillageResultList results, boolean makeFavorite, boolean deleteMissing, boolean notUpdateData) {
        RxUtil.throwIfOnMainThread();

        // Every stored row is loaded first. items is the lookup for updates, and once matched rows
        // are removed it is the set of rows missing from results.
        Cursor currentCursor = mSqlBrite.query("SELECT * FROM favorieten");
        final List<Village> items = new ArrayList<>(currentCursor.getCount());
        try {
            while (currentCursor.moveToNext()) {
                Village item = Village.mapper().call(currentCursor);

                items.add(item);
            }
        } finally {
            currentCursor.close();
        }

        Moshi moshi = new Moshi.Builder()
                .add(AdapterFactoryMoshi.create())
                .build();

        // Piste maps and lodging offers are each stored as JSON text in a single column.
        JsonAdapter<List<PisteMapsResult>> pisteMapsAdapter = moshi.adapter(Types.newParameterizedType(List.class, PisteMapsResult.class));
        JsonAdapter<List<LodgingResult>> lodgingAdapter = moshi.adapter(Types.newParameterizedType(List.class, LodgingResult.class));

        result:
        for (VillageResult result : results.getVillages()) {
            FavoriteHeightResult info = result.getVillageInfo();

            int oord_id = Integer.parseInt(info.dorpen_id());
            String pisteMaps = null;

            if (result.getPisteMaps() != null)
                pisteMaps = pisteMapsAdapter.toJson(result.getPisteMaps());

            String offersAccommodations = null;
            if (result.getOffers() != null) {
                offersAccommodations = lodgingAdapter.toJson(result.getOffers().getLodging());
            }

            // getWeather() is dereferenced here and below, so each result must carry a weather
            // list. An empty list gives numWeather 0 and skips the icon fields.
            Village.ContentValuesBuilder builder = new Village.ContentValuesBuilder()
                    .sneeuw_berg(info.sneeuw_berg())
                    .sneeuw_dal(info.sneeuw_dal())
                    .laatste_sneeuwval(info.laatste_sneeuwval())
                    .oord_id(Integer.parseInt(info.dorpen_id()))
                    .oord(info.dorp())
                    .regio(info.regio())
                    .gebied(info.gebied())
                    .land(info.land())
                    .piste_kwaliteit(info.piste_kwaliteit())
                    .sneeuw_laatste24u(info.sneeuw_laatste24u())
                    .pistes_km_open(info.pistes_km_open())
                    .pistes_open(info.pistes_open())
                    .sneeuw_kwaliteit(info.sneeuw_kwaliteit())
                    .liften_open(info.liften_open())
                    .dalafdaling(info.dalafdaling())
                    .favorite(makeFavorite)
                    .lat(info.lat())
                    .lng(info.lng())
                    .lawinegevaar_tekst(info.lawinegevaar_tekst())
                    .langlaufen_km(info.langlaufen_km())
                    .langlaufen_tekst(info.langlaufen_tekst())
                    .sneeuw_meetdatum(info.sneeuw_meetdatum())
                    .numWeather(result.getWeather().size());

            // A column set only under a condition is absent from the ContentValues otherwise, so
            // an update keeps its stored value. For example, a null piste map list leaves the old
            // pistekaarten text in place.
            if (!notUpdateData) {
                Date now = new Date();
                builder.lastUpdate(now);
            }

            if (pisteMaps != null)
                builder.pistekaarten(pisteMaps);

            if (result.getWebcams() != null)
                builder.numwebcams(String.valueOf(result.getWebcams().size()));

            if (offersAccommodations != null) builder
                    .offer_accommodations(offersAccommodations)
                    .offer_intro(result.getOffers().getIntro())
                    .offer_intro_link(result.getOffers().getIntroLink());

            if (result.getWeather().size() > 0) {
                // Only the first weather block feeds the village row. Keys "1" to "4" are read as
                // night, morning, day and evening, the same mapping storeWeatherInfo uses.
                WeatherResult night = result.getWeather().get(0).get("1");
                WeatherResult morning = result.getWeather().get(0).get("2");
                WeatherResult day = result.getWeather().get(0).get("3");
                WeatherResult evening = result.getWeather().get(0).get("4");

                if (night != null)
                    builder.iconfilename_night(night.getIconfilename());

                if (morning != null)
                    builder.iconfilename_morning(morning.getIconfilename());

                // The day entry also supplies height and heighttop.
                if (day != null)
                    builder.iconfilename_day(day.getIconfilename())
                            .height(day.getHeight())
                            .heighttop(day.getHeighttop());

                if (evening != null)
                    builder.iconfilename_evening(evening.getIconfilename());
            }

            // Update an existing row (keeping its favorite flag), otherwise insert a new one
            boolean updateExisting = false;
            // On a match, the same iteration removes the item and jumps to the next result, so the
            // list is not iterated after the remove. Because of the removal, a second result with
            // the same oord_id finds no match and is inserted as a new row.
            for (Village item : items) {
                if (item.oord_id() == oord_id) {
                    updateExisting = true;
                }
                if (updateExisting) {
                    items.remove(item);

                    // An update can set the flag but never clear it. A stored favorite stays 1
                    // even when makeFavorite is false.
                    builder.favorite(item.favorite() == 1 || makeFavorite);

                    mSqlBrite.update("favorieten", builder.build(), "_id = ? ",
                            new String[]{String.valueOf(item._id())});
                    continue result;
                }
            }

            // A new row's favorite comes from makeFavorite alone.
            mSqlBrite.insert("favorieten", builder.build());
        }

        // items now holds only unmatched rows. For example, stored ids 5, 7 and 9 with results 5
        // and 9 leave 7 to be deleted.
        if (deleteMissing) {
            for (Village item : items) {
                mSqlBrite.delete("favorieten",
                        "_id = ?", String.valueOf(item._id()));
            }
        }
    }

    /**
     * Deletes all weather rows for each village, even when the new list is empty, then adds four
     * rows per complete block.
     */
    private void storeWeatherInfo(@NonNull VillageResultList results) {
        RxUtil.throwIfOnMainThread();

        String oord_id;

        for (VillageResult result : results.getVillages()) {
            FavoriteHeightResult info = result.getVillageInfo();

            oord_id = info.dorpen_id();

            mSqlBrite.delete(Weather.TABLE, "oord_id=?", info.dorpen_id());

            for (Map<String, WeatherResult> weatherBlock : result.getWeather()) {
                WeatherResult night = weatherBlock.get("1");
                WeatherResult morning = weatherBlock.get("2");
                WeatherResult day = weatherBlock.get("3");
                WeatherResult evening = weatherBlock.get("4");

                // A block missing any of the four keys is skipped entirely. Three blocks with one
                // incomplete give eight rows.
                if (night != null && morning != null && day != null && evening != null) {
                    insertWeatherData(night, oord_id, "night");
                    insertWeatherData(morning, oord_id, "morning");
                    insertWeatherData(day, oord_id, "day");
                    insertWeatherData(evening, oord_id, "evening");
                }
            }
        }
    }

    /**
     * Writes one favorieten_weer row, with switchDay naming the part of the day. The code string
     * is parsed to an int, so a non-numeric code throws and rolls back the transaction.
     */
    private void insertWeatherData(@NonNull WeatherResult weatherResult, String oord_id, String switchDay) {
        RxUtil.throwIfOnMainThread();

        mSqlBrite.insert(Weather.TABLE, new Weather.Builder()
                .oord_id(Integer.parseInt(oord_id))
                .weer_code(Integer.parseInt(weatherResult.getCode()))
                .weer_height(weatherResult.getHeight())
                .weer_heighttop(weatherResult.getHeighttop())
                .weer_date(weatherResult.getDate())
                .weer_switchday(switchDay)
                .weer_freezinglevel(weatherResult.getFreezinglevel())
                .weer_maximumt(weatherResult.getMaximumT())
                .weer_minimumt(weatherResult.getMinimumT())
                .weer_topmaximumt(weatherResult.getTopmaximumT())
                .weer_topminimumt(weatherResult.getTopminimumT())
                .weer_meanwind(weatherResult.getMeanwind())
                .weer_winddir(weatherResult.getWinddir())
                .weer_windtop(weatherResult.getWindTop())
                .weer_winddirtop(weatherResult.getWinddirTop())
                .weer_precipitation(weatherResult.getPrecipitation())
                .weer_precipitationtop(weatherResult.getPrecipitationTop())
                .weer_pcpsnow(weatherResult.getPcpsnow())
                .weer_pcpsnowtop(weatherResult.getPcpsnowTop())
                .weer_snowcm(weatherResult.getSnowcm())
                .weer_snowcmtop(weatherResult.getSnowcmTop())
                .weer_iconfilename(weatherResult.getIconfilename())
                .weer_snowLevel(weatherResult.getSnowLevel())
                .weer_windiconfilename(weatherResult.getWindiconfilename())
                .weer_windtopiconfilename(weatherResult.getWindTopiconfilename())
                .weer_windbft(weatherResult.getWindBft())
                .weer_windtopbft(weatherResult.getWindTopBft())
                .build());
    }
}
