/*
 * Shows a dialog whose title, analytics screen name and HTML content are all picked from the
 * "type" string that newInstance stores in the arguments. The title and the screen view treat
 * every type other than "disclaimer" as the about page, but HTML is loaded only for "disclaimer"
 * and "about". onCreateView prepares the WebView with JavaScript on, and onViewCreated, which runs
 * after it, reads the chosen asset into memory and gives it to that WebView.
 */
package nl.valnevik.android.fragments;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.io.InputStream;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;

/**
 * Fragment containing a generic webview to show bodies of HTML.
 * To create a new instance of this fragment using the provided
 * factory method: {@link #newInstance(String)}.
 * You can load the contents of the html to show by providing a type of
 * content.
 */

public class GenericWebViewFragment extends DialogFragment {

    /**
     * Assigned in onCreateView and used in onViewCreated, so the content loading relies on the
     * view having been inflated first.
     */
    private WebView mWebView;

    /**
     * The fragment framework recreates fragments through this no-argument constructor, so the
     * content type has to travel in the arguments Bundle rather than in constructor parameters.
     */
    public GenericWebViewFragment() {
        // Default constructor empty
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param type the type of the content to load in the webview
     * @return a new instance of fragment GenericWebViewFragment.
     */
    public static GenericWebViewFragment newInstance(String type) {
        GenericWebViewFragment fragment = new GenericWebViewFragment();
        Bundle args = new Bundle();
        // The "type" key is read back in onCreateDialog, onResume and onViewCreated, so all three
        // must use the same key.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        String type = null;
        if(getArguments() != null) {
            type = getArguments().getString("type");
        }
        // A null type or any value other than "disclaimer" falls through to the about title; for
        // example, type "about" or a missing argument both give title_about.
        if(type != null && type.equals("disclaimer")) {
            dialog.setTitle(getResources().getString(R.string.title_disclaimer));
        } else {
            dialog.setTitle(getResources().getString(R.string.title_about));
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        String type = null;
        if(getArguments() != null) {
            type = getArguments().getString("type");
        }
        if(type != null && type.equals("disclaimer")) {
            // The screen name sent to analytics follows the same two-way split as the title,
            // independent of which HTML is loaded.
            AnalyticsManager.Companion.sendScreenView(requireActivity(),"Disclaimer");
        } else {
            AnalyticsManager.Companion.sendScreenView(requireActivity(), "Over deze App");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_webview, container, false);
        mWebView = view.findViewById(R.id.genericwebview);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String type = null;
        if(getArguments() != null) {
            type = getArguments().getString("type");
        }
        if(type != null && type.equals("disclaimer")) {

            AssetManager assetManager = requireActivity().getAssets();
            try {
                InputStream input;
                input = assetManager.open(getString(R.string.disclaimer_html));
                // The buffer is sized from available() and filled by one read call; the bytes are
                // then decoded with the platform default charset.
                int size = input.available();
                byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                String htmlData = new String(buffer);
                mWebView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null);
            } catch (IOException e) {
                // If the asset cannot be opened or read, the stack trace is printed and the dialog
                // still shows, with an empty WebView.
                e.printStackTrace();
            }
        } else if(type != null && type.equals("about")) {

            AssetManager assetManager = requireActivity().getAssets();
            try {
                InputStream input;
                input = assetManager.open(getString(R.string.about_html));
                int size = input.available();
                byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                String htmlData = new String(buffer);
                mWebView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
