/*
 * Makes a PisteMapsResult value Parcelable by writing the preview URL and then the list of maps.
 * Both are read back in that order, and the list elements are resolved through this package's
 * class loader.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_PisteMapsResult extends $AutoValue_PisteMapsResult {
  public static final Parcelable.Creator<AutoValue_PisteMapsResult> CREATOR = new Parcelable.Creator<AutoValue_PisteMapsResult>() {
    @Override
    public AutoValue_PisteMapsResult createFromParcel(Parcel in) {
      // Reads the preview string first, then the list, mirroring the two writes in writeToParcel.
      return new AutoValue_PisteMapsResult(
          in.readString(),
          in.readArrayList(PisteMapsResult.class.getClassLoader()));
    }

    @Override
    public AutoValue_PisteMapsResult[] newArray(int size) {
      return new AutoValue_PisteMapsResult[size];
    }
  };

  AutoValue_PisteMapsResult(
      String previewUrl,
      List<PisteMapResult> maps) {
    super(previewUrl, maps);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getPreviewUrl());
    // The map list is written after the preview URL, which the creator relies on when reading.
    dest.writeList(getMaps());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
