/*
 * Shows one webcam in a WebView, using the url argument passed in through newInstance. If the
 * URL's last path segment ends in ".jpg", the URL is HTML-escaped and put into the bundled
 * webcam.html template, and that page is loaded; any other URL is loaded directly. A progress bar
 * follows page loading. The WebView is paused, resumed and destroyed with the fragment.
 * onCreateView records whether a container was given, and onViewCreated sets up the browser only
 * in that case.
 */
package nl.valnevik.android.fragments;

import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import nl.valnevik.android.R;
import nl.valnevik.android.views.RectFixingWebView;

/**
 * Display the webcam in a WebView
 */
public class VillageDetailWebcamFragment extends Fragment {
    @SuppressWarnings("unused")
    private static final String TAG = VillageDetailWebcamFragment.class.getSimpleName();
    private RectFixingWebView mBrowser;
    /**
     * Set to false in onCreateView when there is no container; onViewCreated then skips all setup,
     * mBrowser stays null, and every later callback checks for that null.
     */
    private boolean mHasView = true;

    /**
     * Both values go into the arguments bundle, so the fragment can be recreated from them.
     */
    public static VillageDetailWebcamFragment newInstance(String url, String oord) {
        VillageDetailWebcamFragment fragment = new VillageDetailWebcamFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("oord", oord);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == container) {
            mHasView = false;
        }

        return inflater.inflate(R.layout.village_detail_webcam, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != mBrowser) {
                // When the page becomes visible, the current scroll position is passed to
                // onScrollChanged with 0, 0 as the old position, which runs the view's
                // scroll-change handling again.
                mBrowser.onScrollChanged(mBrowser.getScrollX(), mBrowser.getScrollY(), 0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mBrowser) {
            mBrowser.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHasView) {
            final ProgressBar progressBarWebView = view.findViewById(R.id.progressWebCam);
            progressBarWebView.getProgressDrawable().setColorFilter(getResources().getColor(R.color.brand_color), PorterDuff.Mode.SRC_IN);
            mBrowser = view.findViewById(R.id.webcamview);
            mBrowser.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // A load that starts after an earlier one finished brings the hidden bar back;
                    // reaching 100 hides it again.
                    if (progress < 100 && progressBarWebView.getVisibility() == View.GONE) {
                        progressBarWebView.setVisibility(View.VISIBLE);
                    }

                    progressBarWebView.setProgress(progress);
                    if (progress == 100) {
                        progressBarWebView.setVisibility(View.GONE);
                    }
                }
            });
            mBrowser.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link opens inside this WebView; returning true tells the WebView the
                    // navigation has been handled.
                    view.loadUrl(url);
                    return true;
                }
            });
            mBrowser.getSettings().setLoadWithOverviewMode(true);
            mBrowser.getSettings().setUseWideViewPort(true);
            mBrowser.getSettings().setJavaScriptEnabled(true);
            mBrowser.getSettings().setLoadsImagesAutomatically(true);
            mBrowser.getSettings().setAllowFileAccess(true);
            mBrowser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mBrowser.getSettings().setDomStorageEnabled(true);
            mBrowser.getSettings().setDatabaseEnabled(true);
            final String url = getArguments() != null ? getArguments().getString("url") : "";
            Uri uri = Uri.parse(url);

            String lastPathSegment = uri.getLastPathSegment();
            // For example, a URL ending in "/cam/live.jpg" has the segment "live.jpg", which is
            // longer than four characters and ends with ".jpg", so the template is used; a segment
            // of exactly ".jpg" fails the length test.
            if (null != lastPathSegment && (lastPathSegment.length() > 4) && lastPathSegment.endsWith(".jpg")) {
                AssetManager assetManager = requireActivity().getAssets();
                InputStream is;
                try {
                    is = assetManager.open("webcam.html");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    //noinspection ResultOfMethodCallIgnored
                    is.read(buffer);
                    is.close();
                    // The asset text is used as a format string, and the escaped URL fills its
                    // placeholder, so any literal percent sign in the template must be written as
                    // %%.
                    String page = String.format(new String(buffer), TextUtils.htmlEncode(url));

                    mBrowser.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the asset cannot be read, the URL is loaded directly, as it is for URLs
                    // that are not images.
                    mBrowser.loadUrl(uri.toString());
                }
            } else {
                mBrowser.loadUrl(uri.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBrowser) {
            // Releases the WebView when the fragment itself is destroyed.
            mBrowser.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBrowser) {
            // Pauses the WebView while the fragment is not in the foreground; onResume resumes it.
            mBrowser.onPause();
        }
    }
}
