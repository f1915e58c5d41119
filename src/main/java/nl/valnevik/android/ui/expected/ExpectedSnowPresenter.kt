/*
 * Drives the expected-snow view from the repository. update runs a refresh on an io thread and
 * shows loading until it succeeds or fails. load subscribes to a query and sends each resulting
 * list to the view while the view is attached. Only one load subscription is held at a time, and
 * detachView cancels it.
 */
package nl.valnevik.android.ui.expected

import nl.valnevik.android.base.RxBasePresenter
import nl.valnevik.android.data.snow.ExpectedSnowRepository
import rx.Subscription
import rx.schedulers.Schedulers
import timber.log.Timber

class ExpectedSnowPresenter(private val repository: ExpectedSnowRepository):
    RxBasePresenter<ExpectedSnowContract.View>(), ExpectedSnowContract.Presenter {

    private var loadSubscription: Subscription? = null

    override fun update() {
        toggleLoading(true)

        // Refreshes are kept in mSubscriptions rather than in loadSubscription, so a new update
        // does not cancel one that is still running.
        mSubscriptions.add(repository.update()
            .subscribeOn(Schedulers.io())
            .subscribe({
                toggleLoading(false)
            }) {
                    error -> toggleLoading(false)
                Timber.e(error, "Failed fetching expected snow")
            }
        )
    }

    override fun load(query: String?) {

        // Cancels the previous query before starting the next one, so lists from an old query stop
        // reaching the view.
        loadSubscription?.unsubscribe()
        loadSubscription = null

        loadSubscription = repository.loadList(query).subscribe({
            expectedSnow ->
            if (isViewAttached) {
                mvpView.loadExpectedSnow(expectedSnow)
            }
        }) { error ->
            Timber.e(error, "Failed fetching local snow expectations")
        }
    }

    private fun toggleLoading(loading: Boolean) {
        // The view may be detached by the time a refresh finishes, so the loading state is only
        // sent when it is attached.
        if (isViewAttached) {
            mvpView.showLoading(loading)
        }
    }

    override fun detachView() {
        super.detachView()

        loadSubscription?.unsubscribe()
        loadSubscription = null
    }
}
