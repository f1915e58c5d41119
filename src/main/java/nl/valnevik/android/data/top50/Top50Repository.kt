/*
 * Links the top-50 sources: update writes each fetched result to the local store, and loadList
 * reads only local data with RxUtil's schedulers applied.
 */
package nl.valnevik.android.data.top50

import nl.valnevik.android.data.top50.local.Top50Item
import nl.valnevik.android.utilities.RxUtil

import rx.Completable
import rx.Observable

class Top50Repository(
        val local: Top50DataSource.Local,
        val remote: Top50DataSource.Remote
) {


    fun update(): Completable =
            remote.update().flatMap {
                // This write runs on whichever thread the remote stream emits on.
                local.update(it)
                Observable.empty<Any>()
            }.toCompletable()


    fun loadList(): Observable<List<Top50Item>> =
            local.loadList()
                    .compose(RxUtil.applySchedulers())

}
