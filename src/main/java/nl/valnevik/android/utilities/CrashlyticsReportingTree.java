/*
 * Timber tree that forwards only error-priority log calls carrying a Throwable to Firebase
 * Crashlytics, attaching priority, tag and message as custom keys before recording the exception.
 * Verbose, debug, info, warning and assert calls, and any call without a throwable, are dropped.
 */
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

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // The keys are set before recordException so this report carries them.
            crashlytics.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority);
            crashlytics.setCustomKey(CRASHLYTICS_KEY_TAG, tag);
            crashlytics.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message);

            crashlytics.recordException(t);
        }
    }
}
