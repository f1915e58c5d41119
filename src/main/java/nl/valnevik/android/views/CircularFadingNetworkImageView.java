/*
 * Clips the fading network image to a circle that is recomputed from the view size on every size
 * change.
 */
package nl.valnevik.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A FadingNetworkImageView drawn as a circle (the profile picture).
 */
public class CircularFadingNetworkImageView extends FadingNetworkImageView {

    private final Path mCircle = new Path();

    public CircularFadingNetworkImageView(Context context) {
        super(context);
    }

    public CircularFadingNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularFadingNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first so the previous size's circle is not kept alongside the new one.
        mCircle.reset();
        // Radius is half the shorter side. A 120×80 view gets a circle centred at (60, 40) with
        // radius 40, not an oval.
        mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to this count limits the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
