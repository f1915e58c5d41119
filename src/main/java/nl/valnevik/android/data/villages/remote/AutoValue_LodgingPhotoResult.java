/*
 * Makes a LodgingPhotoResult value Parcelable by writing its three image strings, mini, thumb and
 * regular, and reading them back in that same order.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_LodgingPhotoResult extends $AutoValue_LodgingPhotoResult {
  public static final Parcelable.Creator<AutoValue_LodgingPhotoResult> CREATOR = new Parcelable.Creator<AutoValue_LodgingPhotoResult>() {
    @Override
    public AutoValue_LodgingPhotoResult createFromParcel(Parcel in) {
      // Reads the three strings in write order; swapping them would still compile but put each URL
      // under the wrong size.
      return new AutoValue_LodgingPhotoResult(
          in.readString(),
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_LodgingPhotoResult[] newArray(int size) {
      return new AutoValue_LodgingPhotoResult[size];
    }
  };

  AutoValue_LodgingPhotoResult(
      String mini,
      String thumb,
      String regular) {
    super(mini, thumb, regular);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mini());
    dest.writeString(thumb());
    dest.writeString(regular());
  }

  @Override
  public int describeContents() {
    // Returns 0 because the Parcel carries only plain strings.
    return 0;
  }
}
