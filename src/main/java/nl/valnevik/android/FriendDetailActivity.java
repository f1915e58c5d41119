/*
 * Sets up the toolbar with an up arrow. If the layout has an extra pane, the activity closes at
 * once. Otherwise, on a fresh start, it adds a FriendDetailFragment for the "id" extra to
 * content_frame. The up arrow finishes the activity.
 */
package nl.valnevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.fragments.FriendDetailFragment;

/**
 * Phone host of another user's profile; the user id arrives as the int extra "id".
 */
public class FriendDetailActivity extends BaseActivity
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

        // Tablets show the profile in their own extra pane.
        if (findViewById(R.id.extra_content_frame) != null)
        {
            // The return below skips the fragment transaction, so nothing is added to an activity
            // that is already finishing.
            finish();

            return;
        }

        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null)
        {
            // A missing extra gives user id 0.
            FriendDetailFragment firstFragment = FriendDetailFragment.newInstance(getIntent().getIntExtra("id", 0));

            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, firstFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow closes this screen; every other item goes to the base handling.
        if (item.getItemId() == android.R.id.home)
        {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
