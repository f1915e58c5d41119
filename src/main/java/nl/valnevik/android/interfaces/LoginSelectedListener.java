/*
 * Declares one no-argument callback invoked when a login choice is selected.
 */
package nl.valnevik.android.interfaces;

public interface LoginSelectedListener {
    void onLoginSelected();
}
