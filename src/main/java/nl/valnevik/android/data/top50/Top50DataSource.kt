/*
 * Declares the top-50 contracts: Remote fetches one Top50Result, and Local stores it and reads the
 * list back.
 */
package nl.valnevik.android.data.top50

import nl.valnevik.android.data.top50.local.Top50Item
import nl.valnevik.android.data.top50.remote.Top50Result

import rx.Observable

interface Top50DataSource {

    interface Local {

        fun update(result: Top50Result)

        fun loadList(): Observable<List<Top50Item>>
    }


    interface Remote {

        fun update(): Observable<Top50Result>

    }

}
