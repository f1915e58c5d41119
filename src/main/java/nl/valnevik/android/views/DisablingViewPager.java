/*
 * A ViewPager whose touch handling passes through a flag. Pages can still be changed from code.
 */
package nl.valnevik.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off, e.g. when every page fits on screen.
 */
public class DisablingViewPager extends ViewPager {
    private boolean mSwipeEnabled = true;

    public DisablingViewPager(Context context) {
        super(context);
    }

    public DisablingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, it never intercepts, so touches go to the page's children.
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, it returns false without reaching ViewPager's drag handling, so no swipe moves
        // the pages.
        return mSwipeEnabled && super.onTouchEvent(ev);
    }
}
