/*
 * Pairs the top-50 view, which shows loading state and items, with a presenter that updates and
 * loads them.
 */
package nl.valnevik.android.ui.top50

import nl.valnevik.android.base.MvpView
import nl.valnevik.android.data.top50.local.Top50Item

interface Top50Contract {
    interface View : MvpView {
        fun showLoading(isLoading: Boolean)

        fun loadTop50(items: List<Top50Item>)
    }

    interface Presenter {
        fun update()

        fun load()
    }
}
