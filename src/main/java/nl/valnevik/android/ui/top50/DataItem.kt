/*
 * Rows of the top-50 list: either a Top50 entry identified by its dorpen_id or one banner with a
 * fixed id.
 */
package nl.valnevik.android.ui.top50

import nl.valnevik.android.data.top50.local.Top50Item

sealed class DataItem {

    abstract val id: Long

    data class Top50(val top50: Top50Item) : DataItem() {
        override val id: Long = top50.dorpen_id()
    }

    object Banner : DataItem() {
        override val id: Long = Long.MIN_VALUE
    }
}
