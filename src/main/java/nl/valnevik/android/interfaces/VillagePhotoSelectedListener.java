/*
 * Declares one callback passing a photo id and its position when one is selected.
 */
package nl.valnevik.android.interfaces;

public interface VillagePhotoSelectedListener {
    void onVillagePhotoSelected(final int id, int position);
}
