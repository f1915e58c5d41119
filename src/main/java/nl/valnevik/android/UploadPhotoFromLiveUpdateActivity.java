package nl.valnevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.fragments.SelectFavoriteForUploadFragment;
import nl.valnevik.android.interfaces.LiveUpdateFavoriteUploadInterface;

/**
 * Phone host of the favourite picker started from the live updates screen: the user picks one of
 * the favourite villages to post an update for. It closes once the update is posted, or right
 * away when there are no favourites.
 */
public class UploadPhotoFromLiveUpdateActivity extends BaseActivity implements LiveUpdateFavoriteUploadInterface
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
            actionBar.setTitle(R.string.title_select_favorite);
        }

        // Only on a fresh start; a restored fragment would otherwise be added twice.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, SelectFavoriteForUploadFragment.newInstance()).commit();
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

    @Override
    public void onUploadStarted()
    {
        finish();
    }
}
