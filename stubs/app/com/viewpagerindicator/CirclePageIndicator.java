// Stand-in for ViewPagerIndicator's CirclePageIndicator (not served): one dot per page, the current
// one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CirclePageIndicator extends PageIndicatorView {
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The dots move page by page; this stand-in never draws scrolling in between. */
    public void setSnap(boolean snap) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float left = (getWidth() - step * count) / 2f + step / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
