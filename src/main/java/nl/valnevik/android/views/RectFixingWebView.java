package nl.valnevik.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that repaints itself when told it scrolled, so a page that becomes visible in a
 * ViewPager is not left blank. onScrollChanged is public for that reason.
 */
public class RectFixingWebView extends WebView {

    public RectFixingWebView(Context context) {
        super(context);
    }

    public RectFixingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectFixingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        invalidate();
    }
}
