/*
 * Immutable value grouping a preview image url with a list of piste maps, read from the JSON keys
 * url_preview and pistekaarten; both are required and feed equals, hashCode and toString.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $$AutoValue_PisteMapsResult extends PisteMapsResult {

  private final String previewUrl;

  private final List<PisteMapResult> maps;

  $$AutoValue_PisteMapsResult(
      String previewUrl,
      List<PisteMapResult> maps) {
    if (previewUrl == null) {
      throw new NullPointerException("Null previewUrl");
    }
    this.previewUrl = previewUrl;
    if (maps == null) {
      throw new NullPointerException("Null maps");
    }
    // The list is kept as passed, so later changes made to it through another reference also
    // change the results of equals and hashCode.
    this.maps = maps;
  }

  @Override
  @Json(name = "url_preview")
  public String getPreviewUrl() {
    return previewUrl;
  }

  @Override
  @Json(name = "pistekaarten")
  public List<PisteMapResult> getMaps() {
    return maps;
  }

  @Override
  public String toString() {
    return "PisteMapsResult{"
         + "previewUrl=" + previewUrl + ", "
         + "maps=" + maps
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PisteMapsResult) {
      PisteMapsResult that = (PisteMapsResult) o;
      return (this.previewUrl.equals(that.getPreviewUrl()))
           && (this.maps.equals(that.getMaps()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With an empty maps list, whose hash is 1, this returns ((1000003 ^ previewHash) * 1000003) ^
    // 1.
    int h = 1;
    h *= 1000003;
    h ^= this.previewUrl.hashCode();
    h *= 1000003;
    h ^= this.maps.hashCode();
    return h;
  }

}
