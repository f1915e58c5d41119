package nl.valnevik.android.data.top50.local;

import android.database.Cursor;

import rx.functions.Func1;

public abstract class Top50Item {

  public static Func1<Cursor, Top50Item> mapper() {
    return AutoValue_Top50Item.MAPPER;
  }

  public abstract int positie();

  public abstract Long dorpen_id();

  public abstract String dorp();

  public abstract String land();

  public abstract int sneeuw_berg();

  public abstract int sneeuw_dal();

  public abstract String sneeuw_meetdatum();

  public static final String TABLE = "top_fifty";

  /**
   * Only rows whose type is 'valnevik' are returned, sorted by positie ascending. SELECT *
   * must supply every column that createFromCursor reads.
   */
  public static final String QUERY = ""
      + "SELECT * FROM " + TABLE + " "
      + "WHERE type = 'valnevik' "
      + "ORDER BY positie ASC ";

}
