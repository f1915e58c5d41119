/*
 * Joins the two snow sources: update fetches the remote result and writes it to the local store,
 * while loadList reads only from the local store.
 */
package nl.valnevik.android.data.snow

import nl.valnevik.android.data.snow.local.ExpectedSnowItem
import nl.valnevik.android.utilities.RxUtil

import rx.Completable
import rx.Observable

class ExpectedSnowRepository(
        val local: ExpectedSnowDataSource.Local,
        val remote: ExpectedSnowDataSource.Remote
) {


    fun update(): Completable =
            remote.update().flatMap {
                local.update(it)
                // Nothing is passed downstream, so the Completable only signals that the remote
                // stream ended or failed.
                Observable.empty<Any>()
            }.toCompletable()


    fun loadList(query: String?): Observable<List<ExpectedSnowItem>> =
            local.loadList(query).compose(RxUtil.applySchedulers())

}
