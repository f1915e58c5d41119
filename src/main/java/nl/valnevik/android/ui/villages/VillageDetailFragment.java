/*
 * Shows the detail screen for one village: snow heights, pistes, lifts, a weather icon, a relative
 * measurement date, live updates and banner ads, and routes its buttons to the hosting activity.
 * onCreate builds a VillageDetailPresenter from local and remote repositories and attaches this
 * fragment as its view. onCreateView inflates the layout and finds the views, and onResume asks
 * the presenter to load data, which comes back through showVillage, showLiveUpdates and
 * showLoading. The mOnHomePager flag, set when the container is the pager, skips the share intent,
 * title, banner setup, options menu and live updates. Loading state passes through a
 * BehaviorSubject into the swipe-refresh spinner, subscribed in onResume and unsubscribed in
 * onPause.
 */
package nl.valnevik.android.ui.villages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.interfaces.VillagePhotoSelectedListener;
import nl.valnevik.android.ui.liveupdates.LiveUpdatesAdapter;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.LogUtils;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.utilities.Typefaces;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.android.views.SeparatorDecoration;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the contract's View so the presenter can push data into it, and View.OnClickListener
 * so a single onClick serves most buttons; onAttach requires the host context to implement both
 * OnButtonPressedListener and VillagePhotoSelectedListener.
 */
public class VillageDetailFragment extends Fragment implements
        VillageDetailContract.View,
        View.OnClickListener {

  /**
   * Also used as the Volley request tag, so the token callbacks can cancel every request this
   * fragment queued.
   */
  private static final String TAG = LogUtils.makeLogTag(VillageDetailFragment.class);
  /**
   * Shared by all instances and used only in showVillage to parse sneeuw_meetdatum in the default
   * locale and time zone.
   */
  private static final SimpleDateFormat
      mDatabaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private AlertDialog mDialog = null;
  /**
   * Set in onCreateView before preloadViews runs, so it is still false while onCreate builds the
   * presenter; later read by preloadViews, onResume, showVillage and onActivityCreated.
   */
  private boolean mOnHomePager = false;
  private View mVillageDetailView;
  private Preferences mPreferences;
  private ImageView mWeatherImage;
  private TextView mVillage;
  private TextView mVillageHeight;
  private TextView mPisteQuality;
  private TextView mPisteDetail;
  private TextView mLiftDetail;
  private TextView mSnowDetail;
  private TextView mSnowDetailValley;
  private TextView mDetailLastSnow;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private TextView mSnowHeight1;
  private TextView mSnowHeight2;
  private TextView mDateView;
  private LinearLayout mAdHolder;
  private AdView mAdView;
  private FrameLayout mAdWrapper;
  private Button mWebCamsBtn;
  private Button mForeCastBtn;
  private Button mDeleteBtn;
  private Button mOffersBtn;
  private Button mMapsBtn;
  private Button mReviewBtn;
  private AppCompatButton mMoreLiveUpdatesBtn;
  private AppCompatButton mAddUpdatesBtn;
  private TextView mLast24h;
  /**
   * Read from the "id" argument in both onCreate and onCreateView; getInt yields 0 when the key is
   * absent.
   */
  private int mVillageId;
  private OnButtonPressedListener mOnButtonPressedListener;
  private LiveUpdatesAdapter mLiveUpdatesAdapter;
  private RecyclerView mLiveUpdatesRecyclerView;
  private View mUpdatesWrapper;
  private VillagePhotoSelectedListener mItemSelectedCallback;
  private View mNoUpdatesText;
  /**
   * Carries the latest loading state from showLoading; as a BehaviorSubject it replays its last
   * value to each new subscriber, so a state posted while paused still reaches the spinner on the
   * next onResume.
   */
  private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
  /**
   * Holds the spinner subscription so onPause can drop it together with any others added.
   */
  private final CompositeSubscription mSubscriptions = new CompositeSubscription();
  private VillageDetailPresenter mPresenter;
  /**
   * Built by makeShareIntent once a village arrives; it stays null until then, and in that case
   * the share menu item does nothing.
   */
  private Intent mShareIntent = null;
  private ShareActionProvider mShareActionProvider;
  /**
   * Both captured in showVillage; onClick opens the offer link only when both are set.
   */
  private String mOfferUrl;
  private String mVillageName;
  private View mHeader;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must not be null here, so the fragment has to be created with an arguments
    // bundle.
    mVillageId = getArguments().getInt("id");
    // The presenter is built in onCreate rather than onCreateView so it lives as long as the
    // fragment, and it is detached only in onDestroy.
    createPresenter();
  }

  private void createPresenter() {
    // One ApiService and one PreferencesRepository are shared by the remote sources of both
    // repositories.
    ApiService apiService = ApiUtil.createService(ApiService.class,
        "https://api.skiapp.example/v1.6/", requireActivity().getApplication());
    PreferencesRepository preferencesRepository = new PreferencesRepository(requireActivity().getApplication());
    // Each repository pairs a database-backed local source with an API-backed remote source, both
    // obtained through getInstance.
    VillagesRepository villagesRepository = VillagesRepository.getInstance(
        VillagesLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication())),
        VillagesRemoteDataSource.getInstance(
            apiService,
            preferencesRepository
        )
    );
    LiveUpdatesRepository liveUpdatesRepository = LiveUpdatesRepository.getInstance(
        LiveUpdatesLocalDataSource.getInstance(DbModule.provideDatabase(
            requireActivity().getApplication())),
        LiveUpdatesRemoteDataSource.getInstance(
            apiService,
            preferencesRepository
        ),
        requireActivity().getApplicationContext()
    );
    // The view is attached before any views exist; no data is requested until onResume, after
    // preloadViews has found them.
    mPresenter = new VillageDetailPresenter(preferencesRepository, villagesRepository, liveUpdatesRepository, mVillageId);
    mPresenter.attachView(this);
    // Created here so preloadViews can attach it; it starts from the stored photos-only
    // preference, and the false first argument is passed as it stands.
    mLiveUpdatesAdapter = new LiveUpdatesAdapter(false, preferencesRepository.getShowOnlyLiveUpdatesWithPhotos(),
        requireActivity());
    // Stable ids are set before the adapter is given to the RecyclerView, which RecyclerView
    // requires once an adapter has observers.
    mLiveUpdatesAdapter.setHasStableIds(true);
  }

  /**
   * Looks up every view used later from the inflated layout; it needs mVillageDetailView inflated
   * and mOnHomePager already set.
   */
  private void preloadViews() {
    mHeader = mVillageDetailView.findViewById(R.id.favorites_row);

    TableLayout detailsTable = mVillageDetailView.findViewById(R.id.details);
    mAdHolder = mVillageDetailView.findViewById(R.id.adHolder);
    // Outside the pager the ad holder starts visible; setupBanners may hide it again when ads
    // cannot be requested or fail to load.
    if (!mOnHomePager) {
      mAdHolder.setVisibility(View.VISIBLE);
    }

    mWebCamsBtn = mVillageDetailView.findViewById(R.id.webcamsbtn);
    mForeCastBtn = mVillageDetailView.findViewById(R.id.forecastbtn);
    mMoreLiveUpdatesBtn = mVillageDetailView.findViewById(R.id.liveUpdatesBtn);
    mDeleteBtn = mVillageDetailView.findViewById(R.id.deletebtn);
    mOffersBtn = mVillageDetailView.findViewById(R.id.offersbtn);
    mMapsBtn = mVillageDetailView.findViewById(R.id.mapsbtn);
    mReviewBtn = mVillageDetailView.findViewById(R.id.reviewbtn);
    mVillage = mVillageDetailView.findViewById(R.id.oord);
    mWeatherImage = mVillageDetailView.findViewById(R.id.weatherimg);
    mSnowHeight1 = mVillageDetailView.findViewById(R.id.snowheight1);
    mSnowHeight2 = mVillageDetailView.findViewById(R.id.snowheight2);
    mDateView = mVillageDetailView.findViewById(R.id.dateview);

    // Both add-update controls, like the menu item, go through addLiveUpdate.
    mVillageDetailView.findViewById(R.id.addUpdateBtn).setOnClickListener(v -> {
      addLiveUpdate();
    });

    mAddUpdatesBtn = mVillageDetailView.findViewById(R.id.addLiveUpdatesBtn);
    mAddUpdatesBtn.setOnClickListener(v -> {
      addLiveUpdate();
    });
    mLast24h = mVillageDetailView.findViewById(R.id.detail_last_24h);
    TextView refreshItemText = mVillageDetailView.findViewById(R.id.refresh);
    // The refresh label is drawn with the icon font loaded from assets.
    refreshItemText.setTypeface(Typefaces.get(requireActivity(), "fonts/fontawesome-webfont.ttf"));

    mVillageHeight = mVillageDetailView.findViewById(R.id.village_height);
    // The detail rows are looked up inside the details table rather than the whole layout.
    mPisteQuality = detailsTable.findViewById(R.id.detail_quality);
    mPisteDetail = detailsTable.findViewById(R.id.detail_pistes);
    mLiftDetail = detailsTable.findViewById(R.id.detail_lifts);
    mSnowDetail = detailsTable.findViewById(R.id.detail_snow_quality);
    mSnowDetailValley = detailsTable.findViewById(R.id.detail_valley);
    mDetailLastSnow = detailsTable.findViewById(R.id.detail_last_snow);

    mUpdatesWrapper = mVillageDetailView.findViewById(R.id.liveUpdatesWrapper);
    mLiveUpdatesRecyclerView = mVillageDetailView.findViewById(R.id.liveUpdates);
    mLiveUpdatesRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    //add separator
    mLiveUpdatesRecyclerView.addItemDecoration(
        new SeparatorDecoration(ContextCompat.getColor(requireContext(), R.color.live_updates_divider_color), 30f));
    // Nested scrolling is turned off so the list moves with the enclosing scroll instead of
    // scrolling on its own.
    mLiveUpdatesRecyclerView.setNestedScrollingEnabled(false);
    mLiveUpdatesRecyclerView.setAdapter(mLiveUpdatesAdapter);
    mNoUpdatesText = mVillageDetailView.findViewById(R.id.no_updates);
  }

  /**
   * Notifies the host with the addLiveUpdatesBtn id, whichever control was used, then opens
   * PostUpdateActivity with the village id and the UPDATE type.
   */
  private void addLiveUpdate() {
    mOnButtonPressedListener.onVillageDetailButtonPressed(R.id.addLiveUpdatesBtn, mVillageId);
    Intent intent = new Intent();
    intent.setClass(requireContext(), PostUpdateActivity.class);
    intent.putExtra("id", mVillageId);
    intent.putExtra("updateType", PostUpdateActivity.Type.UPDATE);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Passes !mOnHomePager as the second argument, so pager pages and standalone screens load
    // differently.
    mPresenter.loadVillage(mVillageId, !mOnHomePager);
    // observeOn moves each value to the main thread, so setRefreshing runs on the UI thread
    // whatever thread showLoading is called from.
    mSubscriptions.add(mIsRefreshing
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(isRefreshing -> mSwipeRefreshLayout.setRefreshing(isRefreshing)));
    if (!mOnHomePager) {
      mPresenter.loadLiveUpdates();
      mUpdatesWrapper.setVisibility(View.VISIBLE);

      // Set on every resume and removed in onPause, so the adapter holds no listener while the
      // fragment is paused.
      mLiveUpdatesAdapter.setOnItemClickListener(new LiveUpdatesAdapter.ClickListener() {
        @Override
        public void onUpdateSelected(int updateId, int villageId) {
          mItemSelectedCallback.onVillagePhotoSelected(updateId, villageId);
        }

        @Override
        public void onLikeClicked(int updateId, boolean liked, int likeCount) {
          // Sends the inverted flag as the state wanted next: tapping an already liked update
          // (liked true) asks for false, an unlike.
          mPresenter.likeUpdate(updateId, !liked, likeCount);
        }

        @Override
        public void onPhotoToggle(boolean toggle) {
          mPresenter.toggleShowOnlyPhotos(toggle);
        }
      });
    } else {
      mUpdatesWrapper.setVisibility(View.GONE);
    }

  }

  /**
   * Implemented by the host; it receives the clicked view id and the village id, and the delete id
   * arrives only after the dialog is confirmed.
   */
  public interface OnButtonPressedListener {
    void onVillageDetailButtonPressed(int itemId, int villageId);
  }

  @Override
  public void showVillage(final Village aVillage) {
    // Set again on each showVillage; a pull-to-refresh updates the village with its current
    // favourite state, favorite() equal to 1 meaning true.
    mSwipeRefreshLayout.setOnRefreshListener(() -> {
      boolean isFavorite = aVillage.favorite() == 1;
      mPresenter.updateVillage(mVillageId, isFavorite);
    });
    mOfferUrl = aVillage.offer_intro_link();
    mVillageName = aVillage.oord();
    // Share intent, analytics screen view, action bar title and banners are set up only outside
    // the home pager.
    if (!mOnHomePager) {
      mAdHolder.setVisibility(View.VISIBLE);
      //create share intent once village object is available
      makeShareIntent(aVillage);
      AnalyticsManager.Companion.sendScreenView(
          requireActivity(),
          "Favorieten Detail: " + aVillage.oord());
  
      ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setTitle(aVillage.oord());
      }
      setupBanners(aVillage);
    }
    mHeader = mVillageDetailView.findViewById(R.id.favorites_row);
    mHeader.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));

    // These buttons are only ever made visible, never hidden, so once shown they remain shown on
    // later loads.
    if (aVillage.numwebcams() > 0) {
      mWebCamsBtn.setVisibility(View.VISIBLE);
    }
    if (aVillage.num_weather() > 0) {
      mForeCastBtn.setVisibility(View.VISIBLE);
    }

    String offer_intro = aVillage.offer_intro();
    if (offer_intro != null && !offer_intro.isEmpty()) {
      mOffersBtn.setVisibility(View.VISIBLE);
      mOffersBtn.setText(String.format("%s %s", getString(R.string.tui_btn), aVillage.oord()));
    }

    // The maps button needs a non-null, non-empty value that is not the literal "[]", an empty
    // JSON array.
    String pistekaarten = aVillage.pistekaarten();
    if (pistekaarten != null && !pistekaarten.isEmpty()) {
      if (!"[]".equals(aVillage.pistekaarten())) {
        mMapsBtn.setVisibility(View.VISIBLE);
      }
    }

    mVillage.setText(aVillage.oord());

    Resources resources = getResources();

    // The icon name is looked up as a drawable; getIdentifier returns 0 when no drawable has that
    // name.
    String weatherIconFileName = getImageForTimeOfDay(aVillage);
    if (weatherIconFileName != null) {
      int resourceId = resources.getIdentifier(weatherIconFileName,
          "drawable", requireActivity().getPackageName());
      mWeatherImage.setImageResource(resourceId);
    }

    mSnowHeight1.setText(aVillage.sneeuw_berg());
    mSnowHeight2.setText(aVillage.sneeuw_dal());
    // A value of "-" means no figure and is shown bare; any other value gets the cm text appended,
    // so "15" becomes "15" followed by the cm label.
    if ("-".equals(aVillage.sneeuw_laatste24u())) {
      mLast24h.setText(aVillage.sneeuw_laatste24u());
    } else {
      mLast24h.setText(String.format(Locale.getDefault(), "%s %s", aVillage.sneeuw_laatste24u(),
          getResources().getText(R.string.txt_cm)));
    }

    String datetime;
    // A null date becomes an empty string, which makes the parse below throw ParseException, so
    // the date view keeps its previous text.
    if (aVillage.sneeuw_meetdatum() != null) {
      datetime = aVillage.sneeuw_meetdatum();
    } else {
      datetime = "";
    }
    Date date;

    try {
      date = mDatabaseDateFormat.parse(datetime);

      final String today = getString(R.string.today);
      final String yesterday = getString(R.string.yesterday);
      final String daybeforeyesterday = getString(R.string.day_before_yesterday);

      // The calendar is stepped back one day at a time, giving now, yesterday and the day before
      // for comparison.
      Calendar c = Calendar.getInstance();
      Date todayDate = c.getTime();
      c.add(Calendar.DATE, -1);
      Date yesterdayDate = c.getTime();
      c.add(Calendar.DATE, -1);
      Date dayBeforeYesterdayDate = c.getTime();

      SimpleDateFormat dateFormatter =
          new SimpleDateFormat(getString(R.string.date_ddmmyyyy), Locale.getDefault());
      SimpleDateFormat dateTimeFormatter =
          new SimpleDateFormat(getString(R.string.date_ddmmyyyyHHMM), Locale.getDefault());

      // Assumes the date-time pattern starts with the same ten-character date as date_ddmmyyyy;
      // when those ten characters match today, that prefix is replaced by the today string and the
      // time is kept, and the later checks then no longer match a date prefix.
      datetime = dateTimeFormatter.format(date);
      if (datetime.substring(0, 10).equals(dateFormatter.format(todayDate))) {
        datetime = datetime.replace(dateFormatter.format(todayDate), today);
      }
      if (datetime.substring(0, 10).equals(dateFormatter.format(yesterdayDate))) {
        datetime = datetime.replace(dateFormatter.format(yesterdayDate), yesterday);
      }
      if (datetime.substring(0, 10).equals(dateFormatter.format(dayBeforeYesterdayDate))) {
        datetime = datetime.replace(dateFormatter.format(dayBeforeYesterdayDate), daybeforeyesterday);
      }
      mDateView.setText(String.format(Locale.getDefault(), "%s %s", datetime, getString(R.string.hour)));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Shown as bottom and top height, for example height 1200 and heighttop 2400 give "1200m -
    // 2400m"; with no height a single dash is shown.
    if (aVillage.height() != null) {
      mVillageHeight.setText(
          String.format("%sm - %sm", aVillage.height(), aVillage.heighttop()));
    } else {
      mVillageHeight.setText("-");
    }
    mPisteQuality.setText(aVillage.piste_kwaliteit());

    // pistes_km_open of "1" marks pistes_open as a length, so "85" becomes "85 km"; any other
    // number shows pistes_open unchanged, and a non-numeric value makes parseInt throw
    // NumberFormatException.
    int km_open = 0;
    if (aVillage.pistes_km_open() != null) {
      km_open = Integer.parseInt(aVillage.pistes_km_open());
    }
    if (km_open == 1) {
      mPisteDetail.setText(String.format("%s km", aVillage.pistes_open()));
    } else {
      mPisteDetail.setText(aVillage.pistes_open());
    }

    mLiftDetail.setText(aVillage.liften_open());
    mSnowDetail.setText(aVillage.sneeuw_kwaliteit());
    mSnowDetailValley.setText(aVillage.dalafdaling());
    String lastSnowFall = aVillage.laatste_sneeuwval();
    // laatste_sneeuwval is read as dd-MM-yyyy and rewritten in the localized date pattern; text
    // that does not parse, such as a dash, is shown as it came.
    SimpleDateFormat baseFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    SimpleDateFormat dateFormatter =
        new SimpleDateFormat(getString(R.string.date_ddmmyyyy), Locale.getDefault());
    try {
      lastSnowFall = dateFormatter.format(baseFormatter.parse(lastSnowFall));
    } catch (ParseException e) {
      //don't change value
    }
    mDetailLastSnow.setText(lastSnowFall);
  }

  /**
   * Runs only when the consent manager allows ad requests; it chooses two ad unit ids from the
   * village country after ucFirst, one for the live updates adapter with four country-specific
   * cases and one for the medium rectangle banner with nine.
   */
  private void setupBanners(Village village) {
    GoogleMobileAdsConsentManager googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(
        requireActivity());
    if (googleMobileAdsConsentManager.getCanRequestAds()) {
      String country = village.land();
      //determine live updates banner
      String banner_id;
      if (getString(R.string.country_de).equals(CommonUtilities.ucFirst(country))) {
        banner_id = getString(R.string.banner_ad_live_updates_specific_de);
      } else if (getString(R.string.country_fr).equals(CommonUtilities.ucFirst(country))) {
        banner_id = getString(R.string.banner_ad_live_updates_specific_fr);
      } else if (getString(R.string.country_au).equals(CommonUtilities.ucFirst(country))) {
        banner_id = getString(R.string.banner_ad_live_updates_specific_au);
      } else if (getString(R.string.country_ch).equals(CommonUtilities.ucFirst(country))) {
        banner_id = getString(R.string.banner_ad_live_updates_specific_ch);
      } else {
        banner_id = getString(R.string.banner_ad_live_updates_generic);
      }
      mLiveUpdatesAdapter.createAdView(banner_id);
  
      // showVillage can run more than once, so any earlier AdView is destroyed before a new one
      // replaces it.
      if (mAdView != null) {
        mAdView.destroy();
      }
      mAdView = new AdView(requireActivity());
      //determine banner
      String adUnitID;
      if (getString(R.string.country_de).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_de);
      } else if (getString(R.string.country_fr).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_fr);
      } else if (getString(R.string.country_au).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_au);
      } else if (getString(R.string.country_ch).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_ch);
      } else if (getString(R.string.country_it).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_it);
      } else if (getString(R.string.country_no).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_no);
      } else if (getString(R.string.country_cz).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_cz);
      } else if (getString(R.string.country_es).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_es);
      } else if (getString(R.string.country_se).equals(CommonUtilities.ucFirst(country))) {
        adUnitID = getString(R.string.banner_ad_country_se);
      } else {
        adUnitID = getString(R.string.banner_ad_country_generic);
      }
      mAdView.setAdUnitId(adUnitID);
      mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
      // The content URL carries the village id so the request describes this village's page.
      AdRequest.Builder adRequestBuilder =
          new AdRequest.Builder().setContentUrl(String.format(Locale.getDefault(), "https://skiapp.example/d/%d",
              mVillageId));
      // The holder's visibility follows the load result: hidden on failure, shown once an ad has
      // loaded.
      mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
          super.onAdFailedToLoad(error);
          mAdHolder.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          mAdHolder.setVisibility(View.VISIBLE);
        }
      });
  
      mAdView.loadAd(adRequestBuilder.build());
      // The holder is emptied first so it contains only the newest banner view.
      mAdHolder.removeAllViews();
      mAdHolder.addView(mAdView);
    } else {
      // Without permission to request ads the holder is hidden entirely.
      mAdHolder.setVisibility(View.GONE);
    }

  }

  @Override
  public void showLoading(boolean isLoading) {
    // Touches no view; the subscription made in onResume delivers the value to the spinner on the
    // main thread.
    mIsRefreshing.onNext(isLoading);
  }

  /**
   * Picks one of four icon fields by hour, with each slot one hour later while the default time
   * zone is in daylight time: otherwise 7 to 12 morning, 13 to 18 day, 1 to 6 night, the rest
   * evening. For example 15:00 in daylight time is day, and hour 1 in daylight time falls into
   * evening.
   */
  private String getImageForTimeOfDay(final Village village) {
    Calendar calendar = Calendar.getInstance();
    boolean summertime = TimeZone.getDefault().inDaylightTime(calendar.getTime());
    int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);

    String weatherIconFile;

    if (!summertime) {
      if (hour_of_day >= 7 && hour_of_day < 13) {
        weatherIconFile = village.iconfilename_morning();
      } else if (hour_of_day >= 13 && hour_of_day < 19) {
        weatherIconFile = village.iconfilename_day();
      } else if (hour_of_day >= 1 && hour_of_day < 7) {
        weatherIconFile = village.iconfilename_night();
      } else {
        weatherIconFile = village.iconfilename_evening();
      }
    } else {
      if (hour_of_day >= 8 && hour_of_day < 14) {
        weatherIconFile = village.iconfilename_morning();
      } else if (hour_of_day >= 14 && hour_of_day < 20) {
        weatherIconFile = village.iconfilename_day();
      } else if (hour_of_day >= 2 && hour_of_day < 8) {
        weatherIconFile = village.iconfilename_night();
      } else {
        weatherIconFile = village.iconfilename_evening();
      }
    }
    // strip the file extension
    if (weatherIconFile != null) {
      // Drops the last four characters as the file extension, so "sun.png" becomes "sun"; names of
      // four characters or fewer are left unchanged.
      if (weatherIconFile.length() > 4) {
        weatherIconFile = weatherIconFile.substring(0, weatherIconFile.length() - 4);
      }
    }
    return weatherIconFile;
  }

  /**
   * Chooses the share text by mountain snow: "-" uses the no-snow templates with name and id, any
   * other non-null value uses the full templates with valley snow "-" sent as "0", and null leaves
   * mShareIntent untouched.
   */
  private void makeShareIntent(Village aVillage) {
    String mSnowHeight = aVillage.sneeuw_berg();
    String mShareText;
    String mShareHtmlText;

    if (mSnowHeight != null && mSnowHeight.equals("-")) {
      mShareText = String.format(getResources().getString(R.string.village_share_txt_nosnow),
          aVillage.oord(),
          mVillageId);

      mShareHtmlText =
          String.format(getResources().getString(R.string.village_share_txt_nosnow_html),
              aVillage.oord(),
              mVillageId);

      mShareIntent = new ShareCompat.IntentBuilder(requireContext())
          .setText(mShareText)
          .setType("text/plain")
          .setHtmlText(mShareHtmlText)
          .getIntent();
    } else if (mSnowHeight != null) {
      String mSnowDepth = aVillage.sneeuw_dal();
      mShareText = String.format(getResources().getString(R.string.village_share_txt),
          aVillage.oord(),
          aVillage.sneeuw_berg(),
          ("-".equals(mSnowDepth) ? "0" : mSnowDepth),
          mVillageId);

      mShareHtmlText = String.format(getResources().getString(R.string.village_share_txt_html),
          aVillage.oord(),
          aVillage.sneeuw_berg(),
          ("-".equals(mSnowDepth) ? "0" : mSnowDepth),
          mVillageId);

      mShareIntent = new ShareCompat.IntentBuilder(requireContext())
          .setText(mShareText)
          .setType("text/plain")
          .setHtmlText(mShareHtmlText)
          .getIntent();
    }
  }

  private void setShareIntent() {
    if (mShareIntent != null && mShareActionProvider != null) {
      mShareActionProvider.setShareIntent(mShareIntent);
    }
  }

  /**
   * Delete asks for confirmation first, and offers opens the stored link in a Custom Tab tinted
   * with the brand colour; every other button, such as webcams, forecast, maps, review or more
   * updates, is forwarded to the host with its view id.
   */
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.deletebtn) {
      showDeleteDialog();
    } else if (view.getId() == R.id.offersbtn) {
      if (mOfferUrl != null && mVillageName != null) {
        AnalyticsManager.Companion.sendEvent("link_TUI_dorp", "visit", mVillageName, 0L);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.brand_color));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(requireContext(), Uri.parse(mOfferUrl));
      }
    } else {
      mOnButtonPressedListener.onVillageDetailButtonPressed(view.getId(), mVillageId);
    }
  }

  /**
   * The dialog is kept in mDialog so onPause can dismiss it; only OK forwards the delete to the
   * host.
   */
  private void showDeleteDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
    builder.setMessage(R.string.confirm_delete_favorite)
        .setTitle(R.string.confirm_delete_favorite_title);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
          mOnButtonPressedListener.onVillageDetailButtonPressed(R.id.deletebtn, mVillageId);
        }
    );
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
          dialog.dismiss();
        }
    );
    mDialog = builder.create();
    mDialog.show();
  }

  /**
   * Runs before onCreate, so both listeners are set before any button or adapter callback can use
   * them; a host missing either interface fails here with a readable ClassCastException.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      mOnButtonPressedListener = (OnButtonPressedListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement OnButtonPressedListener");
    }
    try {
      mItemSelectedCallback = (VillagePhotoSelectedListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement VillagePhotoSelectedListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Preferences and the Volley queue are set up first because the token fetch below uses both.
    mPreferences = Preferences.getInstance(requireActivity());
    VolleyHelper.init(requireActivity());

    mVillageDetailView = inflater.inflate(R.layout.village_detail_main, container, false);

    final View villageScroll = mVillageDetailView.findViewById(R.id.village_scroll);
    // Pads only the bottom edge by the system bar inset so the last content can scroll clear of
    // the navigation bar; the insets are returned unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(villageScroll, (v, windowInsets) -> {
      Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
      // apply only the bottom system bar inset as padding
      v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), //ignore top inset
          insets.bottom);

      return windowInsets;
    });

    Button deleteItemBtn = mVillageDetailView.findViewById(R.id.deletebtn);
    deleteItemBtn.setTypeface(Typefaces.get(requireActivity(), "fonts/fontawesome-webfont.ttf"));

    // A container with the pager id marks a home pager page: a small right padding, the delete
    // button shown and mOnHomePager set, all before preloadViews reads the flag.
    if (container != null) {
      if (container.getId() == R.id.pager) {
        mVillageDetailView.setPadding(0, 0, 2, 0);
        deleteItemBtn.setVisibility(View.VISIBLE);
        mOnHomePager = true;
      }
    }
    mVillageId = getArguments().getInt("id");
    preloadViews();

    mWebCamsBtn.setOnClickListener(this);
    mForeCastBtn.setOnClickListener(this);
    mMoreLiveUpdatesBtn.setOnClickListener(this);
    mDeleteBtn.setOnClickListener(this);

    Locale mLocale = getResources().getConfiguration().locale;

    mOffersBtn.setOnClickListener(this);
    mReviewBtn.setOnClickListener(this);

    mMapsBtn.setOnClickListener(this);

    // fetch an api token when none is stored yet
    if (mPreferences.getApiToken() == null) {
      HTTPFunctions.fetchApiToken(TAG, mPreferences, VolleyHelper.getRequestQueue(),
          tokenReceivedListener(),
          errorListener());
    }

    mSwipeRefreshLayout =
        mVillageDetailView.findViewById(R.id.swipeToRefresh);
    return mVillageDetailView;
  }

  /**
   * Stores the token and its valid_until from the "apitoken" object; when the JSON lacks them, all
   * requests tagged with TAG are cancelled instead.
   */
  private Response.Listener<JSONObject> tokenReceivedListener() {
    return response -> {
      try {
        JSONObject mToken = response.getJSONObject("apitoken");
        mPreferences.setApiToken(mToken.getString("valid_until"), mToken.getString("token"));
      } catch (JSONException e) {
        VolleyHelper.getRequestQueue().cancelAll(TAG);
      }
    };
  }

  private Response.ErrorListener errorListener() {
    // The activity is captured now because requireActivity would throw if the callback ran after
    // the fragment was detached.
    final FragmentActivity activity = requireActivity();
    return error -> {
      VolleyHelper.getRequestQueue().cancelAll(TAG);
      // An auth failure logs the user out, shows a toast and clears the database tables
      // asynchronously; other errors only cancel the tagged requests.
      if (error instanceof AuthFailureError) {
        Preferences.getInstance(activity).logOutOnAuthError();
        Toast.makeText(activity, activity.getString(R.string.txt_auth_err),
            Toast.LENGTH_SHORT).show();
        DatabaseHelper.getInstance(activity).clearTablesAsync(null);
      }
    };
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only the standalone screen contributes the add and share menu items; pager pages add no
    // options menu.
    setHasOptionsMenu(!mOnHomePager);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_add) {
      addLiveUpdate();
      return true;
    } else if (item.getItemId() == R.id.menu_item_share) {
      // Share opens a chooser only once makeShareIntent has built an intent, but the item counts
      // as handled either way.
      if (mShareIntent != null) {
        startActivity(Intent.createChooser(mShareIntent, null));
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Dismisses the dialog so it does not outlive the paused screen, and removes the adapter
   * listener and the spinner subscription that onResume added.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (mDialog != null) {
      mDialog.dismiss();
    }
    mLiveUpdatesAdapter.removeClickListener();
    RxUtil.unsubscribe(mSubscriptions);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.village_detail_menu, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void showLiveUpdates(List<Object> data) {
    mAddUpdatesBtn.setVisibility(View.VISIBLE);
    if (data.size() > 0) {
      mMoreLiveUpdatesBtn.setVisibility(View.VISIBLE);
      mLiveUpdatesRecyclerView.setVisibility(View.VISIBLE);
      mNoUpdatesText.setVisibility(View.GONE);
      mLiveUpdatesAdapter.loadData(data);
    } else {
      mMoreLiveUpdatesBtn.setVisibility(View.GONE);
      mLiveUpdatesRecyclerView.setVisibility(View.GONE);
      mNoUpdatesText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The AdView belongs to the view hierarchy, so it is destroyed with it and set to null so
    // setupBanners does not destroy it twice.
    if (mAdView != null) {
      mAdView.destroy();
      mAdView = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaches the presenter here, matching the attach in onCreate, so it stops calling into this
    // fragment.
    mPresenter.detachView();
  }
}
