/*
 * Makes an OfferResult value Parcelable. Each of its three optional text fields is written behind
 * an int marker, 0 with the string or 1 for null. The lodging list follows and is read back
 * through a class loader from this package.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_OfferResult extends $AutoValue_OfferResult {
  public static final Parcelable.Creator<AutoValue_OfferResult> CREATOR = new Parcelable.Creator<AutoValue_OfferResult>() {
    @Override
    public AutoValue_OfferResult createFromParcel(Parcel in) {
      // Each readInt() == 0 consumes one marker and reads a string only when the marker is 0,
      // keeping the stream aligned with writeToParcel.
      return new AutoValue_OfferResult(
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null,
          in.readArrayList(OfferResult.class.getClassLoader()));
    }

    @Override
    public AutoValue_OfferResult[] newArray(int size) {
      return new AutoValue_OfferResult[size];
    }
  };

  AutoValue_OfferResult(
      String introLink,
      String introPageLink,
      String intro,
      List<LodgingResult> lodging) {
    super(introLink, introPageLink, intro, lodging);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The marker is written even when the link is null, so every field always occupies at least
    // one int in the Parcel.
    if (getIntroLink() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getIntroLink());
    }
    if (getIntroPageLink() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getIntroPageLink());
    }
    if (getIntro() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getIntro());
    }
    // Written last, so it must also be read last in createFromParcel.
    dest.writeList(getLodging());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
