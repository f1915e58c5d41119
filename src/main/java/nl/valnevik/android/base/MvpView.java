package nl.valnevik.android.base;

/**
 * Marker interface for Android View
 */
public interface MvpView {

}
