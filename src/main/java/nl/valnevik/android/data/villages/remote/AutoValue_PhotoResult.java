/*
 * Makes a PhotoResult value Parcelable. Only url is guarded by an int null marker; the other
 * strings are written directly. The liked flag travels as 0 or 1, and the comment list is written
 * last and restored through a class loader from this package.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_PhotoResult extends $AutoValue_PhotoResult {
  public static final Parcelable.Creator<AutoValue_PhotoResult> CREATOR = new Parcelable.Creator<AutoValue_PhotoResult>() {
    @Override
    public AutoValue_PhotoResult createFromParcel(Parcel in) {
      // The first readInt consumes url's marker, and a 0 means a string follows. The fourth
      // argument reads the liked int, where only 1 is true.
      return new AutoValue_PhotoResult(
          (in.readInt() == 0) ? in.readString() : null,
          in.readString(),
          in.readString(),
          in.readInt() == 1,
          in.readString(),
          in.readString(),
          in.readString(),
          in.readArrayList(PhotoResult.class.getClassLoader()));
    }

    @Override
    public AutoValue_PhotoResult[] newArray(int size) {
      return new AutoValue_PhotoResult[size];
    }
  };

  AutoValue_PhotoResult(
      String url,
      String app_fotos_id,
      String likes,
      boolean liked,
      String datetime,
      String message,
      String naam,
      List<CommentResult> comments) {
    super(url, app_fotos_id, likes, liked, datetime, message, naam, comments);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes 1 alone for a missing url, or 0 followed by the string, matching the creator's first
    // read.
    if (url() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(url());
    }
    dest.writeString(app_fotos_id());
    dest.writeString(likes());
    dest.writeInt(liked() ? 1 : 0);
    dest.writeString(datetime());
    dest.writeString(message());
    dest.writeString(naam());
    // Written last, so the comment list must also be read last when the value is rebuilt.
    dest.writeList(comments());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
