package nl.valnevik.android;

import android.os.Bundle;
import android.view.MenuItem;

import nl.valnevik.android.abstractclasses.AbstractVillageDetailActivity;

/**
 * The piste maps of one village (extra "villageId").
 */
public class VillageDetailMapsActivity extends AbstractVillageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mVillageId = getIntent().getIntExtra("villageId", 0);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            loadMaps();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
