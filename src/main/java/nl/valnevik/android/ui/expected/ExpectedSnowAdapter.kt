/*
 * Shows expected-snow items in a RecyclerView with one ad banner row inserted at index 3.
 * addBannerAndSubmitList builds the row list on a one-thread background scope, then on the main
 * thread submits it and, if a banner row was added, starts an ad request while no ad has loaded.
 * The loaded AdView is kept in mAdView and shared by every BannerViewHolder bind, and the ad
 * listener rebinds the banner position when loading ends. Rows are matched by id and then compared
 * by equality, and a tap on a snow row passes its dorpen_id as an Int to onItemClick.
 */
package nl.valnevik.android.ui.expected

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.valnevik.android.R
import nl.valnevik.android.data.snow.local.ExpectedSnowItem
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager

/**
 * The banner goes in only when there are at least four items, so three snow rows come before it
 * and at least one comes after it.
 */
private const val BANNER_POSITION = 3

// Define view type constants
private const val ITEM_VIEW_TYPE_BANNER = 0
private const val ITEM_VIEW_TYPE_ITEM = 1

/**
 * When onItemClick is null, taps on rows are still caught but have no effect.
 */
class ExpectedSnowAdapter(val activity: Activity, private val onItemClick: ((Int) -> Unit)?) : ListAdapter<DataItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Set only after an ad has loaded. While it is null, no banner is shown and createAdView may
     * start a new request.
     */
    private var mAdView: AdView? = null

    /**
     * Builds the list off the main thread, one list at a time, so lists reach submitList in the
     * order they were given. submitList and the ad setup switch back to Main.
     */
    private val adapterScope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    companion object {
        // Items match by id. Contents use data class equality, and Banner is an object, so it
        // always equals itself and its row is not redrawn by diffing.
        val DIFF_CALLBACK = object: DiffUtil.ItemCallback<DataItem>() {
            override fun areItemsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Does nothing when an ad has already loaded or when the consent manager does not allow ad
     * requests. The AdView is stored only in onAdLoaded, so after a failed load mAdView stays null
     * and the next list with a banner makes a new request.
     */
    private fun createAdView() {
        if (mAdView == null) {
            val consentManager = GoogleMobileAdsConsentManager(activity)
            if (consentManager.canRequestAds) {
                val adRequest = AdRequest.Builder().setContentUrl("https://www.snowreport.example/").build()
                val adView = AdView(activity)
                adView.adSize = AdSize.MEDIUM_RECTANGLE
                adView.adUnitId = activity.getString(R.string.banner_ad_expected_tag)
                adView.loadAd(adRequest)

                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        mAdView = adView
                        // Rebinds the banner row so that BannerViewHolder attaches the newly
                        // stored AdView.
                        notifyItemChanged(BANNER_POSITION)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        notifyItemChanged(BANNER_POSITION) // Ensure we hide the placeholder
                    }
                }
            }
        }
    }

    /**
     * For example, with 5 items the submitted list is item0, item1, item2, Banner, item3, item4.
     * With 3 or fewer items, no banner is added and no ad is requested.
     */
    fun addBannerAndSubmitList(list: List<ExpectedSnowItem>) {
        adapterScope.launch {
            val items = list.map{ DataItem.ExpectedSnow(it)}.toMutableList<DataItem>()
                .apply {
                    if (this.size > BANNER_POSITION) { // Check if there are enough items to insert the banner
                        this.add(BANNER_POSITION, DataItem.Banner)
                    }
            }
            // submitList and the adapter notifications it triggers must run on the main thread,
            // and createAdView builds views from the activity.
            withContext(Dispatchers.Main) {
                submitList(items)
                // Asks for an ad only when the submitted list has a banner row to show it in.
                if (items.contains(DataItem.Banner)) {
                    createAdView()
                }
            }
        }
    }

    /**
     * The when covers every DataItem subtype because the class is sealed, so adding a subtype
     * requires a new branch here.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is DataItem.Banner -> ITEM_VIEW_TYPE_BANNER
            is DataItem.ExpectedSnow -> ITEM_VIEW_TYPE_ITEM
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_VIEW_TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.expected_snow_ad_holder, parent, false)
                BannerViewHolder(view)
            }
            ITEM_VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.expected_snow_row, parent, false)
                ExpectedSnowViewHolder(view)
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * onCreateViewHolder picks the holder type from the row's view type, so an
     * ExpectedSnowViewHolder is only ever bound to a snow row and the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExpectedSnowViewHolder) {
            val resort = getItem(position) as DataItem.ExpectedSnow
            holder.bind(resort.expectedSnow)
        } else if (holder is BannerViewHolder) {
            holder.bind()
        }
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bannerHolder: LinearLayout = itemView.findViewById(R.id.bannerHolder)

        fun bind() {
            // The banner is only shown once an ad has loaded
            bannerHolder.visibility = if (mAdView != null) View.VISIBLE else View.GONE

            mAdView?.let {
                // Clears anything this holder showed before, including the same AdView from an
                // earlier bind.
                bannerHolder.removeAllViews()
                // The padding is given in pixels: 16 above and 16 below the ad.
                bannerHolder.setPadding(0,16,0,16)
                // Detach the AdView from a previous holder before adding it here
                if (it.parent != null) {
                    (it.parent as LinearLayout).removeAllViews()
                }

                // RecyclerView may bind a new banner holder while an old one still holds the
                // AdView, so this shared view moves between holders.
                bannerHolder.addView(it)

            }
        }
    }


    inner class ExpectedSnowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is set once per holder. It reads the position at tap time, so it stays
            // correct after rows move, and it is skipped while the holder has no adapter position.
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // dorpen_id is read as a Long and converted with toInt before it is passed to
                    // the callback.
                    onItemClick?.invoke((getItem(position) as DataItem.ExpectedSnow).expectedSnow.dorpen_id().toInt())
                }
            }
        }

        private val oord: TextView = itemView.findViewById(R.id.oord)
        private val snowheight1: TextView = itemView.findViewById(R.id.snowheight1)
        private val snowheight2: TextView = itemView.findViewById(R.id.snowheight2)
        private val rainfall1: TextView = itemView.findViewById(R.id.rainfall1)
        private val rainfall2: TextView = itemView.findViewById(R.id.rainfall2)

        /**
         * Each number is shown with toString. The berg values go to the views ending in 1 and the
         * dal values to the views ending in 2.
         */
        fun bind(item: ExpectedSnowItem) {
            oord.text = item.dorp()
            snowheight1.text = item.sneeuw_berg().toString()
            snowheight2.text = item.sneeuw_dal().toString()
            rainfall1.text = item.regen_berg().toString()
            rainfall2.text = item.regen_dal().toString()
        }
    }
}
