/*
 * The loader owns the cursor it last delivered. It closes the cursor it replaces, a cursor from a
 * cancelled load, and the last cursor on reset. onStartLoading redelivers the cached cursor and
 * starts a new query when content changed or nothing is cached.
 */
package nl.valnevik.android.utilities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that runs one raw SQL query on the app's database off the main thread and delivers the
 * resulting cursor. ContentChangingTask tells it to load again after a write.
 */
public class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {
    private final SQLiteOpenHelper db;
    private final String rawQuery;
    private final String[] args;
    private Cursor lastCursor;

    public SQLiteCursorLoader(Context context, SQLiteOpenHelper db, String rawQuery, String[] args) {
        super(context);
        this.db = db;
        this.rawQuery = rawQuery;
        this.args = args;
    }

    @Override
    public Cursor loadInBackground() {
        // args fill the query's ? placeholders in order.
        Cursor cursor = db.getReadableDatabase().rawQuery(rawQuery, args);
        // Fills the cursor window here, off the main thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // Once reset, no one will receive the cursor, so it is closed instead of leaking.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        Cursor oldCursor = lastCursor;
        // Stored even while stopped, so the next onStartLoading can deliver it.
        lastCursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one is handed over. A redelivery of the same
        // cursor is not closed.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastCursor != null) {
            deliverResult(lastCursor);
        }
        // takeContentChanged also clears the changed flag, so one write causes one reload.
        if (takeContentChanged() || lastCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // A load that is already running still finishes, and its cursor is closed in onCanceled.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cached cursor is closed.
        onStopLoading();

        if (lastCursor != null && !lastCursor.isClosed()) {
            lastCursor.close();
        }
        lastCursor = null;
    }
}
