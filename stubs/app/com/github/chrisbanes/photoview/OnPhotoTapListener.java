// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView 2.x, not served):
// the callback for a tap on the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * @param view the PhotoView
     * @param x    where the photo was tapped, as a fraction (0..1) of its width
     * @param y    where the photo was tapped, as a fraction (0..1) of its height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
