/*
 * Makes a news comment Parcelable by writing its nine values to a Parcel in a fixed order and
 * reading them back through CREATOR in that same order. reactie, parent_weerberichten_reacties_id,
 * photo and profile_picture are each preceded by an int flag, while the other strings and the int
 * niveau are written bare.
 */
package nl.valnevik.android.data.news.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_NewsCommentResult extends $AutoValue_NewsCommentResult {

  public static final Parcelable.Creator<AutoValue_NewsCommentResult> CREATOR
      = new Parcelable.Creator<AutoValue_NewsCommentResult>() {
    @Override
    public AutoValue_NewsCommentResult createFromParcel(Parcel in) {
      // Java evaluates constructor arguments left to right, so these reads consume the parcel in
      // the order writeToParcel wrote it; a flag of 0 means a string follows, and any other flag
      // gives null without reading a string.
      return new AutoValue_NewsCommentResult(
          in.readString(),
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null,
          in.readString(),
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null,
          in.readInt(),
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null
      );
    }

    @Override
    public AutoValue_NewsCommentResult[] newArray(int size) {
      return new AutoValue_NewsCommentResult[size];
    }
  };

  AutoValue_NewsCommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String weerberichten_reacties_id,
      String parent_weerberichten_reacties_id,
      int niveau,
      String photo,
      String profile_picture) {
    super(naam, datum_reactie, reactie, gebruikers_id, weerberichten_reacties_id, parent_weerberichten_reacties_id, niveau, photo, profile_picture);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(naam());
    dest.writeString(datum_reactie());
    // Flag 1 alone marks null, flag 0 is followed by the string; a null photo writes just 1, so
    // the reader takes null and moves straight to the next flag.
    if (reactie() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(reactie());
    }
    dest.writeString(gebruikers_id());
    dest.writeString(weerberichten_reacties_id());
    if (parent_weerberichten_reacties_id() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(parent_weerberichten_reacties_id());
    }
    dest.writeInt(niveau());
    if (photo() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(photo());
    }
    if (profile_picture() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(profile_picture());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
