/*
 * Base activity for screens with a side navigation drawer and a bottom navigation bar, which
 * routes each choice either to a fragment in the content frames or to a separate activity.
 * onCreate picks a phone or tablet layout and wires the bottom bar, and it refreshes the API token
 * and re-authenticates a stored user through Volley. onPostCreate then builds the drawer rows and
 * the account header, which both need the toolbar set up in onCreate. Drawer clicks run selectItem
 * after a short delay. mCurrentMenuItem, mLayout and the shared-preference values for user id,
 * name and token are shared across these paths. Subclasses must supply loadFavorites and may turn
 * the drawer off through hasNavDrawer.
 */
package nl.valnevik.android.abstractclasses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import nl.valnevik.android.ProfileActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.fragments.CreateProfileDialogFragment;
import nl.valnevik.android.fragments.LoginDialogFragment;
import nl.valnevik.android.fragments.ProfileEditFragment;
import nl.valnevik.android.fragments.VillageChooserFragment;
import nl.valnevik.android.ui.expected.ExpectedSnowActivity;
import nl.valnevik.android.ui.liveupdates.LiveUpdatesActivity;
import nl.valnevik.android.ui.news.NewsListFragment;
import nl.valnevik.android.ui.preferences.SettingsActivity;
import nl.valnevik.android.ui.top50.Top50Activity;
import nl.valnevik.android.ui.weathermap.WeatherMapActivity;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.LogUtils;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also serves as the listener for login success, saved user data, logout, shared-preference
 * changes and the create-profile choice, so those fragments and helpers call back into this
 * activity.
 */
public abstract class AbstractDrawerActivity extends BaseActivity implements
        LoginDialogFragment.OnLoginSuccessfulListener, DatabaseHelper.UserSavedListener,
        ProfileEditFragment.UserLoggedOutListener, SharedPreferences.OnSharedPreferenceChangeListener,
        LoginDialogFragment.OnCreateProfileSelectedListener {

    /**
     * Tags for finding fragments by tag; within this class only PROFILE_DIALOG,
     * NEWSDETAIL_FRAGMENT, NEWS_FRAGMENT, FAVORITES_PAGER_FRAGMENT and OFFER_FRAGMENT are passed
     * to the fragment manager.
     */
    public static final String VILLAGE_REVIEWS = "ExpFrag";
    public static final String PROFILE_DIALOG = "ProfileDialogFrag";
    public static final String FRIENDS_DETAIL_FRAGMENT = "FriendsDetailFrag";
    public static final String FAVORITES_EXTRA_PANE = "FavPaneExtra";
    public static final String REVIEW_EDIT_FRAGMENT = "ReviewEditFrag";
    public static final String NEWSDETAIL_FRAGMENT = "NewsDetailFrag";
    public static final String FAVORITES_PAGER_PANE = "FavPaneTwo";
    public static final String WEATHERDETAIL_FRAGMENT = "WeatherDetailFrag";
    public static final String EXPECTED_SNOW_FRAGMENT = "expSnowFrag";
    public static final String LIVE_UPDATE_FRAGMENT = "liveupdatefrag";
    public static final String LIVE_UPDATE_COMMENTS_FRAGMENT = "liveupdatecommentsfrag";
    public static final String FEED_MESSAGE_FRAGMENT = "FeedMsgFrag";
    public static final String VILLAGE_DETAIL_COMMENTS_FRAGMENT = "villagedetailcommentsfrag";
    protected static final String NEWS_FRAGMENT = "NewsFrag";
    protected static final String CHOOSER_FRAGMENT = "ChoiceFrag";
    protected static final String FAVORITES_FRAGMENT = "FavFrag";
    protected static final String FAVORITES_PAGER_FRAGMENT = "FavPagFrag";
    protected static final String OFFER_FRAGMENT = "OfferFrag";
    /**
     * Drawer ids 0 to 6 double as indexes into NAVDRAWER_TITLE_RES_ID and NAVDRAWER_LAYOUT_ID, so
     * a new item needs an entry at the same position in both arrays; -1 stands for the account
     * header.
     */
    public static final int DRAWER_PROFILE = -1;
    public static final int DRAWER_NEWS_SIDE = 0;
    public static final int DRAWER_EXPECTED = 1;
    public static final int DRAWER_WEATHER = 2;
    public static final int DRAWER_TOP50 = 3;
    public static final int DRAWER_LIVE_UPDATES = 4;
    public static final int DRAWER_OFFER = 5;
    public static final int DRAWER_MORE = 6;
    /**
     * These two lie outside the array range and only serve as mCurrentMenuItem values for the
     * bottom-bar destinations, so their rows would fall back to the default layout.
     */
    public static final int DRAWER_FAVORITES = 80;
    public static final int DRAWER_NEWS = 81;
    private static final String TAG = LogUtils.makeLogTag(AbstractDrawerActivity.class);
    /**
     * Title resource per drawer id, by index: for example DRAWER_TOP50 (3) reads index 3,
     * drawer_item_top50.
     */
    private static final int[] NAVDRAWER_TITLE_RES_ID = new int[]{
            R.string.drawer_item_weather,
            R.string.drawer_item_great_expectations,
            R.string.drawer_item_maps,
            R.string.drawer_item_top50,
            R.string.drawer_item_live_updates,
            R.string.drawer_item_offer,
            R.string.drawer_item_more,
    };
    /**
     * Row layout per drawer id; only index 5 (DRAWER_OFFER) uses its own layout, and
     * formatNavDrawerItem leaves that one unstyled.
     */
    private static final int[] NAVDRAWER_LAYOUT_ID = new int[]{
            R.layout.navdrawer_item,
            R.layout.navdrawer_item,
            R.layout.navdrawer_item,
            R.layout.navdrawer_item,
            R.layout.navdrawer_item,
            R.layout.navdrawer_item_arke,
            R.layout.navdrawer_item,
    };
    /**
     * Negative pseudo-ids for rows that are not destinations; they stay distinct from
     * DRAWER_PROFILE (-1) so isSeparator never matches the account header.
     */
    private static final int NAVDRAWER_ITEM_SEPARATOR = -2;
    private static final int NAVDRAWER_ITEM_HEADER_SOCIAL = -3;
    private static final int NAVDRAWER_ITEM_HEADER_OTHER = -4;
    /**
     * Milliseconds between a drawer click and selectItem, which lets the drawer start closing
     * before the new screen is shown.
     */
    private static final int NAVDRAWER_LAUNCH_DELAY = 250;
    /**
     * Request code matched in onActivityResult to find the tutorial's result.
     */
    private static final int TUTORIAL_RESULT_CODE = 1122;
    public boolean mKeepVillageDetailFragment = false;
    protected LayoutType mLayout;
    protected FragmentManager mFragmentManager;
    protected Preferences mPreferences;
    protected DrawerLayout mDrawerLayout;
    protected ListView mDrawerList;
    /**
     * Starts at -1; it decides which row is highlighted when rows are built and lets a repeated
     * click on the current item only close the drawer.
     */
    protected int mCurrentMenuItem = -1;
    private BottomNavigationView bottomNav;
    private boolean mTutorialShown = false;
    private Handler mHandler;
    /**
     * Runs once when the drawer finishes closing and is then cleared.
     */
    private Runnable mDeferredOnDrawerClosedRunnable;
    /**
     * Menu id handed to LoginDialogFragment.newInstance; it stays 0 until showTutorial sets it.
     */
    private int mMenuToOpenAfterLogin;
    /**
     * Ordered drawer ids; mNavDrawerItemViews holds the view for each id at the same index.
     */
    private final ArrayList<Integer> mNavDrawerItems = new ArrayList<>();
    private View[] mNavDrawerItemViews = null;
    private Toolbar mToolbar;
    private AppBarLayout mAppBar;

    /**
     * Called on activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mFragmentManager = getSupportFragmentManager();
        // Paired with the unregister call in onDestroy, so changes to user_id and
        // hide_social_checkbox reach onSharedPreferenceChanged only while the activity exists.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        mPreferences = Preferences.getInstance(this);
        // The request queue must exist before updateApiToken and updateProfile below enqueue their
        // calls.
        VolleyHelper.init(this);
        // A token is fetched only when none is stored; a stored token is reused here even if it
        // has expired.
        if (mPreferences.getApiToken() == null) {
            updateApiToken();
        }
        // Only the tablet layout contains the extra content frame, so its presence decides mLayout
        // for the life of the activity.
        if (findViewById(R.id.extra_content_frame) != null) {
            mLayout = LayoutType.TABLET;
        } else {
            mLayout = LayoutType.PHONE;
        }
        // Re-authentication runs on a fresh start only, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            updateProfile();
        }

        mAppBar = findViewById(R.id.app_bar);
        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        // Created on the main thread here, so the delayed selectItem calls it posts run on the UI
        // thread.
        mHandler = new Handler();


        bottomNav = findViewById(R.id.bottomNavigation);
        // A null tint keeps the icons' own colours, because toggleActiveNavIcon swaps between
        // active and inactive drawables itself.
        bottomNav.setItemIconTintList(null);
        // Each selection swaps the icons, resets the bar colours to the brand colours, empties the
        // back stack and shows the destination; returning true lets the bar mark the item as
        // selected.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            toggleActiveNavIcon(item);
            setToolBarBackGroundColor(ContextCompat.getColor(this, R.color.brand_color), ContextCompat.getColor(this, R.color.brand_color_darker));
            switch (item.getItemId()) {
                case R.id.nav_favorites:

                    if (!isFinishing()) {
                        // Pops synchronously until the stack is empty, so the new destination does
                        // not sit on top of detail screens left from the previous tab.
                        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    } else {
                        // When the activity is finishing, the back stack is left as is and only
                        // the keep-detail flag is cleared.
                        setShouldKeepVillageDetailFragmentVisible(false);
                    }
                    showFavorites();
                    break;
                case R.id.nav_weather:

                    if (!isFinishing()) {
                        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                    showNews();
                    break;
                case R.id.nav_tui:
                    if (!isFinishing()) {
                        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                    // Overrides the brand colours set just above with the offer colours for this
                    // tab only.
                    setToolBarBackGroundColor(ContextCompat.getColor(this, R.color.color_background_offer), ContextCompat.getColor(this, R.color.color_background_offer_dark));
                    showSponsor();
                    break;
            }
            return true;
        });
    }

    protected void setShouldKeepVillageDetailFragmentVisible(boolean result){
        mKeepVillageDetailFragment = result;
    }

    /**
     * Walks every item in the bottom menu and gives the selected one its active icon and all
     * others their plain icon; items other than favorites and weather, such as nav_tui, keep their
     * icon.
     */
    private void toggleActiveNavIcon(MenuItem item) {
        int size = bottomNav.getMenu().size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = bottomNav.getMenu().getItem(i);
            switch (menuItem.getItemId()) {
                case R.id.nav_favorites:
                    if (menuItem.equals(item)) {
                        menuItem.setIcon(R.drawable.ic_bottom_nav_fav_active);
                    } else {
                        menuItem.setIcon(R.drawable.ic_bottom_nav_fav);
                    }
                    break;
                case R.id.nav_weather:
                    if (menuItem.equals(item)) {
                        menuItem.setIcon(R.drawable.ic_bottom_nav_weather_active);
                    } else {
                        menuItem.setIcon(R.drawable.ic_bottom_nav_weather);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to the social-visibility setting rebuilds the drawer rows, and any write to
        // user_id, including the logout in errorListener, refreshes the account header.
        if (key.equals("hide_social_checkbox")) {
            populateNavDrawer();
        }
        if (key.equals("user_id")) {
            setupAccountBox();
        }
    }

    /**
     * Sets up all of the Drawer stuff for immediate use
     */
    private void setupNavDrawer() {

        // Subclasses that return false from hasNavDrawer get neither drawer nor account header.
        if (!hasNavDrawer()) {
            return;
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Layouts without a drawer stop here, so mDrawerLayout stays null.
        if (mDrawerLayout == null) {
            return;
        }

        mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.brand_color_darker));
        mDrawerLayout.findViewById(R.id.navdrawer);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_drawer);
            // The toolbar's navigation icon opens the drawer from the start edge.
            mToolbar.setNavigationOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        }
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Cleared after running so a later close does not repeat the action.
                if (mDeferredOnDrawerClosedRunnable != null) {
                    mDeferredOnDrawerClosedRunnable.run();
                    mDeferredOnDrawerClosedRunnable = null;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        populateNavDrawer();
    }

    /**
     * Fills the header from preferences: when logged in (id above 0) it shows the remote profile
     * picture, the stored name and the edit button; otherwise it shows the placeholder avatar, the
     * login text and no edit button.
     */
    private void setupAccountBox() {

        if (!hasNavDrawer()) {
            return;
        }

        ConstraintLayout chosenAccountView = findViewById(R.id.chosen_account_view);
        CircleImageView chosenPicture = chosenAccountView.findViewById(R.id.drawer_profile_picture);
        TextView chosenName = chosenAccountView.findViewById(R.id.profile_name_text);
        TextView editButton = chosenAccountView.findViewById(R.id.fake_edit_profile_btn);

        if (mPreferences.getUserId() > 0) {
            // The stored update stamp goes into the image URL's query, so a new value gives a new
            // URL and Picasso fetches the picture again instead of showing a cached one; "0" is
            // used before any update.
            String lastUpdated = Preferences.getInstance(this).getSharedPreferences().getString("last_profile_pic_update", "0");
            Picasso.get().load("https://api.snowapp.example/image.php/profile_large/" + mPreferences.getUserId() + "?_=" + lastUpdated).fit().noFade().into(chosenPicture);
            chosenName.setText(mPreferences.getUserName());
            editButton.setVisibility(View.VISIBLE);

        } else {

            chosenPicture.setImageResource(R.drawable.avatar);
            chosenName.setText(getResources().getString(R.string.txt_login));
            editButton.setVisibility(View.GONE);
        }

        // A login dialog when logged out, the profile otherwise.
        chosenAccountView.setOnClickListener(v -> onNavDrawerItemClicked(DRAWER_PROFILE));

    }

    /**
     * The drawer is built here rather than in onCreate, because by now the toolbar is set and any
     * subclass onCreate has finished.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        setupNavDrawer();
        setupAccountBox();
    }

    /**
     * Marks the token as volatile while the fetch runs, and both the success and the error path
     * clear that mark. On success valid_until and token are stored, while a malformed response
     * cancels every request tagged with TAG. An AuthFailureError logs the user out, shows a toast
     * and clears the database tables; other errors only clear the mark.
     */
    protected void updateApiToken() {

        VolleyHelper.setTokenVolatility(true);
        HTTPFunctions.fetchApiToken(
                TAG, mPreferences, VolleyHelper.getRequestQueue(),
                response -> {
                    try {
                        JSONObject token = response.getJSONObject("apitoken");
                        mPreferences.setApiToken(token.getString("valid_until"), token.getString("token"));
                    } catch (JSONException e) {
                        VolleyHelper.getRequestQueue().cancelAll(TAG);
                    }
                    VolleyHelper.setTokenVolatility(false);
                },
                error -> {
                    if (error instanceof AuthFailureError) {
                        mPreferences.logOutOnAuthError();
                        Toast.makeText(AbstractDrawerActivity.this, getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
                        DatabaseHelper.getInstance(AbstractDrawerActivity.this).clearTablesAsync(null);
                    }
                    VolleyHelper.setTokenVolatility(false);
                });

    }

    /**
     * Runs only when a user id and a token are stored. The chain is reauth, then
     * tokenReceivedListener, then getUserData, then userDataReceivedListener, which saves the
     * user. Any failure goes to errorListener.
     */
    protected void updateProfile() {

        String apiToken = mPreferences.getApiToken();

        if (mPreferences.getUserId() != 0 && apiToken != null) {
            HTTPFunctions.reauth(
                    TAG, apiToken, mPreferences.getUUID(), VolleyHelper.getRequestQueue(),
                    tokenReceivedListener(), errorListener());
        }
    }

    /**
     * Shared failure handler for the login requests. No-connection and timeout errors keep the
     * user logged in so they can retry later. Any other error clears the stored id, name and
     * token, cancels pending requests tagged with TAG and resets the header.
     */
    protected Response.ErrorListener errorListener() {
        return error -> {
            if (!(error instanceof NoConnectionError || error instanceof TimeoutError)) {
                // Could not refresh
                VolleyHelper.setTokenVolatility(false);

                // Reset user ID
                mPreferences.getSharedPreferences()
                        .edit()
                        .putInt("user_id", 0)
                        .apply();
                mPreferences.getSharedPreferences()
                        .edit()
                        .putString("user_name", null)
                        .apply();

                // Set the API token to null
                mPreferences.setApiToken(null, null);

                VolleyHelper.getRequestQueue().cancelAll(TAG);

                // Reset drawer
                setupAccountBox();
            }
        };
    }

    /**
     * Stores the login data from the reauth response and then requests the user's profile with the
     * fresh token. If the response cannot be parsed, that second request is skipped, but the
     * volatility mark is cleared either way.
     */
    protected Response.Listener<JSONObject> tokenReceivedListener() {
        return response -> {
            try {
                mPreferences.setLoginInfo(response);

                // Fetch the user's data
                HTTPFunctions.getUserData(TAG, mPreferences.getApiToken(),
                        mPreferences.getUserId(), mPreferences.getUUID(),
                        VolleyHelper.getRequestQueue(), userDataReceivedListener(), errorListener());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyHelper.setTokenVolatility(false);
        };
    }

    /**
     * Saves the data in the background and reports back through userSaved, which does nothing in
     * this class.
     */
    protected Response.Listener<JSONObject> userDataReceivedListener() {
        return response -> DatabaseHelper.getInstance(AbstractDrawerActivity.this).saveUserAsync(response, AbstractDrawerActivity.this);
    }

    /**
     * Perform stuff when the activity is resumed
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Two one-shot flags in shared preferences are each handled and then reset to false, so
        // each refresh happens once per flag set.
        if (mPreferences.getSharedPreferences()
                .getBoolean("user_updated", false)) {
            // Update user info in drawer
            updateUserInDrawer();

            // Reset flag
            mPreferences.getSharedPreferences()
                    .edit()
                    .putBoolean("user_updated", false)
                    .apply();
        }
        if (mPreferences.getSharedPreferences()
                .getBoolean("user_logged_out", false)) {
            // Update user info in drawer
            onUserLoggedOut();

            // Reset flag
            mPreferences.getSharedPreferences()
                    .edit()
                    .putBoolean("user_logged_out", false)
                    .apply();
        }
    }

    /**
     * Reloads the drawer picture at once with the stamp that forces a fresh fetch, then
     * re-authenticates when a user id and token exist and rebuilds the header from the refreshed
     * login data.
     */
    protected void updateUserInDrawer() {

        int userId;
        String apiToken;

        apiToken = mPreferences.getApiToken();
        userId = mPreferences.getUserId();
        ImageView drawerPic = findViewById(R.id.drawer_profile_picture);
        if (drawerPic != null) {
            String lastUpdated = Preferences.getInstance(this).getSharedPreferences().getString("last_profile_pic_update", "0");
            Picasso.get().load("https://api.snowapp.example/image.php/profile_large/" + userId + "?_=" + lastUpdated).into(drawerPic);
        }

        if (userId != 0 && apiToken != null) {
            HTTPFunctions.reauth(TAG, apiToken, mPreferences.getUUID(), VolleyHelper.getRequestQueue(),
                    response -> {
                        VolleyHelper.setTokenVolatility(false);

                        try {
                            mPreferences.setLoginInfo(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setupAccountBox();
                    }, errorListener());
        }
    }

    /**
     * Toggles the drawer when the home button is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button toggles the drawer.
        switch (item.getItemId()) {

            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fixed list of twelve entries: six destinations, each followed by a separator.
     * DRAWER_OFFER and the header ids are not added.
     */
    private void populateNavDrawer() {

        mNavDrawerItems.clear();

        mNavDrawerItems.add(DRAWER_NEWS_SIDE);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(DRAWER_EXPECTED);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(DRAWER_WEATHER);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(DRAWER_TOP50);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(DRAWER_LIVE_UPDATES);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);
        mNavDrawerItems.add(DRAWER_MORE);
        mNavDrawerItems.add(NAVDRAWER_ITEM_SEPARATOR);

        createNavDrawerItems();
    }

    /**
     * Creates the necessary items in the drawer
     */
    private void createNavDrawerItems() {
        // If the layout has no item container, the method returns before touching the view array,
        // so the previous views stay in place.
        ViewGroup mDrawerItemsListContainer = findViewById(R.id.navdrawer_items_list);
        if (mDrawerItemsListContainer == null) {
            return;
        }

        // The array is reallocated to match the list, and the container is emptied, so repeated
        // calls do not duplicate rows.
        mNavDrawerItemViews = new View[mNavDrawerItems.size()];
        mDrawerItemsListContainer.removeAllViews();
        int i = 0;
        for (int itemId : mNavDrawerItems) {
            mNavDrawerItemViews[i] = makeNavDrawerItem(itemId, mDrawerItemsListContainer);
            mDrawerItemsListContainer.addView(mNavDrawerItemViews[i]);
            ++i;
        }
    }

    /**
     * Creates the layout and links the action to item tabs
     *
     * @param itemId   Id of the item
     * @param container Drawer items container
     * @return The view of the drawer item
     */
    private View makeNavDrawerItem(final int itemId, ViewGroup container) {

        // The highlight is decided when the row is built; later changes go through
        // setSelectedNavDrawerItem.
        boolean selected = mCurrentMenuItem == itemId;
        int layoutToInflate;

        // Separators and headers get fixed layouts, ids 0 to 6 are looked up by index, and any
        // other id uses the default row.
        if (itemId == NAVDRAWER_ITEM_SEPARATOR) {
            layoutToInflate = R.layout.navdrawer_separator;
        } else if (itemId == NAVDRAWER_ITEM_HEADER_SOCIAL || itemId == NAVDRAWER_ITEM_HEADER_OTHER) {
            layoutToInflate = R.layout.navdrawer_header;
        } else if (itemId >= 0 && itemId < NAVDRAWER_LAYOUT_ID.length) {
            layoutToInflate = NAVDRAWER_LAYOUT_ID[itemId];
        } else {
            layoutToInflate = R.layout.navdrawer_item;
        }

        View view = getLayoutInflater().inflate(layoutToInflate, container, false);

        // Separators and headers are not clickable
        if (isSeparator(itemId)) {

            // Only the two header ids get a title; a plain separator keeps its layout as is.
            if (itemId == NAVDRAWER_ITEM_HEADER_SOCIAL) {
                ((TextView) view.findViewById(R.id.title)).setText(getResources().getText(R.string.drawer_header_more));
            } else if (itemId == NAVDRAWER_ITEM_HEADER_OTHER) {
                ((TextView) view.findViewById(R.id.title)).setText(getResources().getText(R.string.drawer_header_other));
            }

            // The row is made non-interactive and is hidden from accessibility services, so it is
            // neither focused nor read aloud.
            view.setClickable(false);
            view.setFocusable(false);
            view.setContentDescription("");
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            return view;
        } else {
            TextView titleTextView = view.findViewById(R.id.title);
            // Destination ids pick their title by index, for example DRAWER_EXPECTED (1) shows
            // drawer_item_great_expectations.
            titleTextView.setText(getString(itemId >= 0 && itemId < NAVDRAWER_TITLE_RES_ID.length ? NAVDRAWER_TITLE_RES_ID[itemId] : 0));
            formatNavDrawerItem(view, itemId, selected);
            view.setOnClickListener(v -> onNavDrawerItemClicked(itemId));
            return view;
        }

    }

    /**
     * Re-highlights by walking the views and ids at matching indexes; the size check skips views
     * whose index is not in the list.
     */
    private void setSelectedNavDrawerItem(int itemId) {
        if (mNavDrawerItemViews != null) {
            for (int i = 0; i < mNavDrawerItemViews.length; i++) {
                if (i < mNavDrawerItems.size()) {
                    int thisItemId = mNavDrawerItems.get(i);
                    formatNavDrawerItem(mNavDrawerItemViews[i], thisItemId, itemId == thisItemId);
                }
            }
        }
    }

    /**
     * The layout is derived the same way as in makeNavDrawerItem; only rows using navdrawer_item
     * or navdrawer_item_social get a background. For example DRAWER_WEATHER (2) uses
     * navdrawer_item, so it gets the pressed colour when selected. Ids outside 0 to 6 give 0,
     * which matches neither layout, and are left unchanged.
     */
    private void formatNavDrawerItem(View view, int itemId, boolean selected) {
        // Its own layout keeps its background whether selected or not.
        if (isSeparator(itemId) || itemId == DRAWER_OFFER) {
            return;
        }

        int layoutId = itemId >= 0 && itemId < NAVDRAWER_LAYOUT_ID.length ? NAVDRAWER_LAYOUT_ID[itemId] : 0;

        if (layoutId == R.layout.navdrawer_item) {
            view.setBackgroundColor(selected ?
                    ContextCompat.getColor(this, R.color.drawer_pressed_background) :
                    ContextCompat.getColor(this, R.color.drawer_background));
        } else if (layoutId == R.layout.navdrawer_item_social) {
            view.setBackgroundColor(selected ?
                    ContextCompat.getColor(this, R.color.drawer_social_background_pressed) :
                    ContextCompat.getColor(this, R.color.drawer_social_background));
        }
    }

    /**
     * Refreshes the header, fetches the user's data with the new token, then opens the requested
     * item. The value 0, which is the default menu id, and negative values select nothing.
     */
    @Override
    public void onLoggedIn(int selectedNavItem) {
        setupAccountBox();

        // Fetch the user's data
        HTTPFunctions.getUserData(
                TAG, mPreferences.getApiToken(), mPreferences.getUserId(), mPreferences.getUUID(),
                VolleyHelper.getRequestQueue(), userDataReceivedListener(), errorListener());

        // Select in drawer
        if (selectedNavItem > 0) {
            selectItem(selectedNavItem);
        }
    }

    /**
     * Removes the fragments from both frames and runs the removals at once, so the content frame
     * is empty before the favorites tab is selected.
     */
    @Override
    public void onUserLoggedOut() {
        setupAccountBox();

        if (mFragmentManager.findFragmentById(R.id.extra_content_frame) != null) {
            mFragmentManager.beginTransaction()
                    .remove(mFragmentManager.findFragmentById(R.id.extra_content_frame))
                    .commit();
        }
        mFragmentManager.beginTransaction()
                .remove(mFragmentManager.findFragmentById(R.id.content_frame))
                .commit();
        mFragmentManager.executePendingTransactions();
        selectItem(DRAWER_FAVORITES);
    }

    /**
     * Sets the current item to favorites. On tablets it clears the content background, removes the
     * side pane and removes the main fragment unless the favorites pager is already there. It then
     * hands over to the subclass.
     */
    private void showFavorites() {

        Timber.d("LOADING FAVORITES %s", mLayout);
        mCurrentMenuItem = DRAWER_FAVORITES;

        if (mLayout == LayoutType.TABLET) {
            findViewById(R.id.content_frame).setBackgroundColor(Color.TRANSPARENT);
            if (mFragmentManager.findFragmentById(R.id.extra_content_frame) != null) {
                mFragmentManager.beginTransaction()
                        .remove(mFragmentManager.findFragmentById(R.id.extra_content_frame))
                        .commit();
            }
            // Prevent duplicates or weirdness if something is already in the content frame
            if (mFragmentManager.findFragmentById(R.id.content_frame) != null
                    && mFragmentManager.findFragmentByTag(FAVORITES_PAGER_FRAGMENT) == null) {
                mFragmentManager.beginTransaction()
                        .remove(mFragmentManager.findFragmentById(R.id.content_frame))
                        .commit();
            }
        }

        loadFavorites();
    }

    /**
     * Subclasses show the favorites content here; it is called after mCurrentMenuItem is set and,
     * on tablets, after the frames are cleared.
     */
    protected abstract void loadFavorites();

    private void showWeather() {

        Intent weatherIntent = new Intent();
        weatherIntent.setClass(this, WeatherMapActivity.class);
        startActivity(weatherIntent);

    }

    /**
     * Resets the bar colours, then dispatches the choice. Top 50, weather, expected snow, live
     * updates and settings start their own activities, and the profile choice goes to showProfile.
     * The news and favorites choices select the bottom-bar item, so the bar's listener clears the
     * back stack and swaps the icons. Ids without a case, such as DRAWER_OFFER, only update the
     * highlight.
     */
    protected void selectItem(int drawerItemId) {

        setToolBarBackGroundColor(ContextCompat.getColor(this, R.color.brand_color), ContextCompat.getColor(this, R.color.brand_color_darker));

        switch (drawerItemId) {

            case DRAWER_TOP50:
                showTop50();
                break;
            case DRAWER_NEWS_SIDE:
                bottomNav.setSelectedItemId(R.id.nav_weather);
                break;
            case DRAWER_WEATHER:
                showWeather();
                break;
            case DRAWER_EXPECTED:
                showExpectedSnow();
                break;
            case DRAWER_LIVE_UPDATES:
                showLiveUpdates();
                break;
            case DRAWER_PROFILE:
                showProfile();
                break;
            case DRAWER_FAVORITES:
                bottomNav.setSelectedItemId(R.id.nav_favorites);
                break;
            case DRAWER_MORE:
                showSettings();
                break;

        }

        setSelectedNavDrawerItem(drawerItemId);
    }

    private void onNavDrawerItemClicked(final int itemId) {
        // Clicking the item already shown only closes the drawer; the profile entry always runs
        // again, since it may open a dialog.
        if (itemId == mCurrentMenuItem && itemId != DRAWER_PROFILE) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        mHandler.postDelayed(() -> selectItem(itemId), NAVDRAWER_LAUNCH_DELAY);

        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void userSaved() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the tutorial request leads to the login dialog.
        if (requestCode == TUTORIAL_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                mTutorialShown = true;
                showLoginDialog();
            }
        }
    }

    public enum LayoutType {
        PHONE,
        TABLET
    }

    /**
     * Logged-out users get the login dialog. On a phone the profile opens as its own activity. On
     * a tablet it opens as a dialog fragment, replacing any earlier one with the same tag, and it
     * is added to the back stack so Back dismisses it.
     */
    private void showProfile() {

        if (isFinishing()) {
            return;
        }

        if (mPreferences.getUserId() == 0) {
            // User is not logged in, so show dialog
            showLoginDialog();
            return;
        }

        if (mLayout == LayoutType.PHONE) {

            Intent profileIntent = new Intent();
            profileIntent.setClass(this, ProfileActivity.class);
            startActivity(profileIntent);

        } else {

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            Fragment prev = mFragmentManager.findFragmentByTag(PROFILE_DIALOG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            DialogFragment dialogFragment = new ProfileEditFragment();
            dialogFragment.show(ft, PROFILE_DIALOG);

        }
    }

    /**
     * On phones a leftover news detail is removed. The list itself is created only when no
     * fragment with the news tag exists, so reselecting the tab keeps the current list. On tablets
     * the side pane is shown and emptied first.
     */
    private void showNews() {

        if (!isFinishing()) {
            mCurrentMenuItem = DRAWER_NEWS;

            if (mFragmentManager.findFragmentByTag(NEWSDETAIL_FRAGMENT) != null
                    && mLayout == LayoutType.PHONE) {
                // Remove any detail fragments in phone layout!
                mFragmentManager.beginTransaction()
                        .remove(mFragmentManager.findFragmentByTag(NEWSDETAIL_FRAGMENT))
                        .commit();
            }

            if (mFragmentManager.findFragmentByTag(NEWS_FRAGMENT) == null) {
                if (mLayout == LayoutType.TABLET) {
                    findViewById(R.id.extra_content_frame).setVisibility(View.VISIBLE);

                    if (mFragmentManager.findFragmentById(R.id.extra_content_frame) != null) {
                        mFragmentManager.beginTransaction()
                                .remove(mFragmentManager.findFragmentById(R.id.extra_content_frame))
                                .commit();
                    }
                }


                Fragment newsFrag = NewsListFragment.newInstance();
                mFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, newsFrag, NEWS_FRAGMENT)
                        .commit();
            }
        }
    }

    /**
     * Always replaces the main content with a new VillageChooserFragment whose offerLayout
     * argument is true; on tablets the side pane is shown and emptied first.
     */
    private void showSponsor() {

        if (isFinishing()) {
            return;
        }

        mCurrentMenuItem = DRAWER_OFFER;

        if (mLayout == LayoutType.TABLET) {
            findViewById(R.id.extra_content_frame).setVisibility(View.VISIBLE);
            if (mFragmentManager.findFragmentById(R.id.extra_content_frame) != null) {
                mFragmentManager.beginTransaction()
                        .remove(mFragmentManager.findFragmentById(R.id.extra_content_frame))
                        .commit();
            }
        }

        VillageChooserFragment villageChooserFragment = new VillageChooserFragment();
        Bundle args = new Bundle();
        args.putBoolean("offerLayout", true);
        villageChooserFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, villageChooserFragment, OFFER_FRAGMENT).commit();
    }


    /**
     * App bar and toolbar get the first colour, and the status bar gets the second through the
     * drawer layout when one exists. It must run after onCreate has looked up the app bar and
     * toolbar.
     */
    private void setToolBarBackGroundColor(int backgroundColor, int statusBarBackGroundColor) {
        mAppBar.setBackgroundColor(backgroundColor);
        mToolbar.setBackgroundColor(backgroundColor);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(statusBarBackGroundColor);
        }
    }

    private void showExpectedSnow() {

        if (isFinishing()) {
            return;
        }

        Intent expIntent = new Intent();
        expIntent.setClass(this, ExpectedSnowActivity.class);
        startActivity(expIntent);
    }

    private void showLiveUpdates() {

        if (isFinishing()) {
            return;
        }

        Intent liveUpdateIntent = new Intent();
        liveUpdateIntent.setClass(this, LiveUpdatesActivity.class);
        startActivity(liveUpdateIntent);
    }

    private void showTop50() {

        if (isFinishing()) {
            return;
        }

        Intent top50Intent = new Intent();
        top50Intent.setClass(this, Top50Activity.class);
        startActivity(top50Intent);
    }

    private void showSettings() {

        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Records the menu to open after login and then shows the login dialog directly;
     * onActivityResult also opens this dialog once the tutorial request returns OK.
     */
    protected void showTutorial(int menuToOpenAfterLogin) {
        mTutorialShown = true;
        mMenuToOpenAfterLogin = menuToOpenAfterLogin;
        showLoginDialog();
    }


    /**
     * The login and create-profile dialogs share the "dialog" tag, so showing one removes the
     * other. Only the create-profile dialog is added to the back stack.
     */
    protected void showLoginDialog() {

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment prev = mFragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dialogFragment = LoginDialogFragment.newInstance(mMenuToOpenAfterLogin);
        dialogFragment.show(ft, "dialog");
    }

    protected void showCreateProfileDialog() {

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment prev = mFragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dialogFragment = new CreateProfileDialogFragment();
        dialogFragment.show(ft, "dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreateProfileSelected() {
        showCreateProfileDialog();
    }

    /**
     * Default is true; subclasses override it to skip the drawer and account header.
     */
    protected boolean hasNavDrawer() {
        return true;
    }

    /**
     * Helper method to determine if the current Nav Drawer position is a
     * special item in the list that doesn't have an associated Activity
     *
     * @param itemId ID of the item
     * @return True if special separator, header, etc, false if regular item
     */
    private boolean isSeparator(int itemId) {
        // Headers also count as separators here, so they get the same non-clickable handling.
        return itemId == NAVDRAWER_ITEM_SEPARATOR
                || itemId == NAVDRAWER_ITEM_HEADER_OTHER
                || itemId == NAVDRAWER_ITEM_HEADER_SOCIAL;
    }
}
