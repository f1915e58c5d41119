/*
 * Declares one abstract hideView operation for subclasses to implement.
 */
package nl.valnevik.android.utilities;

public abstract class AdViewHolder {

    public abstract void hideView();
}
