/*
 * Builds the ranked village list screen and wires it to a presenter whose data comes from a
 * repository over a local database source and a remote API source. onCreate sets up the toolbar,
 * the list and the pull-to-refresh control, then creates the presenter and attaches this activity
 * as its view. Each onResume subscribes the refresh indicator to the loading-state subject again,
 * then asks the presenter to reset, update and load. onPause drops that subscription, and
 * onDestroy detaches the view. The presenter answers through showLoading, which feeds the subject,
 * and loadTop50, which hands rows to the adapter.
 */
package nl.valnevik.android.ui.top50

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nl.valnevik.android.R
import nl.valnevik.android.abstractclasses.BaseActivity
import nl.valnevik.android.data.api.ApiService
import nl.valnevik.android.data.db.DbModule
import nl.valnevik.android.data.preferences.PreferencesRepository
import nl.valnevik.android.data.snow.local.Top50LocalDataSource
import nl.valnevik.android.data.snow.remote.Top50RemoteDataSource
import nl.valnevik.android.data.top50.Top50Repository
import nl.valnevik.android.data.top50.local.Top50Item
import nl.valnevik.android.ui.villages.VillageDetailActivity
import nl.valnevik.android.utilities.AnalyticsManager
import nl.valnevik.android.utilities.ApiUtil
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

/**
 * The top 50 villages by snow height, refreshed from the server; a tap opens the village.
 */
class Top50Activity : BaseActivity(), Top50Contract.View {

    /**
     * Replays the last loading state to the subscriber added in onResume, on the main thread.
     */
    private val isRefreshing = BehaviorSubject.create<Boolean>()
    /**
     * Holds only the indicator subscription made in onResume. clear() in onPause unsubscribes it
     * but leaves the composite usable for the next resume.
     */
    private val subscriptions = CompositeSubscription()

    private lateinit var presenter: Top50Presenter
    private lateinit var adapter: Top50Adapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top50_layout)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_actionbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.drawer_item_top50)

        // Each row click yields a village id, which is passed as the "id" extra that
        // VillageDetailActivity reads.
        adapter = Top50Adapter(this) { villageId ->
            startActivity(Intent(this, VillageDetailActivity::class.java).putExtra("id", villageId))
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_top50)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter

        val application = applicationContext as Application
        val apiService = ApiUtil.createService(ApiService::class.java, "https://api.snowreport.example/v1.6/", application)
        // The local source reads the app database, and the remote source uses the API service
        // together with the stored preferences.
        val repository = Top50Repository(
            Top50LocalDataSource(DbModule.provideDatabase(application)),
            Top50RemoteDataSource(apiService, PreferencesRepository(application))
        )
        presenter = Top50Presenter(repository)
        // Attached here, before onResume makes the first update and load calls.
        presenter.attachView(this)

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        // A pull only asks the presenter to update, and the spinner state comes back through
        // showLoading.
        swipeRefreshLayout.setOnRefreshListener { presenter.update() }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "Top 50")

        // Because the subject replays its last value, a loading state set while the screen was
        // paused reaches the indicator as soon as it resumes.
        subscriptions.add(isRefreshing.observeOn(AndroidSchedulers.mainThread())
            .subscribe { swipeRefreshLayout.isRefreshing = it })

        presenter.resetSubscriptions()
        // Runs on every resume, not only on first creation, so returning to the screen always
        // refreshes it.
        presenter.update()
        presenter.load()
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onDestroy() {
        // Detached before the activity is torn down, so the presenter stops calling back into it.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading(isLoading: Boolean) {
        // Callers may be on any thread, because the subscriber in onResume observes on the main
        // thread.
        isRefreshing.onNext(isLoading)
    }

    override fun loadTop50(items: List<Top50Item>) {
        adapter.addBannerAndSubmitList(items)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow just finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
