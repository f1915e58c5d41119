/*
 * Serialises a VillageResult to and from one JSON object. The VillageResult groups village info,
 * piste map groups, webcam strings, weather entries, photos and offers. The adapter delegates each
 * property to a Moshi adapter for its type, so nested values flow through the PisteMapsResult and
 * PhotoResult adapters and others that Moshi resolves. Four properties are optional: their
 * adapters are nullSafe, and toJson leaves their keys out when they are null, while "hoogten" and
 * "weer" are always written.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
abstract class $AutoValue_VillageResult extends $$AutoValue_VillageResult {
  $AutoValue_VillageResult(
      final FavoriteHeightResult villageInfo,
      final List<PisteMapsResult> pisteMaps,
      final List<String> webcams,
      final List<Map<String, WeatherResult>> weather,
      final List<PhotoResult> photos,
      final OfferResult offers) {
    super(villageInfo, pisteMaps, webcams, weather, photos, offers);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<VillageResult> {
    private final JsonAdapter<FavoriteHeightResult> villageInfoAdapter;

    private final JsonAdapter<List<PisteMapsResult>> pisteMapsAdapter;

    private final JsonAdapter<List<String>> webcamsAdapter;

    private final JsonAdapter<List<Map<String, WeatherResult>>> weatherAdapter;

    private final JsonAdapter<List<PhotoResult>> photosAdapter;

    private final JsonAdapter<OfferResult> offersAdapter;

    /**
     * The four nullSafe adapters pair with the null checks in toJson; villageInfoAdapter and
     * weatherAdapter have no such wrapper.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      villageInfoAdapter = adapter(moshi, FavoriteHeightResult.class);
      pisteMapsAdapter = adapter(moshi, Types.newParameterizedType(List.class, PisteMapsResult.class)).nullSafe();
      webcamsAdapter = adapter(moshi, Types.newParameterizedType(List.class, String.class)).nullSafe();
      // The nested parameterised type describes a list whose elements are JSON objects keyed by
      // string, with each value read as a WeatherResult.
      weatherAdapter = adapter(moshi, Types.newParameterizedType(List.class, Types.newParameterizedType(Map.class, String.class, WeatherResult.class)));
      photosAdapter = adapter(moshi, Types.newParameterizedType(List.class, PhotoResult.class)).nullSafe();
      offersAdapter = adapter(moshi, OfferResult.class).nullSafe();
    }

    /**
     * Locals start null and stay null for any key absent from the input. For example
     * {"hoogten":{},"weer":[]} gives null piste maps, webcams, photos and offers, and an empty
     * weather list.
     */
    @Override public VillageResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      FavoriteHeightResult villageInfo = null;
      List<PisteMapsResult> pisteMaps = null;
      List<String> webcams = null;
      List<Map<String, WeatherResult>> weather = null;
      List<PhotoResult> photos = null;
      OfferResult offers = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
        case 0:
          villageInfo = villageInfoAdapter.fromJson(reader);
          continue;
        case 1:
          pisteMaps = pisteMapsAdapter.fromJson(reader);
          continue;
        case 2:
          webcams = webcamsAdapter.fromJson(reader);
          continue;
        case 3:
          weather = weatherAdapter.fromJson(reader);
          continue;
        case 4:
          photos = photosAdapter.fromJson(reader);
          continue;
        case 5:
          offers = offersAdapter.fromJson(reader);
          continue;
        // selectName does not consume an unknown name, so the name is skipped before its value.
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_VillageResult(villageInfo, pisteMaps, webcams, weather, photos, offers);
    }

    /**
     * Keys come out in NAMES order, and optional keys are dropped rather than written as null.
     */
    @Override public void toJson(JsonWriter writer, VillageResult object) throws IOException {
      writer.beginObject();
      writer.name("hoogten");
      villageInfoAdapter.toJson(writer, object.getVillageInfo());
      List<PisteMapsResult> pisteMapsValue = object.getPisteMaps();
      if (pisteMapsValue != null) {
        writer.name("pistekaarten");
        pisteMapsAdapter.toJson(writer, pisteMapsValue);
      }
      List<String> webcamsValue = object.getWebcams();
      if (webcamsValue != null) {
        writer.name("webcams");
        webcamsAdapter.toJson(writer, webcamsValue);
      }
      writer.name("weer");
      weatherAdapter.toJson(writer, object.getWeather());
      List<PhotoResult> photosValue = object.getPhotos();
      if (photosValue != null) {
        writer.name("photo");
        photosAdapter.toJson(writer, photosValue);
      }
      OfferResult offersValue = object.getOffers();
      if (offersValue != null) {
        writer.name("aanbod");
        offersAdapter.toJson(writer, offersValue);
      }
      writer.endObject();
    }

    /**
     * These are the JSON keys, indexed to match the cases in fromJson; villageInfo is read from
     * "hoogten" and photos from the singular "photo".
     */
    private static final String[] NAMES = new String[] {
        "hoogten",
        "pistekaarten",
        "webcams",
        "weer",
        "photo",
        "aanbod",
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
