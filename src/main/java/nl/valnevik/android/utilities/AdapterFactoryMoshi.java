package nl.valnevik.android.utilities;

import com.squareup.moshi.JsonAdapter;

/**
 * Used to map all our auto-valued API classes to a generated Moshi Json Adapter.
 */
public abstract class AdapterFactoryMoshi implements JsonAdapter.Factory {

    /**
     * Returns the generated subclass, which supplies adapters for the listed API types.
     */
    public static JsonAdapter.Factory create() {
        return new AutoValueMoshi_AdapterFactoryMoshi();
    }
}
