/*
 * Immutable snow, piste and location details for one village, read from JSON whose keys match the
 * accessor names exactly. Every value is kept as a String, including counts and the lat and lng
 * coordinates. Callers must therefore parse any number themselves and cope with whatever text the
 * server sends. VillageResult holds one of these under the "hoogten" key.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class FavoriteHeightResult implements Parcelable {
  public abstract String dorpen_id();

  public abstract String piste_kwaliteit();

  public abstract String sneeuw_meetdatum();

  public abstract String sneeuw_berg();

  public abstract String sneeuw_dal();

  public abstract String sneeuw_kwaliteit();

  public abstract String sneeuw_laatste24u();

  public abstract String laatste_sneeuwval();

  public abstract String pistes_open();

  public abstract String pistes_km_open();

  public abstract String liften_open();

  public abstract String lawinegevaar_tekst();

  public abstract String langlaufen_tekst();

  public abstract String langlaufen_km();

  public abstract String dalafdaling();

  // Village Info
  public abstract String lng();

  public abstract String lat();

  public abstract String dorp();

  public abstract String regio();

  public abstract String land();

  public abstract String gebied();

  public static JsonAdapter<FavoriteHeightResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_FavoriteHeightResult.MoshiJsonAdapter(moshi);
  }
}
