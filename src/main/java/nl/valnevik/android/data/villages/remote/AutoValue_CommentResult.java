/*
 * Makes a CommentResult value Parcelable by writing its ten properties to a Parcel and reading
 * them back in the same order. The four nullable strings are each preceded by an int marker, 0
 * when a value follows and 1 when it is null. The boolean travels as an int.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_CommentResult extends $AutoValue_CommentResult {
  public static final Parcelable.Creator<AutoValue_CommentResult> CREATOR = new Parcelable.Creator<AutoValue_CommentResult>() {
    @Override
    public AutoValue_CommentResult createFromParcel(Parcel in) {
      // The reads must mirror writeToParcel exactly, marker ints included. For example, a null
      // reactie was written as a lone 1, so the test reads 1, yields null and reads no string.
      return new AutoValue_CommentResult(
          in.readString(),
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null,
          in.readString(),
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null,
          in.readInt(),
          in.readInt() == 1,
          (in.readInt() == 0) ? in.readString() : null,
          (in.readInt() == 0) ? in.readString() : null);
    }

    @Override
    public AutoValue_CommentResult[] newArray(int size) {
      return new AutoValue_CommentResult[size];
    }
  };

  AutoValue_CommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String app_fotos_reacties_id,
      String parentCommentId,
      int niveau,
      boolean kan_verwijderen,
      String photo,
      String profile_picture) {
    super(naam, datum_reactie, reactie, gebruikers_id, app_fotos_reacties_id, parentCommentId, niveau, kan_verwijderen, photo, profile_picture);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(naam());
    dest.writeString(datum_reactie());
    // Writes a 1 with no string when reactie is null. Otherwise it writes 0 followed by the
    // string, which the creator's readInt() == 0 test relies on.
    if (reactie() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(reactie());
    }
    dest.writeString(gebruikers_id());
    dest.writeString(app_fotos_reacties_id());
    if (parentCommentId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(parentCommentId());
    }
    dest.writeInt(niveau());
    dest.writeInt(kan_verwijderen() ? 1 : 0);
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
    // Returns 0 because nothing written here is a file descriptor or other special object.
    return 0;
  }
}
