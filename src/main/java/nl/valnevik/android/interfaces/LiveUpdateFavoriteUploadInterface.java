/*
 * Declares one callback through which an implementer learns an upload has started.
 */
package nl.valnevik.android.interfaces;

public interface LiveUpdateFavoriteUploadInterface {
    void onUploadStarted();
}
