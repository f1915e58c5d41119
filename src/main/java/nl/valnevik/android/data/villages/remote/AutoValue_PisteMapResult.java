/*
 * Makes a PisteMapResult value Parcelable by writing its url, size and name strings and reading
 * them back in that same order.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PisteMapResult extends $AutoValue_PisteMapResult {
  public static final Parcelable.Creator<AutoValue_PisteMapResult> CREATOR = new Parcelable.Creator<AutoValue_PisteMapResult>() {
    @Override
    public AutoValue_PisteMapResult createFromParcel(Parcel in) {
      // The three reads map positionally to url, size and name, so their order must track
      // writeToParcel.
      return new AutoValue_PisteMapResult(
          in.readString(),
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_PisteMapResult[] newArray(int size) {
      return new AutoValue_PisteMapResult[size];
    }
  };

  AutoValue_PisteMapResult(
      String url,
      String size,
      String name) {
    super(url, size, name);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getUrl());
    dest.writeString(getSize());
    dest.writeString(getName());
  }

  @Override
  public int describeContents() {
    // Returns 0 because only plain strings are written to the Parcel.
    return 0;
  }
}
