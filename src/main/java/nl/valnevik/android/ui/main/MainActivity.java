package nl.valnevik.android.ui.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.atomic.AtomicBoolean;

import nl.valnevik.android.LiveUpdatePhotoCommentActivity;
import nl.valnevik.android.NewsDetailActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.VillageChooserActivity;
import nl.valnevik.android.VillageDetailMapsActivity;
import nl.valnevik.android.VillageDetailPhotoActivity;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.android.VillageDetailWebcamActivity;
import nl.valnevik.android.VillageReviewActivity;
import nl.valnevik.android.abstractclasses.AbstractDrawerActivity;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.fragments.FriendDetailFragment;
import nl.valnevik.android.fragments.ProfileEditFragment;
import nl.valnevik.android.fragments.VillageChooserFragment;
import nl.valnevik.android.interfaces.LiveUpdateFavoriteUploadInterface;
import nl.valnevik.android.interfaces.LiveUpdateItemSelectedListener;
import nl.valnevik.android.interfaces.LoginSelectedListener;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.interfaces.VillagePhotoSelectedListener;
import nl.valnevik.android.ui.favorites.FavoritesContract;
import nl.valnevik.android.ui.favorites.FavoritesListFragment;
import nl.valnevik.android.ui.favorites.FavoritesPagerFragment;
import nl.valnevik.android.ui.news.NewsDetailFragment;
import nl.valnevik.android.ui.news.NewsListFragment;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.ui.villages.VillageDetailFragment;
import nl.valnevik.android.ui.villages.VillagePhotoCommentFragment;
import nl.valnevik.android.ui.weathermap.WeatherMapDetailFragment;
import nl.valnevik.android.ui.weathermap.WeathermapDetailActivity;
import nl.valnevik.android.ui.weathermap.WeathermapFragment;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends AbstractDrawerActivity implements FavoritesContract.Callbacks.OnAddVillageSelectedListener,
        FavoritesContract.Callbacks.OnFavoriteSelectedListener,
        VillageChooserFragment.OnVillageSelectedListener,
        WeathermapFragment.OnWeatherMapSelectedListener,
        NewsListFragment.OnNewsItemSelectedListener,
        VillageDetailFragment.OnButtonPressedListener,
        ProfileEditFragment.ProfileUpdatedListener,
        VolleyHelper.TokenHasSettledListener,
        UserSelectedListener,
        LoginSelectedListener,
        LiveUpdateItemSelectedListener,
        LiveUpdateFavoriteUploadInterface,
        VillagePhotoSelectedListener,
        MainContract.View {

    /**
     * Also the Volley request tag, used to cancel pending token pushes in onPause.
     */
    private static final String TAG = "mainActivity";

    FirebaseMessaging fcm;

    /**
     * AdMob consent manager and Mobile Ads SDK initialization check
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Atomic because initializeMobileAdsSdk can be reached from the consent callback as well as
     * from onCreate.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Registration task to register for push notifications
     */
    private registerPushService mRegisterTask;

    /**
     * Preferences wrapper for sending push notification token later after retrieval
     */
    private Preferences mPreferences;


    /**
     * Global id of the recently added village. Used to add the newly added village
     * once the favorites are loaded.
     */
    private int mAddedVillageId = -1;

    private boolean mIntentUriHandled = false;

    /**
     * Presenter
     */
    private MainActivityPresenter mPresenter;

    /**
     * Keeps track if a push notification token was fetched while the api token was volatile,
     * so it can be sent later when the api token has settled.
     */
    private boolean mShouldPushFCMToken;

    /**
     * bottom navigation bar
     */
    private BottomNavigationView bottomNav;


    /**
     *  Android 13 and higher runtime permission
     **/
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {

            }
    );

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            // DRAWER_FAVORITES is used when the extras have no "menuItem" key, the same default as
            // onCreate.
            final int menuItem = intent.getExtras().getInt("menuItem", DRAWER_FAVORITES);
            // forget about it as soon as we have the info to avoid problems with onResume for example
            getIntent().removeExtra("menuItem");


            selectItem(menuItem);

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        /** Enable edge-to-edge */
        WindowCompat.enableEdgeToEdge(getWindow());

        //Init preferences
        mPreferences = Preferences.getInstance(this);

        //Init presenter
        createPresenter();

        /** Check AdMob consent and show consent pop up if necessary **/
        this.googleMobileAdsConsentManager =
                new GoogleMobileAdsConsentManager(this);
        checkConsent();

        // init volley instance
        VolleyHelper.init(this);

        // We use our own channel for notifications
        createNotificationChannel();

        // check app version, because when we have an update to the app, some Strings in
        // shared prefs might change (like last_favorite_change_date). So as long as local DB doesn't
        // yet need migrating, clear these.

        int mAppVersion = mPreferences.getSharedPreferences().getInt("app_version", Integer.MIN_VALUE);
        int currentAppVersion = getAppVersion(this);

        if (currentAppVersion != mAppVersion) {
            // clear stuff from prefs
            mPreferences.getSharedPreferences().edit().putString("last_favorite_change_date", "0").apply();
        }


        if (bundle == null) {
            mCurrentMenuItem = DRAWER_FAVORITES;
        } else {
            mCurrentMenuItem = bundle.getInt("currentMenuItem");
            mIntentUriHandled = bundle.getBoolean("handledIntent");
        }

        fcm = FirebaseMessaging.getInstance();

        bottomNav = findViewById(R.id.bottomNavigation);

        /** Check if we came from a notification, and in which case we should show fragment 'menuItem'
         */

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A notification's "menuItem" extra overrides both the default (DRAWER_FAVORITES) and
            // the restored item.
            mCurrentMenuItem = extras.getInt("menuItem", mCurrentMenuItem);
            // forget about it as soon as we have the info to avoid problems with onResume for example
            getIntent().removeExtra("menuItem");
        }

        // if intent was a deep link, handle accordingly
        Uri data = getIntent().getData();
        if (data != null) {
            // mIntentUriHandled comes back from the saved state, so a recreated instance does not
            // map the same getIntent() data again. The item is selected below.
            if (!mIntentUriHandled) {
                mCurrentMenuItem = getMenuFromIntentPath(data.getHost());
            }
        }

        // Only fresh starts select here; after recreation mCurrentMenuItem comes from the saved
        // bundle.
        if (bundle == null) {
            selectItem(mCurrentMenuItem);
        }

    }

    private void checkConsent() {
        googleMobileAdsConsentManager.gatherConsent(
                error -> {
                    // Runs inside the consent callback, so the notification explainer dialog is
                    // only considered after consent gathering has finished, whatever its outcome.
                    checkNotificationPermission();

                    if (error != null) {
                        // Consent not obtained in current session.
                        Timber.w("%s: %s", error.getErrorCode(), error.getMessage());
                    }

                    if (googleMobileAdsConsentManager.getCanRequestAds()) {
                        initializeMobileAdsSdk();
                    }

                    if (googleMobileAdsConsentManager.isFormAvailable()) {
                        // Regenerate the options menu to include a privacy setting.
                        invalidateOptionsMenu();
                    }
                });

        // Attempt to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.getCanRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet makes this run once per activity instance, even though both the consent
        // callback and the direct check in checkConsent can reach it.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(
                () -> {
                    MobileAds.initialize(this);
                })
                .start();
    }

    private void createPresenter() {

        // Create the repository
        ApiService apiService = ApiUtil.createService(ApiService.class, "https://api.app-service.example/v1.6/", (Application) getApplicationContext());
        PreferencesRepository preferencesRepository = new PreferencesRepository((Application) getApplicationContext());

        // The repository and both data sources are obtained through getInstance, so they are
        // shared with other screens rather than created per activity.
        VillagesRepository villagesRepository = VillagesRepository.getInstance(
                VillagesLocalDataSource.getInstance(DbModule.provideDatabase(getApplication())),
                VillagesRemoteDataSource.getInstance(apiService, preferencesRepository));

        // Create the presenter
        mPresenter = new MainActivityPresenter(villagesRepository, preferencesRepository);

        // Connect the presenter with the view
        mPresenter.attachView(this);

    }

    /**
     * The channel id comes from R.string.notif_channel_01. Creating a channel that already exists
     * does nothing, so calling this on every onCreate is harmless.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(getString(R.string.notif_channel_01), getString(R.string.app_name), importance);

            // Register the channel with the system
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Maps a deep-link host to a menu item. Unknown hosts and a null host keep the current item.
     * "favorites" only switches the bottom tab, "weather" gives DRAWER_NEWS_SIDE, "forecast"
     * DRAWER_EXPECTED and "chats" DRAWER_FAVORITES. Every path marks the intent URI as handled.
     */
    private int getMenuFromIntentPath(@Nullable String path) {
        int menuItem = mCurrentMenuItem;

        // A "login" link without a logged-in user (user id 0) switches to favorites and returns
        // DRAWER_PROFILE. With a user, the current item is kept.
        if ("login".equalsIgnoreCase(path)) {
            // if not logged in, redirect to favorites page.
            if(mPreferences.getUserId() == 0) {
                mIntentUriHandled = true;
                bottomNav.setSelectedItemId(R.id.nav_favorites);
                return DRAWER_PROFILE;
            }
        } else if ("favorites".equalsIgnoreCase(path)) {
            bottomNav.setSelectedItemId(R.id.nav_favorites);
        } else if ("weather".equalsIgnoreCase(path)) {
            bottomNav.setSelectedItemId(R.id.nav_weather);
            menuItem = DRAWER_NEWS_SIDE;
        } else if ("forecast".equalsIgnoreCase(path)) {
            menuItem = DRAWER_EXPECTED;
        } else if ("chats".equalsIgnoreCase(path)) {
            menuItem = DRAWER_FAVORITES;
        }

        mIntentUriHandled = true;
        return menuItem;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume. A user-resolvable problem shows Play Services' dialog with
        // request code 9000, and any other failure finishes the activity. registerToken below
        // still runs in both cases.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            //show an error screen that indicates Google Play Services must be enabled and up-to-date for this app to work
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, status, 9000);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                finish();
            }
        }

        registerToken();
    }

    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Only asked on API 33 and up, and only while notifications are enabled in the app and
            // the user has not yet answered the explainer.
            if (mPresenter.getHasNotificationsEnabled() && !mPresenter.didCheckForNotificationPermission()) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED) {

                    // Marked as requested before the dialog shows. The "checked" flag is set only
                    // from the two buttons, so closing the dialog another way lets it appear again
                    // on a later start.
                    mPresenter.setDidRequestNotificationPermission();

                    new MaterialDialog.Builder(this)
                            .title(R.string.header_notifications)
                            .content(R.string.notifications_explainer)
                            .positiveText(R.string.allow)
                            .negativeText(R.string.cancel)
                            .autoDismiss(true)
                            .onPositive((dialog, which) -> {
                                mPresenter.setDidCheckForNotificationPermission();
                                requestPermissionLauncher.launch(
                                        Manifest.permission.POST_NOTIFICATIONS
                                );
                            })
                            .onNegative((dialog, which) -> {
                                mPresenter.setDidCheckForNotificationPermission();
                                dialog.dismiss();
                            })
                            .show();
                }
            }
        }
    }

    @Override
    protected void loadFavorites() {
        if (mLayout.equals(LayoutType.PHONE)) {
            // Check if fragment exists. Otherwise add it
            Fragment mFavFragment = mFragmentManager.findFragmentByTag("FavFrag");
            if (mFavFragment == null) {
                mFavFragment = new FavoritesListFragment();

                // show the fragment
                mFragmentManager.beginTransaction().replace(R.id.content_frame, mFavFragment, "FavFrag").commit();
                // Runs the replace now so the fragment can be found by tag in the pending-village
                // step below.
                mFragmentManager.executePendingTransactions();
            }
        } else {
            // Check if fragment exists. Otherwise add it
            FavoritesPagerFragment mFavFragment = new FavoritesPagerFragment();
            // The tablet favorites pager hides the extra content frame; onFavoriteSelected makes
            // it visible again.
            findViewById(R.id.extra_content_frame).setVisibility(View.GONE);

            Fragment fragment = mFragmentManager.findFragmentByTag("FavPagFrag");
            if (fragment == null) {
                // show the fragment
                mFragmentManager.beginTransaction().replace(R.id.content_frame, mFavFragment, "FavPagFrag").commit();
                mFragmentManager.executePendingTransactions();
            }
        }

        // Add a pending village, if any
        if (mAddedVillageId != -1) {
            if(mLayout == LayoutType.PHONE) {
                FavoritesListFragment mFavFragment = (FavoritesListFragment) getSupportFragmentManager().findFragmentByTag("FavFrag");

                if (mFavFragment != null) {
                    mFavFragment.addVillage(mAddedVillageId);
                }
            } else {
                FavoritesPagerFragment mFavFragment = (FavoritesPagerFragment) getSupportFragmentManager().findFragmentByTag("FavPagFrag");

                if (mFavFragment != null) {
                    mFavFragment.addVillage(mAddedVillageId);
                }
            }

            // Reset
            mAddedVillageId = -1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CHOOSE_VILLAGE is the request code used in onAddVillageSelected. The id arrives as a
        // long and is narrowed to int; a bundle without "id" yields 0, which passes the -1 checks
        // below.
        if (requestCode == CommonUtilities.CHOOSE_VILLAGE && data != null && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int villageId = (int) (bundle != null ?
                    bundle.getLong("id") : -1);

            if(mLayout == LayoutType.PHONE) {
                FavoritesListFragment mFavFragment = (FavoritesListFragment) getSupportFragmentManager().findFragmentByTag("FavFrag");

                if (mFavFragment != null && villageId != -1) {
                    mFavFragment.addVillage(villageId);
                }
            } else {
                FavoritesPagerFragment mFavFragment = (FavoritesPagerFragment) getSupportFragmentManager().findFragmentByTag("FavPagFrag");

                if (mFavFragment != null && villageId != -1) {
                    mFavFragment.addVillage(villageId);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the registration task and every Volley request tagged with TAG, which includes
        // the FCM token push from pushFCMToken.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
            mRegisterTask = null;
        }
        VolleyHelper.getRequestQueue().cancelAll(TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("currentMenuItem", mCurrentMenuItem);
        outState.putBoolean("handledIntent", true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // DRAWER_FAVORITES is the default menu item, the same as on a fresh start in onCreate.
        mCurrentMenuItem = savedInstanceState.getInt("currentMenuItem", DRAWER_FAVORITES);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onVillageDetailButtonPressed(int itemId, int id) {
        // Remove bookmark
        if (itemId == R.id.deletebtn) {
            // The delete button is handled before the layout check, and only the pager fragment is
            // looked up.
            FavoritesPagerFragment mFavFragment = (FavoritesPagerFragment) mFragmentManager.findFragmentByTag("FavPagFrag");
            if (mFavFragment != null) {
                mFavFragment.removeFavorite(String.valueOf(id));
            }
        } else if (mLayout == LayoutType.TABLET) {
            // If the listener was tablet we need to open in a different activity because
            // the host layout was the vertical dashboard

            Intent intent = new Intent();
            intent.setClass(this, VillageDetailActivity.class);
            intent.putExtra("id", id);
            // Tell fragment which tab should be displayed
            intent.putExtra("btnId", itemId);

            startActivity(intent);
        } else {

            setShouldKeepVillageDetailFragmentVisible(true);


            if (itemId == R.id.forecastbtn) {
                boolean showAdvancedView = false;
                if (mPreferences != null) {
                    showAdvancedView = mPreferences.getSharedPreferences().getBoolean("advanced_view", false);
                }
                Intent intent = new Intent(this, VillageDetailWeatherActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("showAdvancedView", showAdvancedView);
                startActivity(intent);
            } else if (itemId == R.id.webcamsbtn) {
                Intent intent = new Intent(this, VillageDetailWebcamActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (itemId == R.id.liveUpdatesBtn) {
                Intent intent = new Intent(this, VillageDetailPhotoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (itemId == R.id.reviewbtn) {
                Intent intent = new Intent(this, VillageReviewActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("id", id);

                intent.putExtras(bundle);
                startActivity(intent);
            } else if (itemId == R.id.mapsbtn) {

                // The maps screen reads the id under "villageId"; the other detail screens use
                // "id".
                Bundle bundle = new Bundle();
                bundle.putInt("villageId", id);

                Intent intent = new Intent(this, VillageDetailMapsActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
            }

        }
    }

    @Override
    public void onAddVillageSelected() {
        Intent intent = new Intent();
        intent.setClass(this, VillageChooserActivity.class);
        startActivityForResult(intent, CommonUtilities.CHOOSE_VILLAGE); //onActivityResult(...) will be triggered after this. This is where the newly added village is added to the favorites
    }

    @Override
    public void onSearchVillageSelected() {
        Intent intent = new Intent();
        intent.putExtra("search", true);

        intent.setClass(this, VillageChooserActivity.class);
        startActivity(intent);
    }

    @Override
    public void onWeathermapSelected(long id) {
        if (mLayout.equals(LayoutType.PHONE)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("id", (int) id);

            intent.setClass(this, WeathermapDetailActivity.class);
            intent.putExtras(bundle);

            startActivity(intent);
        } else {
            WeatherMapDetailFragment detailFragment = (WeatherMapDetailFragment) mFragmentManager.findFragmentByTag("WeatherDetailFrag");

            if (detailFragment != null) {
                detailFragment.switchMap((int) id);
            } else {
                detailFragment = new WeatherMapDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("id", (int) id);
                detailFragment.setArguments(bundle);

                // Allows state loss so that a selection arriving after onSaveInstanceState still
                // replaces the detail instead of throwing.
                mFragmentManager.beginTransaction().replace(R.id.extra_content_frame, detailFragment, "WeatherDetailFrag").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onNewsItemSelected(int id) {
        if (mLayout.equals(LayoutType.PHONE)) {
            Intent intent = new Intent();
            intent.setClass(this, NewsDetailActivity.class);
            intent.putExtra("id", id);

            startActivity(intent);
        } else {
            NewsDetailFragment detailFragment = NewsDetailFragment.newInstance(id);

            // The friend detail is pushed on the back stack under "FriendsDetailFrag". Popping it
            // inclusively first keeps Back from returning to it once the news detail replaces the
            // frame.
            if (mFragmentManager.findFragmentByTag("FriendsDetailFrag") != null) {
                mFragmentManager.popBackStack("FriendsDetailFrag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            mFragmentManager.beginTransaction().replace(R.id.extra_content_frame, detailFragment, "NewsDetailFrag").commitAllowingStateLoss();
        }
    }

    @Override
    public void onFavoriteSelected(long id) {
        // On tablets the extra frame is shown and emptied before the village detail takes over the
        // main content frame.
        if (mLayout == LayoutType.TABLET) {
            // init extra content frame
            findViewById(R.id.extra_content_frame).setVisibility(View.VISIBLE);
            Fragment fragment = mFragmentManager.findFragmentById(R.id.extra_content_frame);
            // And remove the fragment currently shown there
            if (fragment != null) {
                mFragmentManager.beginTransaction().remove(fragment).commit();
            }
        }

        VillageDetailFragment detailFragment = new VillageDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", (int) id);
        detailFragment.setArguments(bundle);

        // Added to the back stack so Back returns to the favorites list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, detailFragment).addToBackStack(null).commit();

    }

    @Override
    public void onVillageSelected(long id) {
        // Menu item DRAWER_OFFER hands the chosen village to the presenter's offer lookup.
        // Everywhere else it closes the chooser fragment and adds the village to the favorites
        // list.
        if (mCurrentMenuItem == DRAWER_OFFER) {
            mPresenter.getOfferVillage(id);
        } else {
            FavoritesListFragment fragment = (FavoritesListFragment) getSupportFragmentManager().findFragmentByTag("FavFrag");
            VillageChooserFragment chooseFragment = (VillageChooserFragment) getSupportFragmentManager().findFragmentByTag("ChoiceFrag");

            if (chooseFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(chooseFragment).commit();
            }

            if (fragment != null) {
                fragment.addVillage((int) id);
            }
        }
    }

    @Override
    public void onProfileUpdated() {

        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("ProfileDialogFrag");
        if (dialogFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogFragment).commit();
        }

        updateUserInDrawer();
    }

    @Override
    public void onUploadStarted() {
    }

    /**
     * Called by VolleyHelper once a volatile API token has settled. The FCM token is only pushed
     * if a push was deferred while it was volatile.
     */
    @Override
    public void onTokenHasSettled() {
        if (mShouldPushFCMToken) {
            pushFCMToken();
            mShouldPushFCMToken = false;
        }
    }

    @Override
    public void onUserSelected(int userId) {
        // Shown as a dynamic fragment in the extra content frame
        FriendDetailFragment fragment = FriendDetailFragment.newInstance(userId);
        mFragmentManager.beginTransaction().replace(R.id.extra_content_frame, fragment, "FriendsDetailFrag").addToBackStack("FriendsDetailFrag").commit();
    }

    @Override
    public void onLiveUpdateSelected(int photoId, int villageId) {
        if (mLayout.equals(LayoutType.PHONE)) {

            Intent intent = new Intent();
            intent.setClass(this, LiveUpdatePhotoCommentActivity.class);

            intent.putExtra("photoId", photoId);
            intent.putExtra("villageId", villageId);
            intent.putExtra("liveUpdate", true);

            startActivity(intent);
        } else {

            VillagePhotoCommentFragment fragment = VillagePhotoCommentFragment.newInstance(photoId, villageId, true);

            mFragmentManager.beginTransaction().replace(R.id.extra_content_frame, fragment, "liveupdatecommentsfrag").commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginSelected() {
        showTutorial(DRAWER_FAVORITES);
    }

    @Override
    public void onVillagePhotoSelected(int photoId, int villageId) {
        if (mLayout == LayoutType.PHONE) {
            Intent intent = new Intent();
            intent.setClass(this, LiveUpdatePhotoCommentActivity.class);

            intent.putExtra("photoId", photoId);
            intent.putExtra("villageId", villageId);
            intent.putExtra("liveUpdate", false);
            startActivity(intent);

        } else {
            // Keep the village detail fragment visible while the comments are shown
            setShouldKeepVillageDetailFragmentVisible(true);

            VillagePhotoCommentFragment fragment = VillagePhotoCommentFragment.newInstance(photoId, villageId, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.extra_content_frame, fragment, "villagedetailcommentsfrag").addToBackStack("villagedetailcommentsfrag").commit();
        }
    }

    @Override
    public void showApiError() {
        Toast.makeText(this, getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openOfferUrl(String url, String villageName) {
        AnalyticsManager.Companion.sendEvent("link_TUI_pagina", "visit", villageName, 0L);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.brand_color));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * The whole outbound URL is sent as the analytics label, whereas openOfferUrl sends the
     * village name.
     */
    public void openCustomTabs(String url) {
        AnalyticsManager.Companion.sendEvent("outbound_link", "visit", url, 0L);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.brand_color));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Fetches the FCM token when missing or outdated and pushes it to the server
     */
    private class registerPushService extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String regId = mPreferences.fcmRegistrationId();
            SharedPreferences.Editor editor = Preferences.mPreferences.edit();
            int mAppVersion = mPreferences.getSharedPreferences().getInt("app_version", Integer.MIN_VALUE);
            int currentAppVersion = getAppVersion(MainActivity.this);

            if (regId == null || mAppVersion != currentAppVersion) {

                // getToken completes asynchronously, so pushFCMToken below can run with the
                // previously stored registration id. The listener writes the new id and version
                // later.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                    if (token != null) {

                        int appVersion = getAppVersion(MainActivity.this);
                        editor.putString("registration_id", token);
                        editor.putInt("app_version", appVersion);
                        editor.apply();

                        mPreferences.setPushUpdateStatus(false);
                    }
                });
            }
            pushFCMToken();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mRegisterTask = null;
        }
    }


    /**
     * Stores the current FCM token and pushes it to the server
     */

    private void registerToken() {
        // Runs on every onResume. Each new token is written together with the current app version
        // and the push status is reset to false, so pushFCMToken below always tries again after a
        // resume.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            boolean pushUpdateSuccessfull = false;
            if (token != null) {

                Timber.d("FCM TOKEN (activity): %s", token);

                SharedPreferences.Editor editor = Preferences.mPreferences.edit();
                int appVersion = getAppVersion(MainActivity.this);
                editor.putString("registration_id", token);
                editor.putInt("app_version", appVersion);
                editor.apply();

                mPreferences.setPushUpdateStatus(pushUpdateSuccessfull);

                pushFCMToken();
            } else {
                mPreferences.setPushUpdateStatus(pushUpdateSuccessfull);
            }
        });
    }

    private void pushFCMToken() {
        // While the API token is volatile the FCM token is not sent. Instead the push is parked in
        // mShouldPushFCMToken and replayed from onTokenHasSettled, which then clears the flag.
        if (VolleyHelper.mTokenisVolatile) {

            // Register this activity to know when a new token is issued. This way we
            // can make sure the fcm token can be set at the most optimal time possible.
            // The token can become volatile during events like changing the users favs.
            VolleyHelper.registerListener(this);

            mShouldPushFCMToken = true;
            return;
        }

        // The server is only called when the last push did not succeed and both the FCM
        // registration id and the API token exist. With either one null, the push status is left
        // as it was.
        if (!mPreferences.pushUpdateSuccessfull() && mPreferences.fcmRegistrationId() != null && mPreferences.getApiToken() != null) {
            Response.Listener<JSONObject> fcmTokenListener = response -> mPreferences.setPushUpdateStatus(true);

            // A failed token push still counts as stored when Volley reports a ServerError whose
            // status is 202; a missing network response is read as status 0, which counts as not
            // stored. For example, a 202 stores true, while a 500 or a timeout stores false, so
            // the next push attempt sends it again.
            Response.ErrorListener fcmTokenErrorListener = error -> mPreferences.setPushUpdateStatus(error.getClass().toString().contains("ServerError") && (error.networkResponse != null ? error.networkResponse.statusCode : 0) == 202);

            HTTPFunctions.setGCMToken(TAG, mPreferences.getApiToken(), mPreferences.getUUID(), mPreferences.fcmRegistrationId(), VolleyHelper.getRequestQueue(), fcmTokenListener, fcmTokenErrorListener);
        }
    }


    /**
     * The returned version code is the key compared against the stored "app_version" to detect an
     * app update.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Detach the view from the presenter
        mPresenter.detachView();
        super.onDestroy();
    }
}
