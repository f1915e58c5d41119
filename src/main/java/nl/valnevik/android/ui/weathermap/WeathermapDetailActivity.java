package nl.valnevik.android.ui.weathermap;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.BaseActivity;

/**
 * Phone host of WeatherMapDetailFragment for the map in the "id" extra. Tablets show the detail
 * beside the list, so on a tablet layout this activity closes at once.
 */
public class WeathermapDetailActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.default_layout);

    if(findViewById(R.id.extra_content_frame) != null)
    {
      finish();
      return;
    }

    setSupportActionBar(findViewById(R.id.toolbar_actionbar));

    ActionBar actionBar = getSupportActionBar();
    if(actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    if(savedInstanceState == null)
    {
      Bundle args = new Bundle();
      args.putInt("id", getIntent().getIntExtra("id", 0));

      WeatherMapDetailFragment fragment = new WeatherMapDetailFragment();
      fragment.setArguments(args);

      getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, "WeatherDetailFrag").commit();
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
