/*
 * Shows a VillagePhotoCommentFragment for one photo, set up from the intent's "photoId",
 * "villageId" and "liveUpdate" extras. When the fragment reports a selected user, it opens
 * FriendDetailActivity. The fragment is added only on first creation, and the activity finishes
 * itself when the layout contains extra_content_frame.
 */
package nl.valnevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.ui.villages.VillagePhotoCommentFragment;

@SuppressWarnings("ALL")
public class LiveUpdatePhotoCommentActivity extends BaseActivity implements UserSelectedListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_layout);

        setSupportActionBar(findViewById(R.id.toolbar_actionbar));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (findViewById(R.id.extra_content_frame) != null)
        {
            finish();

            return;
        }

        if (savedInstanceState == null)
        {
            // The intent must carry extras. Bundle getters return their defaults for missing keys,
            // so a missing id reads as 0 and a missing flag as false.
            VillagePhotoCommentFragment firstFragment = VillagePhotoCommentFragment.newInstance(
                    getIntent().getExtras().getInt("photoId"), getIntent().getExtras().getInt("villageId"),
                    getIntent().getExtras().getBoolean("liveUpdate"));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, firstFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the selected user's id to FriendDetailActivity under the "id" extra; this activity
     * stays on the back stack.
     */
    @Override
    public void onUserSelected(int userId)
    {
        Intent intent = new Intent();
        intent.setClass(this, FriendDetailActivity.class);
        intent.putExtra("id", userId);
        startActivity(intent);
    }
}
