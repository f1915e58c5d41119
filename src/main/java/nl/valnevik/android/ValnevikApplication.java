package nl.valnevik.android;

import android.app.Application;

import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CrashlyticsReportingTree;

import timber.log.Timber;

/**
 * Starts what the whole process shares: the analytics tracker and the Crashlytics logging tree.
 */
public class ValnevikApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsManager.Companion.initializeAnalyticsTracker(this);
        if (BuildConfig.ENABLE_CRASHLYTICS) {
            Timber.plant(new CrashlyticsReportingTree());
        }
    }
}
