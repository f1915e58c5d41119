/*
 * Holds one news item's eight values as immutable fields and rejects null for each reference field
 * at construction, so the accessors, equals and hashCode can use those fields without checks.
 * AutoValue_NewsItemResult calls this constructor, including from its JSON adapter, and equals
 * compares against any NewsItemResult through that object's accessors.
 */
package nl.valnevik.android.data.news.remote;

import java.util.List;

abstract class $AutoValue_NewsItemResult extends NewsItemResult {

  private final String weerberichten_id;

  private final String titel;

  private final String intro;

  private final String bericht;

  private final String datum;

  private final String afbeelding;

  private final List<NewsCommentResult> reacties;

  private final int reacties_aantal;

  $AutoValue_NewsItemResult(
      String weerberichten_id,
      String titel,
      String intro,
      String bericht,
      String datum,
      String afbeelding,
      List<NewsCommentResult> reacties,
      int reacties_aantal) {
    // Each reference argument is checked before it is assigned, in parameter order, so the message
    // names the first null one; a JSON object missing both titel and datum fails with "Null
    // titel". The int reacties_aantal has no check and is not compared with the size of reacties.
    if (weerberichten_id == null) {
      throw new NullPointerException("Null weerberichten_id");
    }
    this.weerberichten_id = weerberichten_id;
    if (titel == null) {
      throw new NullPointerException("Null titel");
    }
    this.titel = titel;
    if (intro == null) {
      throw new NullPointerException("Null intro");
    }
    this.intro = intro;
    if (bericht == null) {
      throw new NullPointerException("Null bericht");
    }
    this.bericht = bericht;
    if (datum == null) {
      throw new NullPointerException("Null datum");
    }
    this.datum = datum;
    if (afbeelding == null) {
      throw new NullPointerException("Null afbeelding");
    }
    this.afbeelding = afbeelding;
    if (reacties == null) {
      throw new NullPointerException("Null reacties");
    }
    this.reacties = reacties;
    this.reacties_aantal = reacties_aantal;
  }

  @Override
  public String weerberichten_id() {
    return weerberichten_id;
  }

  @Override
  public String titel() {
    return titel;
  }

  @Override
  public String intro() {
    return intro;
  }

  @Override
  public String bericht() {
    return bericht;
  }

  @Override
  public String datum() {
    return datum;
  }

  @Override
  public String afbeelding() {
    return afbeelding;
  }

  @Override
  public List<NewsCommentResult> reacties() {
    return reacties;
  }

  @Override
  public int reacties_aantal() {
    return reacties_aantal;
  }

  @Override
  public String toString() {
    return "NewsItemResult{"
        + "weerberichten_id=" + weerberichten_id + ", "
        + "titel=" + titel + ", "
        + "intro=" + intro + ", "
        + "bericht=" + bericht + ", "
        + "datum=" + datum + ", "
        + "afbeelding=" + afbeelding + ", "
        + "reacties=" + reacties + ", "
        + "reacties_aantal=" + reacties_aantal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any NewsItemResult is accepted, not only this class, and the other side is read through its
    // accessors, so two implementations holding equal values compare equal; the count is compared
    // with == and the rest with equals.
    if (o instanceof NewsItemResult) {
      NewsItemResult that = (NewsItemResult) o;
      return (this.weerberichten_id.equals(that.weerberichten_id()))
           && (this.titel.equals(that.titel()))
           && (this.intro.equals(that.intro()))
           && (this.bericht.equals(that.bericht()))
           && (this.datum.equals(that.datum()))
           && (this.afbeelding.equals(that.afbeelding()))
           && (this.reacties.equals(that.reacties()))
           && (this.reacties_aantal == that.reacties_aantal());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // field's hash, with int overflow wrapping silently; reordering fields changes the result, and
    // the int count is XORed in as its own hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= weerberichten_id.hashCode();
    h$ *= 1000003;
    h$ ^= titel.hashCode();
    h$ *= 1000003;
    h$ ^= intro.hashCode();
    h$ *= 1000003;
    h$ ^= bericht.hashCode();
    h$ *= 1000003;
    h$ ^= datum.hashCode();
    h$ *= 1000003;
    h$ ^= afbeelding.hashCode();
    h$ *= 1000003;
    h$ ^= reacties.hashCode();
    h$ *= 1000003;
    h$ ^= reacties_aantal;
    return h$;
  }

}
