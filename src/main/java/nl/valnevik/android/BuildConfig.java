package nl.valnevik.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "nl.valnevik.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 175;
    public static final String VERSION_NAME = "3.6.4";
    public static final String API_BASE_URL = "https://api.skiapp.example";
    public static final boolean ENABLE_CRASHLYTICS = true;
}
