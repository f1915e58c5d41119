/*
 * Reads one typed value from the cursor's current row by column name, so callers need no column
 * indices. Each getter looks the index up with getColumnIndexOrThrow, which throws
 * IllegalArgumentException when the query has no such column.
 */
package nl.valnevik.android.data.db;

import android.database.Cursor;

/**
 * Small collection of utility methods for working with Databases.
 */
public final class Db {

	/**
	 * The stored integer that getBoolean treats as true; any other value, such as 0, 2 or -1,
	 * reads as false.
	 */
	private static final int BOOLEAN_TRUE = 1;

	public static String getString(Cursor cursor, String columnName) {

		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	public static boolean getBoolean(Cursor cursor, String columnName) {

		return getInt(cursor, columnName) == BOOLEAN_TRUE;
	}

	public static long getLong(Cursor cursor, String columnName) {

		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	public static float getFloat(Cursor cursor, String columnName) {

		return cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
	}

	public static double getDouble(Cursor cursor, String columnName) {

		return cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
	}

	public static int getInt(Cursor cursor, String columnName) {

		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * Suppresses default constructor, ensuring non-instantiability.
	 */
	private Db() {

		throw new AssertionError("No instances.");
	}
}
