/*
 * Base for a village detail screen that sends each detail button (weather, photos, maps, reviews,
 * webcams) either to a separate activity or to a fragment. onCreate inflates main_village and
 * fixes mLayout once, by checking whether an extra_content_frame view exists. Each show method
 * branches on that flag. On a phone it starts an activity with the village id as an extra; on a
 * tablet it calls a load method that replaces the content of the extra frame. The listener
 * callbacks for photos, users and reviews push fragments into the extra frame, open the review
 * dialog, or refresh the tagged review list and close the dialog.
 */
package nl.valnevik.android.abstractclasses;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import nl.valnevik.android.LiveUpdatePhotoCommentActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.VillageDetailMapsActivity;
import nl.valnevik.android.VillageDetailPhotoActivity;
import nl.valnevik.android.VillageDetailWeatherActivity;
import nl.valnevik.android.VillageDetailWebcamActivity;
import nl.valnevik.android.VillageReviewActivity;
import nl.valnevik.android.fragments.FriendDetailFragment;
import nl.valnevik.android.fragments.ReviewEditFragment;
import nl.valnevik.android.fragments.VillageDetailMapsPagerFragment;
import nl.valnevik.android.fragments.VillageDetailWeatherAdvancedFragment;
import nl.valnevik.android.fragments.VillageDetailWebcamPagerFragment;
import nl.valnevik.android.fragments.VillageReviewFragment;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.interfaces.VillagePhotoSelectedListener;
import nl.valnevik.android.ui.villages.VillageDetailFragment;
import nl.valnevik.android.ui.villages.VillageLiveUpdateFragment;
import nl.valnevik.android.ui.villages.VillagePhotoCommentFragment;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.Preferences;

public abstract class AbstractVillageDetailActivity extends BaseActivity
        implements VillageDetailFragment.OnButtonPressedListener,
        VillagePhotoSelectedListener, UserSelectedListener,
        VillageReviewFragment.Listener, ReviewEditFragment.Listener {

    private static final String TAG = "AbstractVillageDetailActivity";

    /**
     * Set only in onCreate: TABLET when the inflated layout contains extra_content_frame, PHONE
     * otherwise.
     */
    protected LayoutType mLayout;
    public enum LayoutType {PHONE, TABLET}

    protected FragmentManager fragmentManager;

    protected DatabaseHelper mDatabase;
    protected Preferences mPreferences;

    /**
     * Stays 0 unless changed; every show and load method reads it at click time, so it must hold
     * the current village before a button is handled.
     */
    protected int mVillageId = 0;
    /**
     * Records the last pressed button for weather, photos, reviews and webcams; the maps branch
     * leaves it unchanged.
     */
    protected int mBtnId;
    protected Uri mVillageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_village);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        // Every village screen is opened from another one, and Up goes back to it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPreferences = Preferences.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        mDatabase = DatabaseHelper.getInstance(this);

        // This check must run after setContentView, because only the inflated layout tells whether
        // a second pane exists.
        if(findViewById(R.id.extra_content_frame) != null){
            mLayout = LayoutType.TABLET;
        }else{
            mLayout = LayoutType.PHONE;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes this activity, so the user returns to whichever screen started it,
            // not to a fixed parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVillageDetailButtonPressed(int menuId, int villageId) {
        // The villageId passed by the fragment is ignored; the targets use mVillageId.
        handleBtnClick(menuId);
    }

    public void handleBtnClick(int menuId){
        // Ids other than the five buttons fall through and do nothing.
        switch (menuId){
            case R.id.forecastbtn:{
                mBtnId = menuId;
                showWeatherDetail();
                break;
            }
            case R.id.liveUpdatesBtn:{
                mBtnId = menuId;
                showPhotos();
                break;
            }
            case R.id.mapsbtn:{
                showMaps();
                break;
            }
            case R.id.reviewbtn:{
                mBtnId = menuId;
                showReviews();
                break;
            }
            case R.id.webcamsbtn:{
                mBtnId = menuId;
                showWebcams();
                break;
            }
        }
    }



    protected void showWeatherDetail(){
        if(mLayout == LayoutType.PHONE){
            Intent intent = new Intent(this, VillageDetailWeatherActivity.class);
            intent.putExtra("id", mVillageId);
            // The phone activity is asked for the advanced view, matching the advanced fragment
            // used on tablets.
            intent.putExtra("showAdvancedView", true);
            startActivity(intent);
        }else{
            // TABLET already implies this frame exists, so the check passes here; without the
            // frame nothing would be shown.
            if (findViewById(R.id.extra_content_frame) != null) {
                // false is stored under "showGoToDetailMenu" in the fragment's arguments.
                showWeatherFragment(new VillageDetailWeatherAdvancedFragment(), mVillageId, false);
            }
        }
    }

    protected void showReviews(){
        if(mLayout == LayoutType.PHONE){
            Intent intent = new Intent(this, VillageReviewActivity.class);
            Bundle bundle = new Bundle();
            // The review activity gets the id under "id", but the tablet fragment built in
            // loadExperiences gets it under "villageId".
            bundle.putInt("id", mVillageId);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            loadExperiences();
        }
    }

    protected void showMaps(){
        if(mLayout == LayoutType.PHONE){
            Bundle args = new Bundle();
            // Maps targets read the id under "villageId", while weather, photos and webcams use
            // "id".
            args.putInt("villageId", mVillageId);
            Intent intent = new Intent(this, VillageDetailMapsActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }else{
            loadMaps();
        }
    }

    protected void loadMaps(){
        VillageDetailMapsPagerFragment detailFragment = new VillageDetailMapsPagerFragment();
        Bundle args = new Bundle();
        args.putInt("villageId", mVillageId);
        detailFragment.setArguments(args);
        // Defaults to the single frame and switches to the extra frame on tablets, so this method
        // also works on a phone layout.
        int contentId = R.id.content_frame;
        if (mLayout == LayoutType.TABLET) {
            contentId = R.id.extra_content_frame;
        }
        // The tag FavPaneTwo is shared by maps, photos and webcams, so each one replaces whichever
        // is showing. commitAllowingStateLoss lets the commit run after state has been saved, but
        // the change can be lost if the activity is later restored.
        fragmentManager.beginTransaction()
                .replace(contentId, detailFragment, "FavPaneTwo")
                .commitAllowingStateLoss();
    }

    protected void showPhotos(){
        if(mLayout == LayoutType.PHONE){
            Intent intent = new Intent(this, VillageDetailPhotoActivity.class);
            intent.putExtra("id", mVillageId);
            startActivity(intent);
        }else{
            loadPhotos();
        }
    }

    protected void loadPhotos(){
        int contentId = R.id.content_frame;
        // The id is handed to newInstance here, not through a Bundle built in this method.
        VillageLiveUpdateFragment fragment = VillageLiveUpdateFragment.newInstance(mVillageId);
        if(mLayout == LayoutType.TABLET){
            contentId = R.id.extra_content_frame;
        }
        fragmentManager.beginTransaction()
                .replace(contentId, fragment, "FavPaneTwo")
                .commitAllowingStateLoss();
    }

    /**
     * Public, so callers can supply any weather fragment. It receives the id under "id" plus the
     * menu flag, and is tagged FavPaneExtra, so it is kept apart from the FavPaneTwo fragments.
     */
    public void showWeatherFragment(Fragment fragment, int villageId, boolean showGoToDetailMenu){
        Bundle args = new Bundle();
        args.putInt("id", villageId);
        args.putBoolean("showGoToDetailMenu", showGoToDetailMenu);
        fragment.setArguments(args);
        int contentId = R.id.content_frame;
        if(mLayout == LayoutType.TABLET){
            contentId = R.id.extra_content_frame;
        }
        fragmentManager.beginTransaction()
                .replace(contentId, fragment, "FavPaneExtra")
                .commitAllowingStateLoss();
    }

    protected void showWebcams(){
        if(mLayout == LayoutType.PHONE){
            Intent intent = new Intent(this, VillageDetailWebcamActivity.class);
            intent.putExtra("id", mVillageId);
            startActivity(intent);
        }else {
            loadWebCams();
        }
    }

    protected void loadWebCams(){
        // Picks the frame in the same way as loadMaps, but starts from the tablet default.
        int contentId = R.id.extra_content_frame;
        if(mLayout == LayoutType.PHONE){
            contentId = R.id.content_frame;
        }
        VillageDetailWebcamPagerFragment detailFragment = new VillageDetailWebcamPagerFragment();
        Bundle args = new Bundle();
        args.putInt("id", mVillageId);
        detailFragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(contentId, detailFragment, "FavPaneTwo")
                .commitAllowingStateLoss();
    }



    /**
     * Tagged ExpFrag so that onReviewSaved can find this list later and refresh it.
     */
    protected void loadExperiences(){
        int contentId = R.id.extra_content_frame;
        if(mLayout == LayoutType.PHONE){
            contentId = R.id.content_frame;
        }

        VillageReviewFragment fragment = new VillageReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("villageId", mVillageId);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(contentId, fragment, "ExpFrag")
                .commitAllowingStateLoss();
    }

    @Override
    public void onVillagePhotoSelected(int photoId, int villageId) {
        if(mLayout == LayoutType.PHONE){
            Intent intent = new Intent();
            intent.setClass(this, LiveUpdatePhotoCommentActivity.class);
            intent.putExtra("photoId", photoId);
            intent.putExtra("villageId", villageId);
            intent.putExtra("liveUpdate", false);
            startActivity(intent);
        }else{
            // On tablets the comment pane goes onto the back stack, so Back returns to the
            // previous pane instead of leaving the activity; liveUpdate is false in both branches.
            VillagePhotoCommentFragment fragment = VillagePhotoCommentFragment.newInstance(photoId, villageId, false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.extra_content_frame, fragment, "villagedetailcommentsfrag")
                    .addToBackStack("villagedetailcommentsfrag")
                    .commit();
        }
    }


    @Override
    public void onUserSelected(int userId) {
        // The friend detail always replaces extra_content_frame and is added to the back stack, so
        // Back restores the previous pane.
        FriendDetailFragment fragment = FriendDetailFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.extra_content_frame,
                        fragment, "FriendsDetailFrag").addToBackStack("FriendsDetailFrag")
                .commit();
    }

    @Override
    public void onCreateReviewSelected(int villageId, String villageName, int reviewId) {
        ReviewEditFragment dialog = ReviewEditFragment.newInstance(villageId, villageName, reviewId);
        // The dialog is shown under the tag ReviewEditFrag, which onReviewSaved uses to find and
        // close it.
        dialog.show(getSupportFragmentManager(), "ReviewEditFrag");
    }

    @Override
    public void onReviewSaved() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The refresh is skipped when no fragment carries ExpFrag, for example on phones, where
        // reviews open in their own activity.
        VillageReviewFragment detailFragment = (VillageReviewFragment) fragmentManager.findFragmentByTag("ExpFrag");
        if (detailFragment != null) {
            detailFragment.updateReviews();
        }

        // The list is refreshed first, then the dialog is removed by a transaction so it closes
        // once the save has finished.
        Fragment reviewFragment = fragmentManager.findFragmentByTag("ReviewEditFrag");
        if(reviewFragment != null){
            fragmentManager.beginTransaction()
                    .remove(reviewFragment)
                    .commit();
        }

    }

}
