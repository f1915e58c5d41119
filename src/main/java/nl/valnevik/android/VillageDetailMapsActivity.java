package nl.valnevik.android;

import android.os.Bundle;

import nl.valnevik.android.abstractclasses.AbstractVillageDetailActivity;

/**
 * The piste maps of one village (extra "villageId").
 */
public class VillageDetailMapsActivity extends AbstractVillageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVillageId = getIntent().getIntExtra("villageId", 0);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            loadMaps();
        }
    }
}
