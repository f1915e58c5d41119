package nl.valnevik.android.abstractclasses;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: knows whether it is in the foreground.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** true between onResume and onPause */
    protected boolean isVisible;

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }
}
