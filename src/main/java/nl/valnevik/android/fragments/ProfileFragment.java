/*
 * Shows the signed-in user's profile, either as an embedded view or as a dialog, and lets the user
 * replace the profile picture. On view creation it requests the user's data over Volley. The
 * response is saved to the local database through saveUserAsync, whose userSaved callback restarts
 * the LOAD_PROFILE loader, and onLoadFinished then fills in the name, city, sport, picture and
 * favourites list from the stored user row. A long press on the picture opens an image chooser,
 * and the picked or captured image is handed to PhotoUploadService. A local broadcast from the
 * upload, received while the fragment is resumed, reloads the picture.
 */
package nl.valnevik.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.File;

import nl.valnevik.android.R;
import nl.valnevik.android.services.PhotoUploadService;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.Typefaces;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.android.views.CircularFadingNetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement EditProfileSelectedListener; onAttach enforces this with a
 * cast.
 */
public class ProfileFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, DatabaseHelper.UserSavedListener, View.OnClickListener {

    private static final String TAG = "ProfileFragment";
    /**
     * Request code passed to startActivityForResult in openImageIntent and checked again in
     * onActivityResult.
     */
    private static final int SELECT_PICTURE = 1202;
    private EditProfileSelectedListener mEditProfileSelectedListener;
    private DatabaseHelper mDatabaseHelper;
    private Preferences mPreferences;
    private View mMainView;
    /**
     * Taken from the stored user id in onCreate. It serves as the query argument, the fetch
     * target, the upload endpoint id and the picture key.
     */
    private int mProfileId;
    /**
     * Set only in onCreateDialog. DialogFragment builds its dialog before onCreateView runs, so
     * onCreateView can read this flag to add the background and the edit button.
     */
    private boolean mIsDialog = false;
    /**
     * Camera output location. It stays set after openImageIntent so that onActivityResult can fall
     * back to it when the result carries no data URI.
     */
    private Uri mFileUri = null;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public ProfileFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, with a message naming the
            // missing interface.
            mEditProfileSelectedListener = (EditProfileSelectedListener) context;
        } catch (ClassCastException ce) {
            throw new ClassCastException(context.toString() + " must implement EditProfileSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = Preferences.getInstance(requireActivity());

        mProfileId = mPreferences.getUserId();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        mIsDialog = true;
        dialog.setTitle(getResources().getString(R.string.title_activity_profile));
        // Rebuilds the options menu now that the fragment knows it is shown as a dialog.
        requireActivity().invalidateOptionsMenu();

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Destroying before init forces a fresh query. A bare initLoader could hand back the
        // cursor from an earlier load, and onLoadFinished has already closed that cursor. Id
        // LOAD_PROFILE must match the restartLoader call in userSaved.
        LoaderManager.getInstance(ProfileFragment.this).destroyLoader(CommonUtilities.LOAD_PROFILE);
        LoaderManager.getInstance(ProfileFragment.this).initLoader(CommonUtilities.LOAD_PROFILE, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDatabaseHelper = DatabaseHelper.getInstance(requireActivity());

        // The request queue must be initialised before updateProfile reads it on the next line.
        VolleyHelper.init(requireActivity());

        // The request is asynchronous, so inflating afterwards is harmless; its result reaches the
        // views only through the database and the loader.
        updateProfile();

        mMainView = inflater.inflate(R.layout.profile, container, false);

        if (mIsDialog) {
            mMainView.setBackgroundResource(R.drawable.app_background);

            ImageButton imageButton = mMainView.findViewById(R.id.edit_profile);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(this);
        }

        return mMainView;
    }

    /**
     * Does nothing without an API token. Requests are tagged with TAG so that onPause and
     * errorListener can cancel them as a group.
     */
    public void updateProfile() {
        final String token = mPreferences.getApiToken();
        if (token != null) {
            HTTPFunctions.getUserData(TAG, token, mProfileId, mPreferences.getUUID(), VolleyHelper.getRequestQueue(), userDataReceivedListener(), errorListener());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops unanswered requests so that their listeners, which call requireActivity, do not
        // run once the fragment is off screen.
        VolleyHelper.getRequestQueue().cancelAll(TAG);

        // Pairs with the registration in onResume, so upload results that arrive while the
        // fragment is paused are not delivered here.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onNotice);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_edit) {
            editProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Response.Listener<JSONObject> userDataReceivedListener() {
        // Passes this fragment as the UserSavedListener, which closes the loop: saved row, then
        // userSaved, then a fresh loader query.
        return response -> DatabaseHelper.getInstance(requireActivity()).saveUserAsync(response, ProfileFragment.this);
    }

    private Response.ErrorListener errorListener() {
        return error -> {

            // Any error cancels the remaining tagged requests. Only an AuthFailureError also logs
            // the user out and clears the local tables.
            VolleyHelper.getRequestQueue().cancelAll(TAG);

            if (error instanceof AuthFailureError) {
                Preferences.getInstance(requireActivity()).logOutOnAuthError();
                Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
            }
        };
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The profile id is bound to the single placeholder as a string, for example 42 becomes
        // "42".
        String[] selectionArgs = new String[]{mProfileId + ""};
        String strSql = "SELECT * FROM user WHERE user_id = ?";

        return new SQLiteCursorLoader(requireActivity(), mDatabaseHelper, strSql, selectionArgs);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        final float scale = getResources().getDisplayMetrics().density;

        // On an empty result moveToFirst returns false and the count check below skips all
        // binding, but the cursor is still closed at the end.
        data.moveToFirst();

        //Profile information.
        if (data.getCount() > 0) {
            // Viewing another user's profile shows their full name as the window title; the user's
            // own profile shows the generic profile title.
            if (mProfileId != mPreferences.getUserId()) {
                String title = data.getString(data.getColumnIndexOrThrow("firstname"));
                title += " " + data.getString(data.getColumnIndexOrThrow("lastname"));
                requireActivity().getWindow().setTitle(title);
            } else {
                requireActivity().getWindow().setTitle(getResources().getString(R.string.title_activity_profile));
            }

            CircularFadingNetworkImageView imageView = mMainView.findViewById(R.id.profile_pic);
            // The picture URL ends in the row's user_id, the same key the upload receiver
            // invalidates and reloads.
            imageView.setImageUrl("https://api.winterapp.example/image.php/profile_large/" + data.getInt(data.getColumnIndexOrThrow("user_id")), VolleyHelper.getImageLoader());

            imageView.setOnTouchListener((v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        //overlay is a translucent blue
                        if (view.getDrawable() != null) {
                            view.getDrawable().setColorFilter(0x6633B5E5, PorterDuff.Mode.SRC_ATOP);
                        }
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        //clear the overlay
                        if (view.getDrawable() != null) {
                            view.getDrawable().clearColorFilter();
                        }
                        v.invalidate();
                        break;
                    }
                }
                // Returning false lets the event continue, so the long-press listener below still
                // fires.
                return false;
            });

            // Returning true consumes the long press, so no ordinary click follows it.
            imageView.setOnLongClickListener(v -> {

                openImageIntent();

                return true;
            });

            String name = data.getString(data.getColumnIndexOrThrow("firstname"));
            name += " " + data.getString(data.getColumnIndexOrThrow("lastname"));

            ((TextView) mMainView.findViewById(R.id.name)).setText(name);

            String msgTemplate = getResources().getString(R.string.txt_profile_from);
            String city = data.getString(data.getColumnIndexOrThrow("city"));
            // The "from" line is filled only for a non-empty city; otherwise the view keeps its
            // layout text.
            if (city != null && !city.equals("")) {
                ((TextView) mMainView.findViewById(R.id.from)).setText(String.format(msgTemplate, city));
            }

            int sport = data.getInt(data.getColumnIndexOrThrow("sport"));
            // Codes 1 to 3 select one of three strings. Zero, or any code outside 1 to 3, leaves
            // the view unchanged.
            if (sport > 0) {
                TextView sportView = mMainView.findViewById(R.id.sport);
                switch (sport) {
                    case 1:
                        sportView.setText(getResources().getString(R.string.txt_profile_sport_1));
                        break;
                    case 2:
                        sportView.setText(getResources().getString(R.string.txt_profile_sport_2));
                        break;
                    case 3:
                        sportView.setText(getResources().getString(R.string.txt_profile_sport_3));
                        break;
                }
            }

            LayoutInflater inflater = requireActivity().getLayoutInflater();
            // Converts 1dp to pixels, rounding to the nearest whole pixel. For example, density
            // 1.5 gives (int)(1.5 + 0.5) = 2 px and density 2.0 gives (int)2.5 = 2 px.
            int rowMargin = (int) ((1 * scale) + 0.5f); // 1dip (below rows)
            LinearLayout container = mMainView.findViewById(R.id.favorites_container);
            TextView txtFavoritesTitle = mMainView.findViewById(R.id.favorites_title);

            //Cleanup view.
            if (container.getChildCount() > 0) {
                // onLoadFinished runs again after every restartLoader from userSaved, so rows from
                // the previous load must be removed before rebuilding.
                container.removeAllViews();
            }

            //Favorites information.
            try {
                // The favorites column stores a JSON array as text. A parse failure lands in the
                // catch below, which hides the whole section.
                JSONArray favorites = new JSONArray(data.getString(data.getColumnIndexOrThrow("favorites")));
                if (favorites.length() > 0) {
                    container.setVisibility(View.VISIBLE);
                    txtFavoritesTitle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < favorites.length(); i++) {
                        JSONObject favorite = favorites.getJSONObject(i);
                        View row = inflater.inflate(R.layout.favorites_row, container, false);

                        ((TextView) row.findViewById(R.id.oord)).setText(favorite.optString("dorpnaam"));

                        TextView txtIcon = row.findViewById(R.id.refresh);
                        Typeface oFonts = Typefaces.get(requireActivity(), "fonts/fontawesome-webfont.ttf");
                        txtIcon.setTypeface(oFonts);

                        ((TextView) row.findViewById(R.id.snowheight1)).setText(favorite.optString("sneeuw_berg", "0"));
                        ((TextView) row.findViewById(R.id.snowheight2)).setText(favorite.optString("sneeuw_dal", "0"));
                        ((TextView) row.findViewById(R.id.dateview)).setText(favorite.optString("sneeuw_meetdatum", ""));

                        String icon = favorite.optString("iconfilename", "");
                        if (!icon.equals("")) {
                            // Drops the last four characters (a three-letter extension and its
                            // dot) and looks the rest up as a drawable by name; for example
                            // "sun.png" becomes "sun".
                            String filename = icon.substring(0, icon.length() - 4);
                            int id = requireActivity().getResources().getIdentifier(filename, "drawable", requireActivity().getPackageName());

                            ImageView imgView = row.findViewById(R.id.weatherimg);
                            imgView.setImageResource(id);
                        }

                        container.addView(row);

                        // Every row except the last gets a bottom margin of rowMargin, which
                        // separates the rows without leaving a gap under the final one.
                        if (i != favorites.length() - 1) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(row.getLayoutParams());
                            params.setMargins(0, 0, 0, rowMargin);
                            row.setLayoutParams(params);
                        }

                        //Set row id to village id to use it for click action.
                        row.setId(Integer.parseInt(favorite.optString("dorpen_id")));
                    }
                } else {
                    // An empty array hides both the list and its title, so no empty header is
                    // shown.
                    container.setVisibility(View.GONE);
                    txtFavoritesTitle.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                container.setVisibility(View.GONE);
                txtFavoritesTitle.setVisibility(View.GONE);
            }

        }

        // The cursor is closed here on both the empty and the filled path.
        data.close();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void userSaved() {
        // The save finishes asynchronously, so the fragment may already be detached. restartLoader
        // discards the old load and queries the saved row again.
        if (isAdded()) {
            LoaderManager.getInstance(ProfileFragment.this).restartLoader(CommonUtilities.LOAD_PROFILE, null, this);
        }
    }

    @Override
    public void onClick(View v) {
        editProfile();
    }

    private void editProfile() {
        mEditProfileSelectedListener.onEditProfile(mProfileId);
    }

    /**
     * Builds either a chooser (gallery plus camera) or a plain gallery pick, both answered in
     * onActivityResult under SELECT_PICTURE.
     */
    private void openImageIntent() {

        // Intent to pick an image from the gallery.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setType("image/*");

        // If the device has a camera, prepare a file to store a photo in.
        final PackageManager packageManager = requireActivity().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            try {
                // A failure is only logged, so mFileUri keeps its previous value, which may be
                // null.
                mFileUri = CommonUtilities.getOutputMediaFileUri();
            } catch (Exception ex) {
                //eat.
                ex.printStackTrace();
            }
        }

        // With a capture location the chooser offers the gallery plus a camera intent that writes
        // to mFileUri; without one only the gallery is offered.
        if (mFileUri != null) {
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);

            final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.upload_profile_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

            startActivityForResult(chooserIntent, SELECT_PICTURE);
        } else {
            galleryIntent.setAction(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, SELECT_PICTURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only between onResume and onPause.
        IntentFilter filter = new IntentFilter("nl.valnevik.android.localcast.PhotoUploadService.profile.BROADCAST");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onNotice, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its URI in the result data, which is uploaded directly.
            // Otherwise the image is assumed to be the camera file at mFileUri: it is announced to
            // the media scanner and then uploaded as a file URI.
            if (requestCode == SELECT_PICTURE && data != null && data.getData() != null) {

                startUploadService(String.valueOf(data.getData()));
            } else if (mFileUri != null) {
                //Broadcast the image so that it appears in the gallery.
                final Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                // Rebuilds a file-scheme URI from the path stored in mFileUri, for the scan and
                // the upload.
                Uri contentUri = Uri.fromFile(new File(mFileUri.getPath()));
                mediaScanIntent.setData(contentUri);
                requireActivity().sendBroadcast(mediaScanIntent);

                startUploadService(String.valueOf(contentUri));
            }
        }
    }

    private void startUploadService(String uri) {

        // The service receives everything as extras: the image URI, the profile id as endpoint_id,
        // the credentials, and "profile" as upload_type.
        Intent intent = new Intent(requireActivity().getBaseContext(), PhotoUploadService.class);
        intent.putExtra("filename", uri);
        intent.putExtra("endpoint_id", mProfileId);
        intent.putExtra("api_token", mPreferences.getApiToken());
        intent.putExtra("uuid", mPreferences.getUUID());
        intent.putExtra("upload_type", "profile");
        requireActivity().getBaseContext().startService(intent);
    }


    //Handler for receiving broadcasts containing event updates.
    private final BroadcastReceiver onNotice = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {

            // Only a successful upload is acted on; a broadcast without success true is ignored.
            if (intent.getBooleanExtra("success", false)) {
                ((NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PhotoUploadService.NOTIFY_ID);

                //Ensure profile pic is fresh
                VolleyHelper.getRequestQueue().getCache().invalidate("https://api.winterapp.example/image.php/profile_large/" + mProfileId, true);

                //Refresh profile pic
                CircularFadingNetworkImageView imageView = mMainView.findViewById(R.id.profile_pic);
                imageView.setImageUrl("", VolleyHelper.getImageLoader());
                imageView.setImageUrl("https://api.winterapp.example/image.php/profile_large/" + mProfileId, VolleyHelper.getImageLoader());

                // Records user_updated = true in the shared preferences after a picture change.
                Preferences.getInstance(requireActivity()).getSharedPreferences().edit().putBoolean("user_updated", true).apply();
            }
        }
    };

    /**
     * Implemented by the host activity. It receives mProfileId from either the dialog's edit
     * button or the edit menu item.
     */
    public interface EditProfileSelectedListener {
        void onEditProfile(int profileId);
    }
}
