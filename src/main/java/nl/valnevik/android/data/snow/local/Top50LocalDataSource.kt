/*
 * Keeps the top-50 list in the SQLite table top_fifty. update swaps in a remote Top50Result in one
 * transaction that commits either all of its rows or none. loadList returns a SQLBrite query
 * ordered by position, which emits again whenever the table changes.
 */
package nl.valnevik.android.data.snow.local

import android.content.ContentValues

import com.squareup.sqlbrite.BriteDatabase

import nl.valnevik.android.data.top50.Top50DataSource
import nl.valnevik.android.data.top50.local.Top50Item
import nl.valnevik.android.data.top50.remote.Top50Result
import nl.valnevik.android.utilities.RxUtil

import rx.Observable

class Top50LocalDataSource(private val sqlbrite: BriteDatabase) : Top50DataSource.Local {

    override fun update(result: Top50Result) {
        RxUtil.throwIfOnMainThread()
        sqlbrite.newTransaction().let {
            try {

                // Clear the table and reset its autoincrement counter
                sqlbrite.delete("top_fifty", null)
                sqlbrite.delete("sqlite_sequence", "name= ?", "top_fifty")

                // Rows come only from the result's valnevik list.
                result.top50().valnevik().forEach {
                    val values = ContentValues()

                    values.put("dorpen_id", it.dorpen_id())
                    values.put("dorp", it.dorp())
                    values.put("land", it.land())
                    values.put("sneeuw_berg", it.sneeuw_berg())
                    values.put("sneeuw_dal", it.sneeuw_dal())
                    values.put("sneeuw_meetdatum", it.sneeuw_meetdatum())
                    // Every row is tagged valnevik, the only type loadList reads.
                    values.put("type", "valnevik")
                    values.put("positie", it.positie())

                    sqlbrite.insert("top_fifty", values)
                }
                // Only a loop that completes is committed. An exception skips this line, and end
                // then rolls back the delete as well.
                it.markSuccessful()
            } finally {
                it.end()
            }
        }
    }


    override fun loadList(): Observable<List<Top50Item>> {
        return sqlbrite.createQuery("top_fifty",
                """SELECT * FROM top_fifty WHERE type = 'valnevik' ORDER BY positie ASC """)
                .mapToList(Top50Item.mapper())
    }

}
