/*
 * Makes a LodgingResult value Parcelable by writing its properties to a Parcel in a fixed order
 * and reading them back the same way. The strings, the int amount, the flag as 0 or 1 and two
 * lists travel in sequence. The lists are written element by element and restored through a class
 * loader so their element classes can be resolved.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_LodgingResult extends $AutoValue_LodgingResult {
  public static final Parcelable.Creator<AutoValue_LodgingResult> CREATOR = new Parcelable.Creator<AutoValue_LodgingResult>() {
    @Override
    public AutoValue_LodgingResult createFromParcel(Parcel in) {
      // Arguments follow the write order exactly. The fifth value is the int amount and the eighth
      // is the flag, where only 1 means true.
      return new AutoValue_LodgingResult(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt(),
          in.readString(),
          in.readString(),
          in.readInt() == 1,
          in.readArrayList(LodgingResult.class.getClassLoader()),
          in.readArrayList(LodgingResult.class.getClassLoader()));
    }

    @Override
    public AutoValue_LodgingResult[] newArray(int size) {
      return new AutoValue_LodgingResult[size];
    }
  };

  AutoValue_LodgingResult(
      String link,
      String naam,
      String sterren,
      String dagen,
      int bedrag,
      String tekst,
      String beoordeling,
      boolean skipasincl,
      List<String> usps,
      List<LodgingPhotoResult> photos) {
    super(link, naam, sterren, dagen, bedrag, tekst, beoordeling, skipasincl, usps, photos);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getLink());
    dest.writeString(getNaam());
    dest.writeString(getSterren());
    dest.writeString(getDagen());
    dest.writeInt(getBedrag());
    dest.writeString(getTekst());
    dest.writeString(getBeoordeling());
    // Stores the boolean as 1 or 0 because the creator reads it back by comparing to 1.
    dest.writeInt(getSkipasincl() ? 1 : 0);
    dest.writeList(getUsps());
    dest.writeList(getPhotos());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
