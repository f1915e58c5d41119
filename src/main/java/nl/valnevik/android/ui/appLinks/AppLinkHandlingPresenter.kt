/*
 * Loads the village or news article that a link points to, saves it through the repositories, and
 * reports the result to the attached view on the main thread. Each request is an Rx chain added to
 * mSubscriptions from RxBasePresenter. Both village paths end in villageSaved, which passes
 * defaults of 0 and null on failure.
 */
package nl.valnevik.android.ui.appLinks

import android.net.Uri
import androidx.core.util.Pair
import nl.valnevik.android.R
import nl.valnevik.android.base.RxBasePresenter
import nl.valnevik.android.data.news.NewsRepository
import nl.valnevik.android.data.villages.VillagesRepository
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale

class AppLinkHandlingPresenter(
    private val repository: VillagesRepository,
    private val newsRepository: NewsRepository
) : RxBasePresenter<AppLinkContract.View>(), AppLinkContract.Presenter {

    /**
     * Reads the stored favorite flag first, so that updateVillage gets it when it saves the
     * fetched village. The emitted value becomes the success flag, and no screen type is passed.
     */
    override fun getVillage(villageId: Int) {

        mSubscriptions.add(repository.isVillageAFavorite(villageId)
            .flatMap { favorite -> repository.updateVillage(villageId, favorite) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ villageSaved(it, villageId) },
                {
                    Timber.e(it, "Failed fetching village %d", villageId)
                    villageSaved(false)
                })
        )
    }

    /**
     * updateArticle emits the article id, which the activity uses to open the article.
     */
    override fun getNewsItem(uri: Uri) {
        mSubscriptions.add(newsRepository.updateArticle(uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getMvpView()?.onNewsItemHandled(true, it) }, { getMvpView()?.onNewsItemHandled(false, null) }))
    }

    override fun getVillage(villageUri: Uri) {
        // The lowercased last path segment selects the screen to open. For example, a path ending
        // in Pistekaarten becomes pistekaarten and maps to R.id.mapsbtn. An unknown or missing
        // segment gives null, which means the village detail alone.
        val segment = villageUri.lastPathSegment?.lowercase(Locale.getDefault())
        val screenType = when (segment) {
            "live-updates" -> R.id.liveUpdatesBtn
            "webcams" -> R.id.webcamsbtn
            "weer" -> R.id.forecastbtn
            "pistekaart" -> R.id.mapsbtn
            "pistekaarten" -> R.id.mapsbtn
            "reviews" -> R.id.reviewbtn
            else -> {
                null
            }
        }

        // Subscribes on the io scheduler, so the blocking favorite lookup inside map stays off the
        // main thread. updateVillage then emits the saved village id.
        mSubscriptions.add(repository.getVillageByUri(villageUri)
            .subscribeOn(Schedulers.io())
            .map { wrapper ->
                Pair(
                    wrapper,
                    repository.isVillageAFavorite(wrapper.village.villageInfo.dorpen_id().toInt()).toBlocking().first()
                )
            }
            .flatMap { pair ->
                repository.updateVillage(pair.first, pair.second)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ villageId -> villageSaved(true, villageId, screenType) }, {
                Timber.e(it, "Failed fetching village by uri")
                villageSaved(false)
            })
        )
    }

    /**
     * getMvpView is null when no view is attached, and then the result is dropped.
     */
    private fun villageSaved(success: Boolean, villageId: Int = 0, screenType: Int? = null) {
        getMvpView()?.onVillageHandled(success, villageId, screenType)
    }
}
