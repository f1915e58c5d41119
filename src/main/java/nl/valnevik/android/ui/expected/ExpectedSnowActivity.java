package nl.valnevik.android.ui.expected;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.BaseActivity;

/**
 * Hosts ExpectedSnowFragment. On a tablet layout the fragment opens the village forecast in
 * extra_content_frame itself.
 */
public class ExpectedSnowActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.default_layout);

    setSupportActionBar(findViewById(R.id.toolbar_actionbar));

    ActionBar actionBar = getSupportActionBar();
    if(actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // After recreation the fragment manager restores the fragment.
    if(savedInstanceState == null)
    {
      getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ExpectedSnowFragment()).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if(item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
