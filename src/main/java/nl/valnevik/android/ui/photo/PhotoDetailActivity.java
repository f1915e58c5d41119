/*
 * Shows one image full screen in a zoomable PhotoView, loaded by Picasso from the URL string that
 * the launching intent carries under IMAGE_URL. Tapping the photo or the close view ends the
 * activity through finishAfterTransition, so any shared-element return transition set up by the
 * caller can run. The close button's wrapper takes a top margin equal to the system bar inset so
 * it stays below the status bar.
 */
package nl.valnevik.android.ui.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import nl.valnevik.android.R;

public class PhotoDetailActivity extends Activity {

    /**
     * Intent extra key holding the image URL string passed to Picasso.
     */
    public static final String IMAGE_URL = "img_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        PhotoView imageView = findViewById(R.id.detailImage);
        View close = findViewById(R.id.closeWindow);
        FrameLayout wrapper = findViewById(R.id.closeWrapper);
        close.setOnClickListener(v -> ActivityCompat.finishAfterTransition(PhotoDetailActivity.this));

        imageView.setOnPhotoTapListener(new PhotoTapListener());

        Picasso.get().load(getIntent().getStringExtra(IMAGE_URL)).into(imageView);

        // Returning CONSUMED stops the insets here, so the wrapper's children do not get them
        // applied again.
        ViewCompat.setOnApplyWindowInsetsListener(wrapper, (view, insets) -> {
            Insets extendedSystemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.topMargin = extendedSystemInsets.top;
            view.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Tapping anywhere on the photo closes the screen, the same as the close button.
     */
    private class PhotoTapListener implements OnPhotoTapListener {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            ActivityCompat.finishAfterTransition(PhotoDetailActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
