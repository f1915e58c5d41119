package nl.valnevik.android.ui.villages;

import android.os.Bundle;

import nl.valnevik.android.R;
import nl.valnevik.android.abstractclasses.AbstractVillageDetailActivity;

/**
 * The detail screen of one village (extra "id"). An optional "btnId", the id of a section button,
 * opens that section at once: beside the details on tablets, as its own screen on phones.
 */
public class VillageDetailActivity extends AbstractVillageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVillageId = getIntent().getIntExtra("id", 0);
        if (savedInstanceState == null) {
            VillageDetailFragment fragment = new VillageDetailFragment();
            Bundle args = new Bundle();
            args.putInt("id", mVillageId);
            fragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
            int btnId = getIntent().getIntExtra("btnId", 0);
            if (btnId != 0) {
                handleBtnClick(btnId);
            }
        }
    }
}
