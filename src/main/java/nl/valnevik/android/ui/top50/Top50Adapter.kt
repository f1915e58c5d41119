/*
 * Shows the top-50 list in a RecyclerView, with one ad banner placed among the rows. Callers pass
 * a list of Top50Item to addBannerAndSubmitList. It wraps each item as DataItem.Top50, inserts
 * DataItem.Banner at BANNER_POSITION, and submits the result on the main thread, and that
 * submission also starts createAdView. getItemViewType then picks either a banner holder or a row
 * holder for each position. The loaded AdView is kept in mAdView, which the adapter and every
 * BannerViewHolder share, and the banner slot is rebound through notifyItemChanged once loading
 * succeeds or fails.
 */
package nl.valnevik.android.ui.top50

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.valnevik.android.R
import nl.valnevik.android.data.top50.local.Top50Item
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager
import nl.valnevik.android.utilities.Typefaces

import timber.log.Timber

/**
 * onItemClick receives the clicked row's dorpen_id as an Int; when it is null, clicks do nothing.
 */
class Top50Adapter(val activity: Activity, private val onItemClick: ((Int) -> Unit)?) :
    ListAdapter<DataItem, ViewHolder>(DIFF_CALLBACK) {
    /**
     * Set only after the ad has loaded; while it is null the banner row binds as GONE.
     */
    private var mAdView: AdView? = null
    // One list at a time, so lists reach submitList in the order they were given.
    private val adapterScope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    /**
     * Creates and loads the ad at most once per kept AdView: it returns early when an ad is
     * already stored or consent does not allow requests. The new AdView is stored only in
     * onAdLoaded, so the banner row appears only after loading succeeds.
     */
    internal fun createAdView() {
        if (mAdView != null || !GoogleMobileAdsConsentManager(activity).canRequestAds) {
            return
        }
        val adView = AdView(activity)
        adView.adSize = AdSize.MEDIUM_RECTANGLE
        adView.adUnitId = activity.getString(R.string.banner_ad_top50_tag)

        val adRequest: AdRequest = AdRequest.Builder()
            .setContentUrl("https://www.app.example/")
            .build()

        adView.loadAd(adRequest)

        // Both outcomes rebind the banner slot; on failure mAdView stays null, so bind hides the
        // row.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                mAdView = adView
                notifyItemChanged(BANNER_POSITION)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                notifyItemChanged(BANNER_POSITION)
            }
        }
    }

    /**
     * Example: five items become three rows, the banner, then the remaining two rows; a list of
     * three or fewer items gets no banner and triggers no ad request.
     */
    fun addBannerAndSubmitList(list: List<Top50Item>) {
        adapterScope.launch {
            val items = list.map { DataItem.Top50(it) }.toMutableList<DataItem>()

            if (items.size > BANNER_POSITION) {
                items.add(BANNER_POSITION, DataItem.Banner)
            }

            // The list is built off the main thread, but submitList and createAdView touch adapter
            // state and views, so they run on the main thread.
            withContext(Dispatchers.Main) {
                submitList(items)

                if (items.contains(DataItem.Banner)) {
                    createAdView()
                }
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types come from getItemViewType; any other value throws.
        return when (viewType) {
            ITEM_VIEW_TYPE_BANNER -> BannerViewHolder(
                inflater.inflate(
                    R.layout.top50_ad_holder,
                    parent,
                    false
                )
            )
            ITEM_VIEW_TYPE_ITEM -> Top50ViewHolder(
                inflater.inflate(
                    R.layout.top50_row,
                    parent,
                    false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A Top50ViewHolder's position holds a DataItem.Top50 because getItemViewType chose that
        // holder from the same item, which makes the cast hold.
        when (holder) {
            is Top50ViewHolder -> {
                val top50 = getItem(position) as DataItem.Top50
                holder.bind(top50.top50)
            }
            is BannerViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DataItem.Banner -> ITEM_VIEW_TYPE_BANNER
        is DataItem.Top50 -> ITEM_VIEW_TYPE_ITEM
    }

    internal inner class BannerViewHolder(itemView: View) : ViewHolder(itemView) {
        private val bannerHolder: LinearLayout = itemView.findViewById(R.id.bannerHolder)

        fun bind() {
            bannerHolder.visibility = if (mAdView != null) View.VISIBLE else View.GONE

            mAdView?.let {
                // A View can have only one parent, so the AdView is detached from whichever holder
                // showed it before and added here; this lets a recycled or new holder take it
                // over.
                bannerHolder.removeAllViews()
                // setPadding takes pixels, so this spacing is 16 px rather than 16 dp.
                bannerHolder.setPadding(0, 16, 0, 16)

                (it.parent as LinearLayout?)?.removeAllViews()

                bannerHolder.addView(it)
            }
        }
    }

    internal inner class Top50ViewHolder(itemView: View) : ViewHolder(itemView) {

        private val rank: TextView = itemView.findViewById(R.id.position)
        private val oord: TextView = itemView.findViewById(R.id.oord)
        private val refresh: TextView = itemView.findViewById(R.id.refresh)
        private val snowheight1: TextView = itemView.findViewById(R.id.snowheight1)
        private val snowheight2: TextView = itemView.findViewById(R.id.snowheight2)
        private val dateview: TextView = itemView.findViewById(R.id.dateview)

        init {
            refresh.typeface =
                Typefaces.get(itemView.context, "fonts/fontawesome-webfont.ttf")

            // The position is read at click time rather than bind time, so a moved row reports its
            // current item; NO_POSITION, meaning a row being removed or not yet laid out, is
            // ignored.
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(
                        (getItem(position) as DataItem.Top50).top50.dorpen_id().toInt()
                    )
                }
            }
        }

        /**
         * Bind data to the views in the holder.
         */
        fun bind(item: Top50Item) {
            rank.text = java.lang.String.valueOf(
                item.positie()
            )
            oord.text = item.dorp()
            snowheight1.text = java.lang.String.valueOf(
                item.sneeuw_berg()
            )
            snowheight2.text = java.lang.String.valueOf(
                item.sneeuw_dal()
            )

            // Turns the stored measurement timestamp into display text; a ParseException leaves
            // the date empty and logs the error.
            try {
                val simpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                )

                // A null parse result falls back to the current time.
                val dateFinal = simpleDateFormat
                    .parse(
                        item.sneeuw_meetdatum()
                    ) ?: Date()

                val today = itemView.context.getString(R.string.today)
                val yesterday = itemView.context.getString(R.string.yesterday)
                val dayBeforeYesterday =
                    itemView.context.getString(R.string.day_before_yesterday)

                // cal steps back one day at a time, so the three dates are now, the same time
                // yesterday and the same time the day before; only their day part matters once
                // formatted.
                val cal = Calendar.getInstance()
                val todayDate = cal.time
                cal.add(Calendar.DATE, -1)
                val yesterdayDate = cal.time
                cal.add(Calendar.DATE, -1)
                val dayBeforeYesterdayDate = cal.time
                val formatter = SimpleDateFormat(
                    itemView.context.getString(R.string.date_ddmmyyyy),
                    Locale.getDefault()
                )

                // dateStr uses the date-and-time pattern, and its first 10 characters are compared
                // with the date-only pattern of each reference day.
                val dateStr = SimpleDateFormat(
                    itemView.context.getString(R.string.date_ddmmyyyyHHMM),
                    Locale.getDefault()
                )
                    .format(dateFinal)
                var result = dateStr

                // Only compare the first 10 characters so we don't care about the time of the day.
                if (result.substring(0, 10) == formatter.format(todayDate)) {
                    // On a match the date part is swapped for the label and the time part stays,
                    // so a reading from today shows the today string followed by its time.
                    result = result.replace(formatter.format(todayDate), today)
                }
                if (result.substring(0, 10) == formatter.format(yesterdayDate)) {
                    result = result.replace(formatter.format(yesterdayDate), yesterday)
                }
                if (result.substring(0, 10) == formatter.format(dayBeforeYesterdayDate)) {
                    result = result.replace(formatter.format(dayBeforeYesterdayDate), dayBeforeYesterday)
                }

                dateview.text = result
            } catch (e: ParseException) {
                dateview.text = ""
                Timber.e(e, "Failed parsing top50 item")
            }
        }
    }

    companion object {
        /**
         * Rows count as the same item when their id matches, so a row whose contents change is
         * updated in place rather than removed and reinserted; contents are compared by equality.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DataItem> =
            object : DiffUtil.ItemCallback<DataItem>() {
                override fun areItemsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
                    return oldItem.id == newItem.id
                }

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
                    return oldItem == newItem
                }
            }
    }
}

/**
 * View type codes shared by getItemViewType and onCreateViewHolder.
 */
private const val ITEM_VIEW_TYPE_BANNER = 0
private const val ITEM_VIEW_TYPE_ITEM = 1

/**
 * The position in the list of items where the ad banner will be placed.
 */
private const val BANNER_POSITION = 3
