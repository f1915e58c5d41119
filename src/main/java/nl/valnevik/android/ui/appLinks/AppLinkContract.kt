/*
 * Declares the two sides of app link handling: the view receives village and news results, and the
 * presenter starts the lookups.
 */
package nl.valnevik.android.ui.appLinks

import android.net.Uri
import nl.valnevik.android.base.MvpView

interface AppLinkContract {
    interface View : MvpView {
        fun onVillageHandled(success: Boolean, villageId: Int, screenType: Int?)
        fun onNewsItemHandled(success: Boolean, newsId: Int?)
    }

    interface Presenter {
        fun getVillage(villageId: Int)
        fun getVillage(villageUri: Uri)
        fun getNewsItem(uri: Uri)
    }
}
