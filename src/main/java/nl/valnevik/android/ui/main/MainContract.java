/*
 * Defines what the main screen view must show and the single call its presenter offers for opening
 * a village offer.
 */
package nl.valnevik.android.ui.main;

import nl.valnevik.android.base.MvpView;

interface MainContract {
    interface View extends MvpView {
        void openOfferUrl(String url, String villageName);

        void showApiError();
    }

    interface Presenter {
        void getOfferVillage(long villageId);
    }
}
