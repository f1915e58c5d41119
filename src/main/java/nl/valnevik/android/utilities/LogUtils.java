/*
 * Prefixes class or string names with a fixed marker and cuts them down so the result stays within
 * a 23-character log tag limit.
 */
package nl.valnevik.android.utilities;

public class LogUtils {

    /**
     * Small prefix for easy filtering.
     */
    private static final String LOG_PREFIX = "snowh_";

    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        // With the 6-character prefix the cut-off is 17: a 20-character name keeps its first 16
        // characters, giving a 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    private LogUtils() {
    }
}
