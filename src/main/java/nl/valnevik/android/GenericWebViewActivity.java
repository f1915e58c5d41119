/*
 * Hosts a single GenericWebViewFragment below a toolbar with an up arrow, and picks the screen
 * title and analytics screen name from the intent's "type" extra. On first creation it reads that
 * extra, sets the title, reports the screen view and adds the fragment built from the same type.
 * On recreation the fragment manager restores the fragment, so none of these steps repeat. The
 * home button finishes the activity.
 */
package nl.valnevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import nl.valnevik.android.fragments.GenericWebViewFragment;
import nl.valnevik.android.utilities.AnalyticsManager;

/**
 * An activity containing the GenericWebViewFragment
 */

public class GenericWebViewActivity extends AppCompatActivity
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

        // When the inflated layout contains extra_content_frame, the activity closes at once and
        // adds no fragment.
        if (findViewById(R.id.extra_content_frame) != null)
        {
            finish();

            return;
        }

        if (savedInstanceState == null)
        {
            // Requires the intent to carry extras; a missing "type" reads as null, which takes the
            // about branch.
            String type = getIntent().getExtras().getString("type");

            if ((type != null) && type.equals("disclaimer"))
            {
                // Set action bar title
                setTitle(getResources().getString(R.string.title_disclaimer));

                AnalyticsManager.Companion.sendScreenView(this, "Disclaimer");
            }
            else
            {
                // Set action bar title
                setTitle(getResources().getString(R.string.title_about));

                AnalyticsManager.Companion.sendScreenView(this, "Over deze app");
            }

            // The raw type goes to the fragment unchanged, including null.
            GenericWebViewFragment firstFragment = GenericWebViewFragment.newInstance(type);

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
}
