package nl.valnevik.android.utilities;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * A tree which logs important information for crash reporting.
 */
public class CrashlyticsReportingTree extends Timber.Tree {

    private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
    private static final String CRASHLYTICS_KEY_TAG = "tag";
    private static final String CRASHLYTICS_KEY_MESSAGE = "message";

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        if (t == null) {
            return;
        }

        if (priority == Log.ERROR) {

            FirebaseCrashlytics Crashlytics = FirebaseCrashlytics.getInstance();
            Crashlytics.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority);
            Crashlytics.setCustomKey(CRASHLYTICS_KEY_TAG, tag);
            Crashlytics.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message);

            Crashlytics.recordException(t);
        }
    }
}
