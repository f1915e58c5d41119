/*
 * Declares one callback receiving two integer identifiers when an item is selected.
 */
package nl.valnevik.android.interfaces;

public interface LiveUpdateItemSelectedListener {
    void onLiveUpdateSelected(int oord_id, int live_update);
}
