/*
 * Declares the expected-snow contracts: Remote fetches one ExpectedSnowResult, and Local stores it
 * and reads back item lists, optionally filtered by a query string.
 */
package nl.valnevik.android.data.snow

import nl.valnevik.android.data.snow.local.ExpectedSnowItem
import nl.valnevik.android.data.snow.remote.ExpectedSnowResult

import rx.Observable

interface ExpectedSnowDataSource {

    interface Local {

        fun update(result: ExpectedSnowResult)

        fun loadList(query: String?): Observable<List<ExpectedSnowItem>>

    }


    interface Remote {

        fun update(): Observable<ExpectedSnowResult>

    }

}
