/*
 * Converts a ten-value comment record between JSON objects and CommentResult. The outer abstract
 * class only forwards its constructor arguments unchanged to its superclass, and the nested
 * adapter does the JSON work. Reading maps each known key by its index in NAMES to a local
 * variable, then builds the record from whatever was found. Writing emits keys in a fixed order
 * and leaves out four optional strings when they are null.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

abstract class $AutoValue_CommentResult extends $$AutoValue_CommentResult {
  $AutoValue_CommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String app_fotos_reacties_id,
      String parentCommentId,
      int niveau,
      boolean kan_verwijderen,
      String photo,
      String profile_picture
  ) {
    super(
        naam,
        datum_reactie,
        reactie,
        gebruikers_id,
        app_fotos_reacties_id,
        parentCommentId,
        niveau,
        kan_verwijderen,
        photo,
        profile_picture
    );
  }

  /**
   * Holds only per-field adapters built once from a Moshi instance, so it keeps no state between
   * reads and writes.
   */
  public static final class MoshiJsonAdapter extends JsonAdapter<CommentResult> {
    /**
     * Each name's position is the case number used in fromJson, so adding or reordering names must
     * move the matching switch cases too. For example, moving "photo" to the front would feed
     * photo values into naam.
     */
    private static final String[] NAMES = {
      "naam",
      "datum_reactie",
      "reactie",
      "gebruikers_id",
      "app_fotos_reacties_id",
      "parentCommentId",
      "niveau",
      "kan_verwijderen",
      "photo",
      "profile_picture"
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> naamAdapter;
    private final JsonAdapter<String> datum_reactieAdapter;
    private final JsonAdapter<String> reactieAdapter;
    private final JsonAdapter<String> gebruikers_idAdapter;
    private final JsonAdapter<String> app_fotos_reacties_idAdapter;
    private final JsonAdapter<String> parentCommentIdAdapter;
    private final JsonAdapter<Integer> niveauAdapter;
    private final JsonAdapter<Boolean> kan_verwijderenAdapter;
    private final JsonAdapter<String> photoAdapter;
    private final JsonAdapter<String> profile_pictureAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.naamAdapter = adapter(moshi, String.class);
      this.datum_reactieAdapter = adapter(moshi, String.class);
      // Only reactie, parentCommentId, photo and profile_picture are wrapped with nullSafe, so a
      // JSON null for them reads as Java null. The other adapters receive a null as is.
      this.reactieAdapter = adapter(moshi, String.class).nullSafe();
      this.gebruikers_idAdapter = adapter(moshi, String.class);
      this.app_fotos_reacties_idAdapter = adapter(moshi, String.class);
      this.parentCommentIdAdapter = adapter(moshi, String.class).nullSafe();
      this.niveauAdapter = adapter(moshi, int.class);
      this.kan_verwijderenAdapter = adapter(moshi, boolean.class);
      this.photoAdapter = adapter(moshi, String.class).nullSafe();
      this.profile_pictureAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public CommentResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      String naam = null;
      String datum_reactie = null;
      String reactie = null;
      String gebruikers_id = null;
      String app_fotos_reacties_id = null;
      String parentCommentId = null;
      // These start values cover absent keys: a missing niveau becomes 0, a missing
      // kan_verwijderen becomes false, and a missing string stays null.
      int niveau = 0;
      boolean kan_verwijderen = false;
      String photo = null;
      String profile_picture = null;

      while (reader.hasNext()) {
        // A repeated key overwrites the earlier value, so with duplicates the last one wins.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            naam = naamAdapter.fromJson(reader);
            break;
          case 1:
            datum_reactie = datum_reactieAdapter.fromJson(reader);
            break;
          case 2:
            reactie = reactieAdapter.fromJson(reader);
            break;
          case 3:
            gebruikers_id = gebruikers_idAdapter.fromJson(reader);
            break;
          case 4:
            app_fotos_reacties_id = app_fotos_reacties_idAdapter.fromJson(reader);
            break;
          case 5:
            parentCommentId = parentCommentIdAdapter.fromJson(reader);
            break;
          case 6:
            niveau = niveauAdapter.fromJson(reader);
            break;
          case 7:
            kan_verwijderen = kan_verwijderenAdapter.fromJson(reader);
            break;
          case 8:
            photo = photoAdapter.fromJson(reader);
            break;
          case 9:
            profile_picture = profile_pictureAdapter.fromJson(reader);
            break;
          // selectName returns -1 for an unknown key without consuming it, so both the name and
          // its value must be skipped before the next key is read.
          default:
            reader.skipName();
            reader.skipValue();
        }
      }

      reader.endObject();
      return new AutoValue_CommentResult(
          naam,
          datum_reactie,
          reactie,
          gebruikers_id,
          app_fotos_reacties_id,
          parentCommentId,
          niveau,
          kan_verwijderen,
          photo,
          profile_picture
      );
    }

    @Override
    public void toJson(JsonWriter writer, CommentResult value) throws IOException {
      writer.beginObject();
      writer.name("naam");
      naamAdapter.toJson(writer, value.naam());
      writer.name("datum_reactie");
      datum_reactieAdapter.toJson(writer, value.datum_reactie());
      // The four nullable strings are left out when null rather than written as null. Reading such
      // an object back sets them to null again, since absent keys keep their null start values.
      String reactie = value.reactie();
      if (reactie != null) {
        writer.name("reactie");
        reactieAdapter.toJson(writer, reactie);
      }
      writer.name("gebruikers_id");
      gebruikers_idAdapter.toJson(writer, value.gebruikers_id());
      writer.name("app_fotos_reacties_id");
      app_fotos_reacties_idAdapter.toJson(writer, value.app_fotos_reacties_id());
      String parentCommentId = value.parentCommentId();
      if (parentCommentId != null) {
        writer.name("parentCommentId");
        parentCommentIdAdapter.toJson(writer, parentCommentId);
      }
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
     * Returns a raw JsonAdapter, so one helper can fill fields of different element types without
     * casts.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
