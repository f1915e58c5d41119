/*
 * Receives a viewed link, sorts it with AppLinkHandler, and either opens a screen directly or asks
 * the presenter to load a village or news item first. The presenter reports back through
 * onVillageHandled or onNewsItemHandled. Those callbacks build the intents that open the target
 * screen with a back stack beneath it, then close this activity. The presenter is built in
 * onCreate before the link is read, because the lateinit field must be set before any getVillage
 * or getNewsItem call. No layout is set here; the activity only routes.
 */
package nl.valnevik.android.ui.appLinks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import nl.valnevik.android.NewsDetailActivity
import nl.valnevik.android.R
import nl.valnevik.android.VillageDetailMapsActivity
import nl.valnevik.android.VillageDetailPhotoActivity
import nl.valnevik.android.VillageDetailWeatherActivity
import nl.valnevik.android.VillageDetailWebcamActivity
import nl.valnevik.android.VillageReviewActivity
import nl.valnevik.android.data.api.ApiService
import nl.valnevik.android.data.db.DbModule
import nl.valnevik.android.data.news.NewsRepository
import nl.valnevik.android.data.news.local.NewsLocalDataSource
import nl.valnevik.android.data.news.remote.NewsRemoteDataSource
import nl.valnevik.android.data.preferences.PreferencesRepository
import nl.valnevik.android.data.villages.VillagesRepository
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource
import nl.valnevik.android.ui.main.MainActivity
import nl.valnevik.android.ui.villages.VillageDetailActivity
import nl.valnevik.android.utilities.ApiUtil
import nl.valnevik.android.utilities.AppLinkHandler
import nl.valnevik.android.utilities.HomePage
import nl.valnevik.android.utilities.InvalidUri
import nl.valnevik.android.utilities.VillageId
import nl.valnevik.android.utilities.VillageUri
import nl.valnevik.android.utilities.VolleyHelper
import nl.valnevik.android.utilities.WeatherNewsUri

class AppLinkHandlingActivity : AppCompatActivity(), AppLinkContract.View {

    /**
     * Set in createPresenter and attached to this activity; reading it before then throws, because
     * it is lateinit.
     */
    private lateinit var presenter: AppLinkHandlingPresenter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VolleyHelper.init(this)
        createPresenter()

        val intent = intent
        val action = intent.action
        val data = intent.data

        // Only view intents that carry a URI are routed; any other launch reaches no presenter
        // call.
        if (Intent.ACTION_VIEW == action && data != null) {
            // The link type picks the path. Village links, by URI or by id, and news links go to
            // the presenter and are finished later in its callbacks. The home page opens the main
            // screen, and an invalid link just closes.
            when (val link = AppLinkHandler.handleIncomingLink(data)) {
                is VillageUri -> presenter.getVillage(link.uri)
                is VillageId -> presenter.getVillage(link.id)
                is WeatherNewsUri -> presenter.getNewsItem(link.uri)
                is HomePage -> {
                    val newIntent = Intent()
                    newIntent.setClass(this, MainActivity::class.java)
                    // CLEAR_TOP reuses a main screen already in the task by clearing the
                    // activities above it, instead of stacking a second copy.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(newIntent)
                    finish()
                }
                is InvalidUri -> finish()
            }
        }
    }

    /**
     * Called by the presenter once the village load ends. On failure, villageId is 0 and
     * screenType is null, and the activity closes in either case.
     */
    override fun onVillageHandled(success: Boolean, villageId: Int, screenType: Int?) {
        if (success) {
            // Tablets get one detail activity that takes the requested screen as the btnId extra.
            // Phones get a separate activity for each screen.
            if (resources.getBoolean(R.bool.is_tablet)) {
                val intent = Intent()
                intent.setClass(this, VillageDetailActivity::class.java)
                intent.putExtra("id", villageId)

                // btnId is set only when the link named a screen; for example, a link ending in
                // webcams passes R.id.webcamsbtn.
                screenType?.let { intent.putExtra("btnId", it) }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                startActivity(intent)
            } else {

                // Back stack: main screen, village detail, then the requested screen on top.
                val resultIntent = Intent()
                resultIntent.setClass(this, VillageDetailActivity::class.java)
                resultIntent.putExtra("id", villageId)
                // Activities are stacked in the order they are added, so Back from the requested
                // screen returns to the village detail and then to the main screen.
                TaskStackBuilder.create(this)
                    .addNextIntent(Intent().apply { setClass(this@AppLinkHandlingActivity, MainActivity::class.java) })
                    .addNextIntent(resultIntent).apply {

                        // screenType is one of the button ids the presenter derived from the
                        // link's last path segment. With no match, the started stack ends at the
                        // village detail.
                        when (screenType) {
                            R.id.forecastbtn -> {
                                Intent().apply {
                                    setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageDetailWeatherActivity::class.java
                                    )
                                    putExtra("id", villageId)
                                }.run {
                                    addNextIntent(this)
                                }
                            }
                            R.id.webcamsbtn -> {
                                Intent().apply {
                                    setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageDetailWebcamActivity::class.java
                                    )
                                    putExtra("id", villageId)
                                }.run {
                                    addNextIntent(this)
                                }
                            }
                            R.id.mapsbtn -> {
                                Intent().apply {
                                    setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageDetailMapsActivity::class.java
                                    )
                                    // The maps screen reads the id under villageId, unlike the
                                    // other screens, which use id.
                                    putExtra("villageId", villageId)
                                }.run {
                                    addNextIntent(this)
                                }
                            }
                            R.id.reviewbtn -> {
                                Intent().apply {
                                    setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageReviewActivity::class.java
                                    )
                                    putExtra("id", villageId)
                                }.run {
                                    addNextIntent(this)
                                }
                            }
                            R.id.liveUpdatesBtn -> {
                                Intent().apply {
                                    setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageDetailPhotoActivity::class.java
                                    )
                                    putExtra("id", villageId)
                                }.run {
                                    addNextIntent(this)
                                }
                            }
                            else -> {
                                TaskStackBuilder.create(this@AppLinkHandlingActivity).apply {
                                    val resultIntent = Intent()
                                    resultIntent.setClass(
                                        this@AppLinkHandlingActivity,
                                        VillageDetailActivity::class.java
                                    )
                                    resultIntent.putExtra("id", villageId)

                                    addNextIntent(resultIntent)
                                }

                            }
                        }
                    }.run {
                        // Launches the whole stack at once; only the top activity is shown.
                        startActivities()
                    }
            }
        }
        // Reached on both success and failure, so a failed load simply closes this activity.
        finish()
    }

    /**
     * Wires the repositories by hand. One API service and one preferences repository are shared by
     * the village and news remote sources, and both local sources get the app database.
     */
    private fun createPresenter() {
        // Create the presenter
        val apiService = ApiUtil.createService(ApiService::class.java, "https://api.app.example/v1.6/", application)
        val preferencesRepository = PreferencesRepository(application)
        val villagesLocalDataSource = VillagesLocalDataSource.getInstance(DbModule.provideDatabase(application))
        val villagesRemoteDataSource = VillagesRemoteDataSource.getInstance(apiService, preferencesRepository)
        val villagesRepo = VillagesRepository.getInstance(villagesLocalDataSource, villagesRemoteDataSource)

        val newsLocalDataSource = NewsLocalDataSource.getInstance(DbModule.provideDatabase(application))
        val newsRemoteDataSource = NewsRemoteDataSource.getInstance(apiService, preferencesRepository)
        val newsRepo = NewsRepository(newsLocalDataSource, newsRemoteDataSource)

        // attachView must come before any request, so that the presenter's callbacks find this
        // view.
        presenter = AppLinkHandlingPresenter(villagesRepo, newsRepo)
        presenter.attachView(this)
    }

    /**
     * Called with the article id from the presenter; a null id is treated like a failure.
     */
    override fun onNewsItemHandled(success: Boolean, newsId: Int?) {
        if (success && newsId != null) {
            // Back stack: the main screen, opened through a view intent on a fixed in-app URI,
            // with the article on top.
            TaskStackBuilder.create(this).apply {
                Intent().apply {
                    setClass(this@AppLinkHandlingActivity, MainActivity::class.java)

                    // Inside this apply, action and data set the Intent's own fields, and
                    // addNextIntent reaches the outer TaskStackBuilder.
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("snow://weather")

                    addNextIntent(this)
                }

                Intent().apply {
                    setClass(this@AppLinkHandlingActivity, NewsDetailActivity::class.java)
                    putExtra("id", newsId)

                    addNextIntent(this)
                }
            }.run {
                startActivities()
            }
            finish()
        }
        // A failed or id-less result only closes this activity.
        finish()
    }
}
