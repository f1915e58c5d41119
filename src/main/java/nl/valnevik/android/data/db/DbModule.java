/*
 * Lazily creates one shared SqlBrite, which logs at verbose level under the "Database" tag, and
 * one BriteDatabase that wraps the app's SQLiteOpenHelper on the io scheduler. Both providers are
 * synchronized on the class, so concurrent first calls still produce a single instance.
 */
package nl.valnevik.android.data.db;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import nl.valnevik.android.utilities.DatabaseHelper;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DbModule {

	// Singleton instances
	private static SqlBrite sqlBriteSingleton;
	private static BriteDatabase briteDatabaseSingleton;

	private static synchronized SqlBrite provideSqlBrite() {

		if (sqlBriteSingleton == null) {
			sqlBriteSingleton = new SqlBrite.Builder()
					.logger(message -> Timber.tag("Database").v(message))
					.build();
		}
		return sqlBriteSingleton;
	}

	public static synchronized BriteDatabase provideDatabase(Application application) {

		// The application argument is used only on the first call; later calls return the existing
		// database whatever they pass.
		if (briteDatabaseSingleton == null) {
			SQLiteOpenHelper helper = DatabaseHelper.getInstance(application);
			briteDatabaseSingleton = provideSqlBrite().wrapDatabaseHelper(helper, Schedulers.io());
		}
		return briteDatabaseSingleton;
	}
}
