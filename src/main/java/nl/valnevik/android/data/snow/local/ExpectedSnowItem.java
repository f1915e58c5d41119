/*
 * Abstract value type for one row of the expected_snow table. It carries the SQL to list or search
 * that table and a mapper() that turns cursor rows into items.
 */
package nl.valnevik.android.data.snow.local;

import android.database.Cursor;

import rx.functions.Func1;

public abstract class ExpectedSnowItem {
	
	public static final String TABLE = "expected_snow";
	public static final String QUERY = "SELECT * FROM " + TABLE;
	/**
	 * All four ? placeholders are bound to the search text. Each one matches it as a substring of
	 * dorp, dorp_normalized, land or land_normalized. dorpen_id is also exposed as _id, the column
	 * Android's CursorAdapter requires.
	 */
	public static final String QUERY_SEARCH = "SELECT *, dorpen_id AS _id FROM " + TABLE + " WHERE dorp LIKE '%' || ? || '%' OR dorp_normalized LIKE '%' || ? || '%' OR land LIKE '%' || ? || '%' or land_normalized LIKE '%' || ? || '%'";

	/**
	 * Returns the same shared mapper instance on every call.
	 */
	public static Func1<Cursor, ExpectedSnowItem> mapper() {
		return AutoValue_ExpectedSnowItem.MAPPER;
	}

	public abstract String datum_start();

	public abstract String datum_eind();

	public abstract Long dorpen_id();

	public abstract String dorp();

	public abstract String land();

	public abstract String dorp_normalized();

	public abstract String land_normalized();

	public abstract int sneeuw_berg();

	public abstract int sneeuw_dal();

	public abstract int regen_berg();

	public abstract int regen_dal();

}
