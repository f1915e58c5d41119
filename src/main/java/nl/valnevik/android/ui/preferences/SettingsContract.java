/*
 * Declares the settings view–presenter pair: an empty view type and a presenter that reads and
 * writes two notification switches.
 */
package nl.valnevik.android.ui.preferences;

import nl.valnevik.android.base.MvpView;

interface SettingsContract {
    interface View extends MvpView {
    }
    interface Presenter {
        void setFavoriteNotificationState(boolean isEnabled);
        void setNewsNotificationState(boolean isEnabled);
        boolean getFavoriteNotificationState();
        boolean getNewsNotificationState();
    }
}
