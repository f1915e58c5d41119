package nl.valnevik.android;

import android.os.Bundle;

import nl.valnevik.android.abstractclasses.AbstractVillageDetailActivity;

/**
 * The webcams of one village (extra "id").
 */
public class VillageDetailWebcamActivity extends AbstractVillageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVillageId = getIntent().getIntExtra("id", 0);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            loadWebCams();
        }
    }
}
