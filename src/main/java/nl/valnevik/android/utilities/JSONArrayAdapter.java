package nl.valnevik.android.utilities;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListAdapter for JSONArray
 */
public abstract class JSONArrayAdapter extends BaseAdapter implements ListAdapter {

    protected JSONArray jsonArray;
    @SuppressWarnings("WeakerAccess")
    protected final Activity activity;

    /**
     * @param activity  The hosting activity.
     * @param jsonArray The data to make a listadapter of.
     */
    public JSONArrayAdapter(Activity activity, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows until data is swapped in.
        return jsonArray != null ? jsonArray.length() : 0;
    }

    /**
     * Get the JSONObject at the given position.
     *
     * @param i Integer representing the position of the object.
     * @return The JSONObject at that position, or null if there is none.
     */
    @Override
    public JSONObject getItem(int i) {
        // optJSONObject returns null for an out-of-range index or for an entry that is not an
        // object.
        return jsonArray.optJSONObject(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across swapData.
        return position;
    }

    /**
     * Swaps in a new dataset, and
     * notifies listeners of this change.
     *
     * @param jsonArray The new dataset.
     */
    public void swapData(JSONArray jsonArray) {
        // Only identity is checked. Mutating the current array and passing the same instance back
        // in does not notify the list.
        if (jsonArray == this.jsonArray) {
            return;
        }

        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }
}
