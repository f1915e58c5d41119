// Stand-in for ViewPagerIndicator's UnderlinePageIndicator (not served): a bar under the current
// page's share of the width.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class UnderlinePageIndicator extends PageIndicatorView {
    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in's bar always stays visible, as with fades off. */
    public void setFades(boolean fades) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float width = getWidth() / (float) count;
        canvas.drawRect(mCurrentPage * width, 0, (mCurrentPage + 1) * width, getHeight(), mPaint);
    }
}
