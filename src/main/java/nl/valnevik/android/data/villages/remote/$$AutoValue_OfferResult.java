/*
 * Holds one immutable record of three optional strings and a required list of LodgingResult
 * values. Moshi @Json names map each accessor to its JSON key. Only the list is null-checked.
 * equals and hashCode give the three strings null branches and rely on the list's own element-wise
 * equals and hashCode.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $$AutoValue_OfferResult extends OfferResult {

  private final String introLink;

  private final String introPageLink;

  private final String intro;

  private final List<LodgingResult> lodging;

  $$AutoValue_OfferResult(
      String introLink,
      String introPageLink,
      String intro,
      List<LodgingResult> lodging) {
    // The three text fields are stored unchecked and may be null. Only lodging must be present,
    // though it may be an empty list.
    this.introLink = introLink;
    this.introPageLink = introPageLink;
    this.intro = intro;
    if (lodging == null) {
      throw new NullPointerException("Null lodging");
    }
    this.lodging = lodging;
  }

  @Json(name = "intro_link")
  @Override
  public String getIntroLink() {
    return introLink;
  }

  @Json(name = "intro_link_tui_page")
  @Override
  public String getIntroPageLink() {
    return introPageLink;
  }

  @Json(name = "intro")
  @Override
  public String getIntro() {
    return intro;
  }

  /**
   * The JSON key accommodaties maps to the lodging property, so renaming the method does not
   * change the key.
   */
  @Json(name = "accommodaties")
  @Override
  public List<LodgingResult> getLodging() {
    return lodging;
  }

  @Override
  public String toString() {
    return "OfferResult{"
        + "introLink=" + introLink + ", "
        + "introPageLink=" + introPageLink + ", "
        + "intro=" + intro + ", "
        + "lodging=" + lodging
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OfferResult) {
      OfferResult that = (OfferResult) o;
      // Two null intro fields count as equal, and a null against a non-null counts as unequal. The
      // list comparison comes last and goes element by element.
      return ((this.introLink == null) ? (that.getIntroLink() == null) : this.introLink.equals(that.getIntroLink()))
           && ((this.introPageLink == null) ? (that.getIntroPageLink() == null) : this.introPageLink.equals(that.getIntroPageLink()))
           && ((this.intro == null) ? (that.getIntro() == null) : this.intro.equals(that.getIntro()))
           && (this.lodging.equals(that.getLodging()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null text field contributes 0 to the hash, which agrees with equals treating two nulls as
    // equal.
    h$ ^= (introLink == null) ? 0 : this.introLink.hashCode();
    h$ *= 1000003;
    h$ ^= (introPageLink == null) ? 0 : this.introPageLink.hashCode();
    h$ *= 1000003;
    h$ ^= (intro == null) ? 0 : this.intro.hashCode();
    h$ *= 1000003;
    h$ ^= this.lodging.hashCode();
    return h$;
  }

}
