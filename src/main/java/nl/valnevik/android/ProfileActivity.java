/*
 * Shows the user's profile and swaps in an edit screen on request, telling the two apart by
 * fragment tag. ProfileFragment is added on first creation under FRAGMENT_TAG, and onEditProfile
 * replaces it with ProfileEditFragment on a named back stack entry. The up button pops that entry
 * when the editor is present and otherwise closes the screen. Saving or logging out in the editor
 * writes a boolean flag to shared preferences and then finishes the activity.
 */
package nl.valnevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.fragments.ProfileEditFragment;
import nl.valnevik.android.fragments.ProfileFragment;
import nl.valnevik.android.utilities.LogUtils;
import nl.valnevik.android.utilities.Preferences;

public class ProfileActivity extends BaseActivity implements ProfileEditFragment.ProfileUpdatedListener, ProfileEditFragment.UserLoggedOutListener, ProfileFragment.EditProfileSelectedListener
{
    private static final String TAG = LogUtils.makeLogTag(ProfileActivity.class);

    /**
     * FRAGMENT_EDIT_TAG serves as both the fragment tag and the back stack entry name, so the up
     * button can find the editor and pop it by one name.
     */
    private static final String FRAGMENT_EDIT_TAG = "profile_edit_fragment";
    private static final String FRAGMENT_TAG = "profile_fragment";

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
            ProfileFragment firstFragment = ProfileFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, firstFragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Example: with the profile shown, the user opens edit and presses up. The editor is
            // found, the inclusive pop removes its entry, and the replaced profile fragment comes
            // back. A second press finds no editor and finishes.
            ProfileEditFragment editFragment = (ProfileEditFragment) getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_EDIT_TAG);

            if (editFragment != null)
            {
                getSupportFragmentManager().popBackStack(FRAGMENT_EDIT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else
            {
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The profile's edit menu puts the edit fragment on top of it, under FRAGMENT_EDIT_TAG.
     */
    @Override
    public void onEditProfile(int profileId)
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new ProfileEditFragment(), FRAGMENT_EDIT_TAG)
                .addToBackStack(FRAGMENT_EDIT_TAG).commit();
    }

    @Override
    public void onProfileUpdated()
    {
        Preferences preferences = Preferences.getInstance(this);

        // apply writes the flag asynchronously, and finish does not wait for the write to
        // complete.
        preferences.getSharedPreferences().edit().putBoolean("user_updated", true).apply();

        finish();
    }

    @Override
    public void onUserLoggedOut()
    {
        Preferences preferences = Preferences.getInstance(this);

        // Same pattern as onProfileUpdated, but with the logout flag.
        preferences.getSharedPreferences().edit().putBoolean("user_logged_out", true).apply();

        finish();
    }
}
