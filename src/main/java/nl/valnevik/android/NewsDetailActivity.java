/*
 * Shows one news item in a NewsDetailFragment built from the intent's integer "id" extra, inside a
 * drawer-based activity whose drawer is switched off. It sends user selections to
 * FriendDetailActivity and login requests to the inherited login dialog. Login success and
 * favorites loading are accepted here but do nothing.
 */
package nl.valnevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.abstractclasses.AbstractDrawerActivity;
import nl.valnevik.android.fragments.LoginDialogFragment;
import nl.valnevik.android.interfaces.LoginSelectedListener;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.ui.news.NewsDetailFragment;
import nl.valnevik.android.utilities.LogUtils;

public class NewsDetailActivity extends AbstractDrawerActivity implements UserSelectedListener, LoginDialogFragment.OnLoginSuccessfulListener, LoginSelectedListener
{
    private static final String TAG = LogUtils.makeLogTag(NewsDetailActivity.class);

    /**
     * Returning false tells AbstractDrawerActivity that this screen has no navigation drawer.
     */
    @Override
    protected boolean hasNavDrawer()
    {
        return false;
    }

    /**
     * Empty because this screen shows no favorites.
     */
    @Override
    protected void loadFavorites()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        onRetainNonConfigurationInstance();

        setContentView(R.layout.default_layout);

        // This check runs before the toolbar is set up, so an activity that finishes here never
        // configures its action bar.
        if (findViewById(R.id.extra_content_frame) != null)
        {
            finish();

            return;
        }

        setSupportActionBar(findViewById(R.id.toolbar_actionbar));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null)
        {
            // During initial setup, plug in the details fragment.

            NewsDetailFragment firstFragment = NewsDetailFragment.newInstance(getIntent().getExtras().getInt("id"));

            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, firstFragment).commit();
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
     * Nothing happens on this screen after a successful login.
     */
    @Override
    public void onLoggedIn(int menuItem)
    {

    }

    @Override
    public void onUserSelected(int userId)
    {
        Intent intent = new Intent();
        intent.setClass(this, FriendDetailActivity.class);
        intent.putExtra("id", userId);
        startActivity(intent);
    }

    @Override
    public void onLoginSelected()
    {
        // Opens the login dialog that the base activity provides.
        showLoginDialog();
    }
}
