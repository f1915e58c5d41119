/*
 * Gives the list adapter its row types: a banner with the fixed id Long.MIN_VALUE, or a snow item
 * keyed by dorpen_id.
 */
package nl.valnevik.android.ui.expected

import nl.valnevik.android.data.snow.local.ExpectedSnowItem

sealed class DataItem {
    abstract val id: Long

    object Banner : DataItem() {
        override val id = Long.MIN_VALUE
    }

    data class ExpectedSnow(val expectedSnow: ExpectedSnowItem) : DataItem() {
        override val id = expectedSnow.dorpen_id()
    }
}
