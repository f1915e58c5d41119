/*
 * Binds cursor rows to village_row items: one text view shows the oord column, and the other shows
 * gebied and land joined by a comma. Each view keeps its two TextViews in a ViewHolder stored as
 * its tag, so bindView skips repeated lookups, and getItemId reports the row's oord_id.
 */
package nl.valnevik.android.utilities;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import nl.valnevik.android.R;

public class VillageChooserAdapter extends CursorAdapter {

    private class ViewHolder {
        TextView oord;
        TextView location;
    }
    private final LayoutInflater mInflater;

    public VillageChooserAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        // A null or closed cursor yields no view, and null is returned.
        if (cursor != null && !cursor.isClosed()) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.village_row, null);
            holder.oord = view.findViewById(R.id.oord);
            holder.location = view.findViewById(R.id.location);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; gebied
            // X and land Y display as "X, Y".
            String oord = cursor.getString(cursor.getColumnIndexOrThrow("oord"));
            ((ViewHolder) view.getTag()).oord.setText(oord);
            String location = cursor.getString(cursor.getColumnIndexOrThrow("gebied")) + ", "
                    + cursor.getString(cursor.getColumnIndexOrThrow("land"));
            ((ViewHolder) view.getTag()).location.setText(location);
        }
    }

    /**
     * Moves the adapter's cursor to position and reads oord_id as the id. An out-of-range
     * position, a missing or closed cursor, or a failed move gives 0.
     */
    public long getItemId(int position) {
        long id = 0;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.getCount() > position && !cursor.isClosed()) {
            if (cursor.moveToPosition(position))
                id = cursor.getInt(cursor.getColumnIndexOrThrow("oord_id"));
        }
        return id;
    }
}
