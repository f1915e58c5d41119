/*
 * Parcels a VillageResultList as a single list: writeToParcel writes getVillages() with writeList,
 * and CREATOR reads it back with readArrayList into a new instance. The list holds VillageResult
 * elements, so each one is written and restored through VillageResult's own Parcelable support.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_VillageResultList extends $AutoValue_VillageResultList {

  public static final Parcelable.Creator<AutoValue_VillageResultList> CREATOR
      = new Parcelable.Creator<AutoValue_VillageResultList>() {
    public AutoValue_VillageResultList createFromParcel(Parcel in) {
      return new AutoValue_VillageResultList(
          in.readArrayList(VillageResultList.class.getClassLoader()));
    }

    public AutoValue_VillageResultList[] newArray(int size) {
      return new AutoValue_VillageResultList[size];
    }
  };

  AutoValue_VillageResultList(List<VillageResult> villages) {
    super(villages);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(getVillages());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
