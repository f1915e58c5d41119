/*
 * Maps the two settings switches directly onto PreferencesDataSource without caching. The favorite
 * switch uses the allow-notifications flag, and the news switch uses the allow-news-notifications
 * flag. Each getter reads the data source again, so it returns whatever was last stored.
 */
package nl.valnevik.android.ui.preferences;

import nl.valnevik.android.base.BasePresenter;
import nl.valnevik.android.data.preferences.PreferencesDataSource;

class SettingsPresenter extends BasePresenter<SettingsContract.View> implements SettingsContract.Presenter {


    private final PreferencesDataSource mPreferences;

    SettingsPresenter(PreferencesDataSource preferences) {
        mPreferences = preferences;
    }

    /**
     * Read when the settings screen sets its favorite switch's initial state.
     */
    @Override
    public boolean getFavoriteNotificationState() {
        return mPreferences.getAllowNotifications();
    }

    @Override
    public void setFavoriteNotificationState(boolean isEnabled) {
        mPreferences.setAllowNotifications(isEnabled);
    }

    @Override
    public boolean getNewsNotificationState() {
        return mPreferences.getAllowNewsNotifications();
    }

    @Override
    public void setNewsNotificationState(boolean isEnabled) {
        mPreferences.setAllowNewsNotifications(isEnabled);
    }
}
