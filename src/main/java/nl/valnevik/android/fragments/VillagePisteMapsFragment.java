/*
 * Shows a piste map's preview image and one download button per map item, and hands a tapped
 * item's URL to the system DownloadManager. The map arrives as a fragment argument. onCreate reads
 * it and the screen density, and onCreateView builds the buttons from it. On Android 9 and below a
 * click first asks for storage permission, and if the downloads provider is disabled an alert
 * offers to open its settings. A receiver, registered only between onResume and onPause, toasts
 * when a completion broadcast arrives.
 */
package nl.valnevik.android.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.models.PisteMap;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.android.views.FadingNetworkImageView;

import timber.log.Timber;

public class VillagePisteMapsFragment extends Fragment {

    private static final String TAG = VillagePisteMapsFragment.class.getSimpleName();

    /**
     * Read from the "map" argument in onCreate, so the fragment must be created through
     * newInstance, otherwise getArguments() is null there.
     */
    private PisteMap mMap;

    private DownloadManager mDownloadManager;
    private View mRootView;
    private LinearLayout mBtnHolder;

    /**
     * Display density, used to turn dp into pixels as value * density + 0.5 truncated by the int
     * cast; 50dp at density 2.0 gives 100.5, then 100 px.
     */
    private float mScale;
    private RxPermissions mRxPermissions;

    /**
     * Passing the map as an argument instead of a field lets the framework recreate the fragment
     * with the same map after a configuration change.
     */
    public static Fragment newInstance(PisteMap map) {
        VillagePisteMapsFragment mapsFragment = new VillagePisteMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("map", map);
        mapsFragment.setArguments(bundle);
        return mapsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMap   = getArguments().getParcelable("map");
        mScale = requireActivity().getResources().getDisplayMetrics().density;

        mRxPermissions = new RxPermissions(requireActivity());
        VolleyHelper.init(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps each registration paired, so
        // completion toasts only appear while the fragment is resumed.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flags overload with RECEIVER_EXPORTED lets broadcasts sent by the system download
        // provider, which is another app, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android Oreo
            requireActivity().registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(onComplete, filter);
        }
    }

    @Override
    public void onPause() {
        requireActivity().unregisterReceiver(onComplete);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.village_piste_map, container, false);
        mBtnHolder = mRootView.findViewById(R.id.btn_holder);

        FadingNetworkImageView fadingImageView = mRootView.findViewById(R.id.map_preview);
        fadingImageView.setImageUrl(mMap.getPreview(), VolleyHelper.getImageLoader());

        List<PisteMap.MapObject> items = mMap.getItems();
        mDownloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // An empty item list leaves the button holder empty, so only the preview is shown.
        if (! items.isEmpty()) {
            addDownloadButtons(items);
        }

        return mRootView;
    }

    private void addDownloadButtons(List<PisteMap.MapObject> items) {

        // Buttons are added to the holder in list order, each bound to its own item's URL.
        for (PisteMap.MapObject item : items) {

            Button btn = new Button(requireActivity());
            // Any URL containing ".jpg" anywhere gets the JPG icon and everything else the PDF
            // icon; for example ".../map.jpg?v=2" gets JPG.
            int resId = ( item.url.contains(".jpg") ) ? R.drawable.ic_jpg : R.drawable.ic_pdf;

            btn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            btn.setCompoundDrawablePadding((int) (10.f * mScale + 0.5f));
            btn.setText(item.title);
            btn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.default_text_color));
            btn.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.login_button));
            btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LinearLayout.LayoutParams params = createButtonLayoutParams();
            btn.setOnClickListener(downloadMap(item.url));

            mBtnHolder.addView(btn, params);
        }
    }

    /**
     * Each button gets new params: full width, 50dp high, 20dp margins left, right and bottom and
     * none on top, so stacked buttons are one margin apart; at density 3.0 that is 60 px margins
     * and 150 px height.
     */
    @NonNull
    private LinearLayout.LayoutParams createButtonLayoutParams() {

        int margin = (int) (20.f * mScale + 0.5f);
        int width  = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = (int) (50.f * mScale + 0.5f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(margin, 0, margin, margin);

        return params;
    }

    private View.OnClickListener downloadMap(String url) {
        return v -> {

            // Up to API 28, writing into the public Downloads folder needs WRITE_EXTERNAL_STORAGE.
            // Newer versions enqueue straight away.
            if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) { // Need for android versions <= 9

                mRxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {

                    if (permission.granted) {
                        startDownload(url);

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Snackbar.make(mRootView, getString(R.string.no_write_permission), Snackbar.LENGTH_LONG).show();

                    } else { // Explain and link to settings where the user has to set it manually.
                        showSettingsSnackbar();
                    }

                }, error -> {
                    Timber.e(error, "Permissions failed");
                });

            } else {
                startDownload(url);
            }
        };
    }

    /**
     * The snackbar action opens this app's own details page, where the permission must be granted
     * by hand.
     */
    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(mRootView, getString(R.string.no_write_permission_settings), Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.settings, view -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    public void startDownload(String url) {

        // Checks the enabled state of the downloads provider package before building a request,
        // because enqueueing needs that provider.
        int downloadManagerState = requireActivity().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        // Any of the three disabled states leads to the alert instead of a download.
        if (downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

            showDownloadManagerDisabledAlert();

        } else {

            Uri uri = Uri.parse(url);
            DownloadManager.Request req = new DownloadManager.Request(uri);

            // Makes sure the public Downloads folder exists before it is used as the destination;
            // the boolean result is not checked.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

            // The URL's last path segment serves as both the title suffix and the saved file name;
            // ".../maps/valley.pdf" is saved as "valley.pdf".
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setTitle(getResources().getString(R.string.downloading_map) + " " + uri.getLastPathSegment())
                    .setDescription(getResources().getString(R.string.description_download_map))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());

            // Keeps the notification visible after completion, so the user can open the finished
            // file from it.
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The analytics event is sent before the request is queued, carrying the full URL.
            AnalyticsManager.Companion.sendEvent("ui_action", "outbound_link_pistekaart", "Download: " + url, 0);
            // mDownloadManager is set in onCreateView, which always runs before any button can be
            // clicked.
            mDownloadManager.enqueue(req);
        }
    }

    /**
     * Shows the same toast for each completion broadcast it receives; the intent's extras are not
     * read.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = VillagePisteMapsFragment.this.getString(R.string.download_pistemap_complete);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * OK dismisses the dialog and opens the downloads provider's settings so it can be re-enabled;
     * Cancel only dismisses it.
     */
    private void showDownloadManagerDisabledAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setMessage(getResources().getString(R.string.dlmgr_disabled))
                .setTitle(R.string.error);

        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            dialog.dismiss();
            openSettingsIntent();
        });

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Tries the downloads provider's app details page first. If no activity handles that intent,
     * it falls back to the general application list.
     */
    private void openSettingsIntent() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e){
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }
}
