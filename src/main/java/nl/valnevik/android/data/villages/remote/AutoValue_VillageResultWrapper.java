/*
 * Parcels a VillageResultWrapper, whose only value is one VillageResult. writeToParcel stores it
 * with writeParcelable, and CREATOR restores it with readParcelable and casts it back to
 * VillageResult. The wrapper's class loader is passed so that the nested VillageResult class can
 * be found during the read.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_VillageResultWrapper extends $AutoValue_VillageResultWrapper {

  public static final Parcelable.Creator<AutoValue_VillageResultWrapper> CREATOR
      = new Parcelable.Creator<AutoValue_VillageResultWrapper>() {
    public AutoValue_VillageResultWrapper createFromParcel(Parcel in) {
      return new AutoValue_VillageResultWrapper(
          (VillageResult) in.readParcelable(VillageResultWrapper.class.getClassLoader()));
    }

    public AutoValue_VillageResultWrapper[] newArray(int size) {
      return new AutoValue_VillageResultWrapper[size];
    }
  };

  AutoValue_VillageResultWrapper(VillageResult village) {
    super(village);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(getVillage(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
