package nl.valnevik.stubs;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;

import nl.valnevik.android.ValnevikApplication;

import org.robolectric.Robolectric;

/**
 * Host's part (test side; src/test/resources/robolectric.properties names it as the application):
 * a device starts the manifest's content providers (FirebaseInitProvider, PicassoProvider,
 * androidx-startup, ...) when the process starts, before Application.onCreate; Robolectric registers
 * them but starts none. This starts them in the device's order, then runs the app's own onCreate.
 */
public class DeviceApplication extends ValnevikApplication {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
