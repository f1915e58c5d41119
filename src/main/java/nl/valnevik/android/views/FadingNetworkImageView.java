/*
 * Overrides the bitmap setter so every non-null bitmap, including one served from cache,
 * crossfades in from transparent.
 */
package nl.valnevik.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView that fades its image in once it has been loaded.
 */
public class FadingNetworkImageView extends NetworkImageView {
    /**
     * Length in milliseconds of the transparent-to-image crossfade.
     */
    private static final int FADE_IN_TIME_MS = 250;

    public FadingNetworkImageView(Context context) {
        super(context);
    }

    public FadingNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null clears the image at once, with no transition.
        if (bm == null) {
            super.setImageBitmap(null);
            return;
        }
        // Layer 0 is transparent and layer 1 is the bitmap. A new drawable is built on each call,
        // so every image restarts the fade.
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getResources(), bm)});
        setImageDrawable(fade);
        // Started after the drawable is set, so the fade plays on the view.
        fade.startTransition(FADE_IN_TIME_MS);
    }
}
