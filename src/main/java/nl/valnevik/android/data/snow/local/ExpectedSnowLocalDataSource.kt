/*
 * Stores expected-snow data in the SQLite table expected_snow through SQLBrite and reads it back
 * as a live query. update replaces the whole table in one transaction. loadList returns a query
 * that emits again when that table changes, so a committed update pushes fresh lists to existing
 * subscribers.
 */
package nl.valnevik.android.data.snow.local

import android.content.ContentValues

import com.squareup.sqlbrite.BriteDatabase

import nl.valnevik.android.data.snow.ExpectedSnowDataSource
import nl.valnevik.android.data.snow.remote.ExpectedSnowResult
import nl.valnevik.android.utilities.CommonUtilities
import nl.valnevik.android.utilities.RxUtil

import rx.Observable

class ExpectedSnowLocalDataSource(private val sqlbrite: BriteDatabase) : ExpectedSnowDataSource.Local {

    override fun update(result: ExpectedSnowResult) {
        // The thread check runs before the transaction opens, so a rejected call leaves the table
        // untouched.
        RxUtil.throwIfOnMainThread()
        sqlbrite.newTransaction().let {
            try {

                // Clear the table and reset its autoincrement counter
                sqlbrite.delete("expected_snow", null)
                sqlbrite.delete("sqlite_sequence", "name= ?", "expected_snow")


                // The start and end dates belong to the result as a whole and are copied into
                // every row.
                val datumStart = result.expectations().datumStart()
                val datumEnd = result.expectations().datumEind()

                result.expectations().expectations().forEach {

                    val values = ContentValues()


                    val normalizedDorp = CommonUtilities.normalizeString(it.dorp())
                    val normalizedLand = CommonUtilities.normalizeString(it.land())

                    values.put("datum_start", datumStart)
                    values.put("datum_eind", datumEnd)
                    values.put("dorpen_id", it.dorpenId())
                    values.put("dorp", it.dorp())
                    values.put("land", it.land())
                    values.put("dorp_normalized", normalizedDorp)
                    values.put("land_normalized", normalizedLand)
                    values.put("sneeuw_berg", it.sneeuwBerg())
                    values.put("sneeuw_dal", it.sneeuwDal())
                    values.put("regen_berg", it.regenBerg())
                    values.put("regen_dal", it.regenDal())


                    sqlbrite.insert("expected_snow", values)

                }
                // Without markSuccessful, end in the finally block rolls back, so a failed insert
                // keeps the old rows instead of leaving an empty table.
                it.markSuccessful()
            } finally {
                it.end()
            }
        }
    }


    override fun loadList(query: String?): Observable<List<ExpectedSnowItem>> {
        return (
                if (query != null) {
                    // The same query is bound to all four placeholders. For example, 'val' matches
                    // a row if it occurs anywhere in the village, the country or their normalized
                    // copies.
                    sqlbrite.createQuery("expected_snow", """SELECT *, dorpen_id AS _id FROM expected_snow WHERE dorp LIKE '%' || ? || '%' OR dorp_normalized LIKE '%' || ? || '%' OR land LIKE '%' || ? || '%' or land_normalized LIKE '%' || ? || '%'""", query, query, query, query)
                } else {
                    sqlbrite.createQuery("expected_snow", "SELECT * FROM expected_snow")
                }
                )
                .mapToList(ExpectedSnowItem.mapper())
    }
}
