/*
 * Lets a VillageResult travel through an Android Parcel: writeToParcel writes its six values and
 * CREATOR reads them back into a new instance. Both sides must keep the same order: villageInfo,
 * the four lists, then offers. Changing the order on one side alone makes readParcelable and
 * readArrayList pick up the wrong entries. The values themselves are held by the superclass and
 * reached through its getters.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

final class AutoValue_VillageResult extends $AutoValue_VillageResult {

  public static final Parcelable.Creator<AutoValue_VillageResult> CREATOR
      = new Parcelable.Creator<AutoValue_VillageResult>() {
    // Each read passes VillageResult's class loader so that Parcelable elements inside the lists
    // can be resolved. readArrayList returns a raw ArrayList, so element types are not checked
    // here.
    public AutoValue_VillageResult createFromParcel(Parcel in) {
      return new AutoValue_VillageResult(
          (FavoriteHeightResult) in.readParcelable(VillageResult.class.getClassLoader()),
          in.readArrayList(VillageResult.class.getClassLoader()),
          in.readArrayList(VillageResult.class.getClassLoader()),
          in.readArrayList(VillageResult.class.getClassLoader()),
          in.readArrayList(VillageResult.class.getClassLoader()),
          (OfferResult) in.readParcelable(VillageResult.class.getClassLoader()));
    }

    public AutoValue_VillageResult[] newArray(int size) {
      return new AutoValue_VillageResult[size];
    }
  };

  AutoValue_VillageResult(
      FavoriteHeightResult villageInfo,
      List<PisteMapsResult> pisteMaps,
      List<String> webcams,
      List<Map<String, WeatherResult>> weather,
      List<PhotoResult> photos,
      OfferResult offers) {
    super(villageInfo, pisteMaps, webcams, weather, photos, offers);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(getVillageInfo(), flags);
    dest.writeList(getPisteMaps());
    dest.writeList(getWebcams());
    dest.writeList(getWeather());
    dest.writeList(getPhotos());
    dest.writeParcelable(getOffers(), flags);
  }

  @Override
  public int describeContents() {
    // Zero means no special objects, such as file descriptors, are written.
    return 0;
  }
}
