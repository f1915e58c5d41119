package nl.valnevik.android;

import android.os.Bundle;

import nl.valnevik.android.abstractclasses.AbstractVillageDetailActivity;
import nl.valnevik.android.fragments.VillageDetailWeatherAdvancedFragment;

/**
 * The 7-day forecast of one village (extra "id"). Only the advanced forecast exists, so
 * "showAdvancedView" picks nothing else.
 */
public class VillageDetailWeatherActivity extends AbstractVillageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVillageId = getIntent().getIntExtra("id", 0);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showWeatherFragment(new VillageDetailWeatherAdvancedFragment(), mVillageId, false);
        }
    }
}
