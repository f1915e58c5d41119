/*
 * Drives the top-50 screen from Top50Repository. update refreshes the data on the IO scheduler
 * while toggling the view's loading indicator, and load passes the stored list to the view each
 * time the repository emits it. Subscriptions go into mSubscriptions from RxBasePresenter, and
 * each view call checks isViewAttached first.
 */
package nl.valnevik.android.ui.top50

import nl.valnevik.android.base.RxBasePresenter
import nl.valnevik.android.data.top50.Top50Repository

import rx.Subscription
import rx.schedulers.Schedulers

import timber.log.Timber

class Top50Presenter constructor(private val repository: Top50Repository) :
    RxBasePresenter<Top50Contract.View>(), Top50Contract.Presenter {

    private var loadSubscription: Subscription? = null

    override fun update() {
        toggleLoading(true)

        // Loading is switched off on both success and error, so the indicator does not stay on
        // after a failed refresh.
        mSubscriptions.add(
            repository.update()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { toggleLoading(false) },
                    {
                        toggleLoading(false)
                        Timber.e(it, "Failed fetching expected snow")
                    }
                )
        )
    }

    override fun load() {
        mSubscriptions.add(
            repository.loadList()
                .subscribe(
                    { top50 ->
                        if (isViewAttached) {
                            mvpView.loadTop50(top50)
                        }
                    },
                    { Timber.e(it, "Failed fetching local snow expectations") }
                )
        )
    }

    private fun toggleLoading(loading: Boolean) {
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
