/*
 * Pairs a view that shows snow items and a loading state with a presenter that refreshes data or
 * loads it by query.
 */
package nl.valnevik.android.ui.expected

import nl.valnevik.android.base.MvpView
import nl.valnevik.android.data.snow.local.ExpectedSnowItem

interface ExpectedSnowContract {
    interface View: MvpView {
        fun loadExpectedSnow(items: List<ExpectedSnowItem>)
        fun showLoading(isLoading: Boolean)
    }

    interface Presenter {
        fun update()
        fun load(query: String?)
    }
}
