/*
 * Hosts the live-updates list under a toolbar with an Up button and routes selections coming from
 * its fragments. On phones a chosen update opens in a separate comment activity. On tablets the
 * update's comments, or a chosen user's details, replace the content of the extra pane beside the
 * list. The layout mode is decided once in onCreate from whether the inflated layout contains
 * extra_content_frame, and the selection callback branches on it.
 */
package nl.valnevik.android.ui.liveupdates;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import nl.valnevik.android.LiveUpdatePhotoCommentActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.AbstractDrawerActivity;
import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.fragments.FriendDetailFragment;
import nl.valnevik.android.interfaces.LiveUpdateFavoriteUploadInterface;
import nl.valnevik.android.interfaces.LiveUpdateItemSelectedListener;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.ui.villages.VillagePhotoCommentFragment;

public class LiveUpdatesActivity extends BaseActivity
        implements LiveUpdateItemSelectedListener, UserSelectedListener,
        LiveUpdateFavoriteUploadInterface {

    /**
     * PHONE or TABLET; set in onCreate before any selection callback can run.
     */
    private AbstractDrawerActivity.LayoutType mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRetainNonConfigurationInstance();

        setContentView(R.layout.default_layout);

        // Only a layout that includes the extra pane yields TABLET; without it the activity
        // behaves as a single-pane phone screen.
        if(findViewById(R.id.extra_content_frame) != null) {
            mLayout = AbstractDrawerActivity.LayoutType.TABLET;
        } else {
            mLayout = AbstractDrawerActivity.LayoutType.PHONE;

        }

        final Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }


        // After recreation the fragment manager restores the list fragment itself, and adding it
        // again would stack a second copy.
        if(savedInstanceState == null) {
            // Add the live updates list on first creation
            LiveUpdatesFragment liveupdatesFragment = new LiveUpdatesFragment();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.content_frame, liveupdatesFragment);
            trans.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLiveUpdateSelected(int photoId, int villageId){
        // The phone path passes the photo id, the village id and liveUpdate=true as intent extras.
        // The tablet path passes the same three values to the comment fragment, which replaces
        // whatever the extra pane currently shows.
        if(mLayout.equals(AbstractDrawerActivity.LayoutType.PHONE)) {
            Intent comments = new Intent();
            comments.setClass(LiveUpdatesActivity.this, LiveUpdatePhotoCommentActivity.class);
            comments.putExtra("photoId", photoId);
            comments.putExtra("villageId", villageId);
            comments.putExtra("liveUpdate", true);
            startActivity(comments);
        } else{

            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved; the change is then lost if the activity is recreated.
            VillagePhotoCommentFragment comments = VillagePhotoCommentFragment.newInstance(photoId, villageId, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.extra_content_frame, comments,
                            "liveupdatecommentsfrag")
                    .commitAllowingStateLoss();

        }
    }

    @Override
    public void onUserSelected(int userId){
        // Also replaces the extra pane, but this transaction is pushed on the back stack, so Back
        // restores the previous pane content.
        FriendDetailFragment detailFragment = FriendDetailFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.extra_content_frame, detailFragment, "FriendsDetailFrag")
                .addToBackStack("FriendsDetailFrag")
                .commit();
    }

    @Override
    public void onUploadStarted() {
        // On tablets the favourite picker is a dialog (tag "dialog"): close it once the update is posted.
        final Fragment picker = getSupportFragmentManager().findFragmentByTag("dialog");
        // instanceof also rejects null, so nothing happens when no fragment is tagged "dialog".
        if (picker instanceof DialogFragment) {
            ((DialogFragment) picker).dismissAllowingStateLoss();
        }
    }
}
