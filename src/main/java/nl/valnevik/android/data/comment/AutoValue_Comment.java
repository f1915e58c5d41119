/*
 * Gives Comment its concrete class and converts it to and from a JSON object with Moshi. Reading
 * walks the object's keys, maps each key to an index through OPTIONS, and passes the value to that
 * field's adapter. Nothing is checked until the final constructor call, so null checks happen only
 * there. Writing emits the nine keys in a fixed order and leaves out nullable fields that are
 * null.
 */
package nl.valnevik.android.data.comment;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Comment extends $AutoValue_Comment {
  /**
   * Only forwards to the superclass, which does all the null checks.
   */
  AutoValue_Comment(String naam,
                    String datum_reactie,
                    String reactie,
                    String gebruikers_id,
                    String app_fotos_reacties_id,
                    int niveau,
                    boolean kan_verwijderen,
                    String photo,
                    String profile_picture) {
    super(naam,
            datum_reactie,
            reactie,
            gebruikers_id,
            app_fotos_reacties_id,
            niveau,
            kan_verwijderen,
            photo,
            profile_picture);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Comment> {
    private final JsonAdapter<String> naamAdapter;
    private final JsonAdapter<String> datum_reactieAdapter;
    private final JsonAdapter<String> reactieAdapter;
    private final JsonAdapter<String> gebruikers_idAdapter;
    private final JsonAdapter<String> app_fotos_reacties_idAdapter;
    private final JsonAdapter<Integer> niveauAdapter;
    private final JsonAdapter<Boolean> kan_verwijderenAdapter;
    private final JsonAdapter<String> photoAdapter;
    private final JsonAdapter<String> profile_pictureAdapter;

    /**
     * Each field gets an adapter looked up from the given Moshi once, when the adapter is built.
     * Only reactie, photo and profile_picture are wrapped with nullSafe, so a JSON null for those
     * reads as Java null.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.naamAdapter = adapter(moshi, String.class);
      this.datum_reactieAdapter = adapter(moshi, String.class);
      this.reactieAdapter = adapter(moshi, String.class).nullSafe();
      this.gebruikers_idAdapter = adapter(moshi, String.class);
      this.app_fotos_reacties_idAdapter = adapter(moshi, String.class);
      this.niveauAdapter = adapter(moshi, int.class);
      this.kan_verwijderenAdapter = adapter(moshi, boolean.class);
      this.photoAdapter = adapter(moshi, String.class).nullSafe();
      this.profile_pictureAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public Comment fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String naam = null;
      String datum_reactie = null;
      String reactie = null;
      String gebruikers_id = null;
      String app_fotos_reacties_id = null;
      // A missing niveau or kan_verwijderen silently becomes 0 or false here, unlike
      // Builder.build(), which rejects them. A missing required string stays null and makes the
      // constructor throw NullPointerException.
      int niveau = 0;
      boolean kan_verwijderen = false;
      String photo = null;
      String profile_picture = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          // selectName returns -1 for a key not in NAMES. Both the key and its value are skipped,
          // so extra fields in the input do not stop parsing.
          case -1:
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // If a key appears more than once, the last value read wins.
            naam = naamAdapter.fromJson(reader);
            continue;
          case 1:
            datum_reactie = datum_reactieAdapter.fromJson(reader);
            continue;
          case 2:
            reactie = reactieAdapter.fromJson(reader);
            continue;
          case 3:
            gebruikers_id = gebruikers_idAdapter.fromJson(reader);
            continue;
          case 4:
            app_fotos_reacties_id = app_fotos_reacties_idAdapter.fromJson(reader);
            continue;
          case 5:
            // The Integer from the adapter is unboxed into the int local.
            niveau = niveauAdapter.fromJson(reader);
            continue;
          case 6:
            kan_verwijderen = kan_verwijderenAdapter.fromJson(reader);
            continue;
          case 7:
            photo = photoAdapter.fromJson(reader);
            continue;
          case 8:
            profile_picture = profile_pictureAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new AutoValue_Comment(
          naam,
          datum_reactie,
          reactie,
          gebruikers_id,
          app_fotos_reacties_id,
          niveau,
          kan_verwijderen,
          photo,
          profile_picture);
    }

    @Override
    public void toJson(JsonWriter writer, Comment value) throws IOException {
      writer.beginObject();
      writer.name("naam");
      naamAdapter.toJson(writer, value.naam());
      writer.name("datum_reactie");
      datum_reactieAdapter.toJson(writer, value.datum_reactie());
      // A null nullable field is left out entirely rather than written as null; reading the output
      // back gives null again through the defaults in fromJson.
      String reactie = value.reactie();
      if (reactie != null) {
        writer.name("reactie");
        reactieAdapter.toJson(writer, reactie);
      }
      writer.name("gebruikers_id");
      gebruikers_idAdapter.toJson(writer, value.gebruikers_id());
      writer.name("app_fotos_reacties_id");
      app_fotos_reacties_idAdapter.toJson(writer, value.app_fotos_reacties_id());
      writer.name("niveau");
      niveauAdapter.toJson(writer, value.niveau());
      writer.name("kan_verwijderen");
      kan_verwijderenAdapter.toJson(writer, value.kan_verwijderen());
      String photo = value.photo();
      if (photo != null) {
        writer.name("photo");
        photoAdapter.toJson(writer, photo);
      }
      String profile_picture = value.profile_picture();
      if (profile_picture != null) {
        writer.name("profile_picture");
        profile_pictureAdapter.toJson(writer, profile_picture);
      }
      writer.endObject();
    }

    /**
     * The raw return type lets one helper fill adapter fields with different type arguments, so
     * the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

    /**
     * The position of each name is the case number in fromJson, so reordering or inserting names
     * breaks that mapping. The written key strings in toJson must also match these names.
     */
    private static final String[] NAMES = { "naam", "datum_reactie", "reactie", "gebruikers_id", "app_fotos_reacties_id", "niveau", "kan_verwijderen", "photo", "profile_picture", };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);
  }

}
