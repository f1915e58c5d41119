/*
 * Makes a favourite village's snow and piste report a Parcelable. writeToParcel writes its 21
 * string fields in constructor order, and CREATOR reads them back in that same order, so any
 * change to one side must be mirrored on the other. Five fields are written behind a null flag;
 * the other sixteen are written as plain strings.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_FavoriteHeightResult extends $AutoValue_FavoriteHeightResult {
  /**
   * Android finds this static field by the name CREATOR and uses it to rebuild instances from a
   * parcel.
   */
  public static final Parcelable.Creator<AutoValue_FavoriteHeightResult> CREATOR = new Parcelable.Creator<AutoValue_FavoriteHeightResult>() {
    @Override
    public AutoValue_FavoriteHeightResult createFromParcel(Parcel in) {
      // Same order as writeToParcel. The nullable fields (land, regio, gebied, lat, lng) carry a
      // null flag before their value.
      return new AutoValue_FavoriteHeightResult(
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null,
          in.readString(),
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null,
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_FavoriteHeightResult[] newArray(int size) {
      // Only sizes the array; its slots stay null until the caller fills them.
      return new AutoValue_FavoriteHeightResult[size];
    }
  };

  AutoValue_FavoriteHeightResult(
      String land,
      String regio,
      String gebied,
      String dorp,
      String dorpen_id,
      String lat,
      String lng,
      String piste_kwaliteit,
      String pistes_open,
      String pistes_km_open,
      String liften_open,
      String sneeuw_kwaliteit,
      String dalafdaling,
      String laatste_sneeuwval,
      String sneeuw_dal,
      String sneeuw_berg,
      String sneeuw_laatste24u,
      String sneeuw_meetdatum,
      String langlaufen_km,
      String langlaufen_tekst,
      String lawinegevaar_tekst) {
    // Passes all 21 values to the superclass in the same order, and writeToParcel then reads them
    // back through its accessors.
    super(land, regio, gebied, dorp, dorpen_id, lat, lng, piste_kwaliteit, pistes_open, pistes_km_open, liften_open, sneeuw_kwaliteit, dalafdaling, laatste_sneeuwval, sneeuw_dal, sneeuw_berg, sneeuw_laatste24u, sneeuw_meetdatum, langlaufen_km, langlaufen_tekst, lawinegevaar_tekst);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Flag 1 means null and no value follows; 0 means the value follows.
    if (land() == null) {
      // Trace: for land "NL" the parcel gets int 0 and then "NL"; for null it gets only int 1. The
      // reader checks the flag first to know whether a string follows.
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(land());
    }
    if (regio() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(regio());
    }
    if (gebied() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(gebied());
    }
    // dorp and dorpen_id carry no flag, so createFromParcel reads them with two bare readString
    // calls between the gebied and lat flags.
    dest.writeString(dorp());
    dest.writeString(dorpen_id());
    if (lat() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(lat());
    }
    if (lng() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(lng());
    }
    // The fourteen report fields from here on go unflagged, matching the fourteen plain readString
    // calls that close createFromParcel.
    dest.writeString(piste_kwaliteit());
    dest.writeString(pistes_open());
    dest.writeString(pistes_km_open());
    dest.writeString(liften_open());
    dest.writeString(sneeuw_kwaliteit());
    dest.writeString(dalafdaling());
    dest.writeString(laatste_sneeuwval());
    dest.writeString(sneeuw_dal());
    dest.writeString(sneeuw_berg());
    dest.writeString(sneeuw_laatste24u());
    dest.writeString(sneeuw_meetdatum());
    dest.writeString(langlaufen_km());
    dest.writeString(langlaufen_tekst());
    dest.writeString(lawinegevaar_tekst());
  }

  @Override
  public int describeContents() {
    // Nothing such as a file descriptor is written, so no content flags are reported.
    return 0;
  }
}
