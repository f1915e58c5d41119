// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator, not served): shared base of
// the two indicators below. It follows a ViewPager's pages and draws the current one in plain shapes.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

abstract class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager mViewPager;
    protected int mCurrentPage;

    PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // A pager with no adapter is accepted here and counts as zero pages; the library throws
        // IllegalStateException for it.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Called before setViewPager, this throws NullPointerException; the library throws
        // IllegalStateException.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    protected int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected abstract void onDraw(Canvas canvas);
}
