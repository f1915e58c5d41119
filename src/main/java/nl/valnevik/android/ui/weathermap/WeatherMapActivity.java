package nl.valnevik.android.ui.weathermap;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.AbstractDrawerActivity;
import nl.valnevik.android.abstractclasses.BaseActivity;

/**
 * Lists weather maps. On phones a selection opens WeathermapDetailActivity; on tablets the detail
 * fragment fills extra_content_frame beside the list.
 */
public class WeatherMapActivity extends BaseActivity implements WeathermapFragment.OnWeatherMapSelectedListener
{
  private AbstractDrawerActivity.LayoutType mLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    onRetainNonConfigurationInstance();

    setContentView(R.layout.default_layout);

    // Find out which mLayout we are going to use.
    // If the default_layout contains extra_content_frame we are on a tablet else on something with less horizontal space.
    if(null != findViewById(R.id.extra_content_frame))
    {
      mLayout = AbstractDrawerActivity.LayoutType.TABLET;
    }
    else
    {
      mLayout = AbstractDrawerActivity.LayoutType.PHONE;
    }

    setSupportActionBar(findViewById(R.id.toolbar_actionbar));

    ActionBar abar = getSupportActionBar();

    if(abar != null)
    {
      abar.setDisplayHomeAsUpEnabled(true);
    }

    // Only on first creation. After recreation the fragment manager restores the list fragment,
    // and adding it again would stack a second copy.
    if(savedInstanceState == null)
    {
      // The fragment we want to display on the left.
      WeathermapFragment wf = new WeathermapFragment();
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.add(R.id.content_frame, wf);
      ft.commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:
        // Up closes this activity rather than navigating to a parent.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }


  @Override
  public void onWeathermapSelected(long oordId)
  {
    if(mLayout.equals(AbstractDrawerActivity.LayoutType.PHONE))
    {
      // Phones don't have enough space.
      // Prepare a new intent to the detail activity.
      // The additional parameters are handled there.
      Intent intent = new Intent();
      Bundle b = new Bundle();
      // The long id is narrowed to int because the detail side reads "id" with getInt.
      b.putInt("id", (int) oordId);
      intent.setClass(WeatherMapActivity.this, WeathermapDetailActivity.class);
      intent.putExtras(b);
      startActivity(intent);
    }
    else
    {
      // We are on a tablet so there is room for both fragments.
      // First we have to find the second fragment.
      FragmentManager fm = getSupportFragmentManager();
      // This tag must match the one used in replace below, or every selection would build a new
      // detail fragment.
      WeatherMapDetailFragment fragment = (WeatherMapDetailFragment) fm.findFragmentByTag("WeatherDetailFrag");

      if(fragment == null)
      {
        // No detail fragment yet, so we build it.
        WeatherMapDetailFragment newFragment = new WeatherMapDetailFragment();

        Bundle args = new Bundle();
        args.putInt("id", (int) oordId);

        newFragment.setArguments(args);

        FragmentTransaction transaction = fm.beginTransaction();

        // Replace whatever is in the extra_content_frame view with this fragment
        transaction.replace(R.id.extra_content_frame, newFragment, "WeatherDetailFrag");

        // Commit the transaction
        transaction.commitAllowingStateLoss();
      }
      else
      {
        // The detail fragment already exists, so only the map has to change.
        fragment.switchMap((int) oordId);
      }
    }
  }
}
