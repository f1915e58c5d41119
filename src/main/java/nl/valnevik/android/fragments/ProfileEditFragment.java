/*
 * Shows and edits the signed-in user's profile, either as a dialog or embedded in its host
 * activity, which must implement both nested listener interfaces. On start it restarts a cursor
 * loader over the local user row for mProfileId and, when an API token exists, fetches the user
 * from the server; saveUserAsync stores the response and userSaved restarts the same loader, so
 * both paths end in onLoadFinished filling the form. Save turns the form into a parameter map,
 * checks both names and posts it, then tells the host through ProfileUpdatedListener. A picked
 * photo is handed to PhotoUploadService, whose local broadcast, received only between onResume and
 * onPause, evicts the cached image and reloads it under a new timestamp. Log-out resets
 * preferences and clears the tables asynchronously; onTablesCleared then dismisses any dialog and
 * calls the host.
 */
package nl.valnevik.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.dialogs.DatePickerFragment;
import nl.valnevik.android.services.PhotoUploadService;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.LogUtils;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.Typefaces;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.android.views.FadingNetworkImageView;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Serves as its own loader callback, click handler, database listener and date-set listener, so
 * every result from those sources lands back in this instance and its shared fields.
 */
public class ProfileEditFragment extends androidx.fragment.app.DialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener,
        DatabaseHelper.UserSavedListener,
        DatabaseHelper.TablesClearedListener,
        DatePickerDialog.OnDateSetListener {

    private static final int SELECT_PICTURE = 1202;
    private static final String TAG = LogUtils.makeLogTag(ProfileEditFragment.class);
    /**
     * Fixed yyyy-MM-dd format in US locale, used both to parse date_of_birth from the database and
     * to build the value sent on save, for example "1990-03-07"; its time zone is set to CET in
     * onCreateView.
     */
    private final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires. The chosen URI is
     * passed on as a string.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    startUploadService(String.valueOf(uri));
                } else {
                    Timber.d("PhotoPicker No media selected");
                }
            });
    /**
     * Read once in onCreate from preferences; it selects the loader's row, builds the profile
     * image URL, and postProfile only sends when it is above zero.
     */
    private int mProfileId;
    private FadingNetworkImageView mProfilePic;
    private Spinner mSex;
    private Spinner mSport;
    private Spinner mExperience;
    private Spinner mAccess;
    private TextView mBirthDate;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mCity;
    /**
     * Camera output file; onActivityResult uploads it when a successful result carries no data
     * URI.
     */
    private Uri mFileUri = null;
    private Button mSaveProfileButton;
    private View mLayout;
    private ProfileUpdatedListener mProfileUpdatedListener;
    private UserLoggedOutListener mUserLoggedOutCallback;
    private SimpleDateFormat mMonthNameFormat;
    private Calendar mCal;
    /**
     * Birth date in outputFormat form, null when the database column is null, or "" after the
     * remove control is tapped; it is sent on save exactly as held.
     */
    private String mBirthDateValue;
    /**
     * Set only by onCreateDialog, so it stays false when the fragment is embedded instead of shown
     * as a dialog.
     */
    private boolean mIsDialog = false;
    private Preferences mPreferences;
    /**
     * Holds the photo button's click subscription; clear() in onDestroyView unsubscribes it but
     * keeps this final composite usable for the next view.
     */
    private final CompositeSubscription profileBtnClicks = new CompositeSubscription();

    /**
     * Reacts only when the upload broadcast carries success true; a failed or missing flag leaves
     * the notification and image untouched.
     */
    private final BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("success", false)) {
                // Clears notification NOTIFY_ID once the upload reports success.
                NotificationManager mNotifyMgr = (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotifyMgr != null) {
                    mNotifyMgr.cancel(PhotoUploadService.NOTIFY_ID);
                }
                //update the image in your ui
                VolleyHelper.getRequestQueue().getCache().remove("https://api.app.example/image.php/profile_large/" + mProfileId);
                VolleyHelper.getRequestQueue().getCache().invalidate("https://api.app.example/image.php/profile_large/" + mProfileId, true);
                FadingNetworkImageView imageView = mLayout.findViewById(R.id.profile_pic);
                // The current time becomes a cache-busting query value, for example "?_=12345"; it
                // is stored so onLoadFinished later builds the same URL instead of the old one.
                String lastPictureUpdate = String.valueOf(System.currentTimeMillis());
                SharedPreferences sharedPreferences = Preferences.getInstance(requireActivity()).getSharedPreferences();
                sharedPreferences.edit().putString("last_profile_pic_update", lastPictureUpdate).apply();
                // The URL is cleared first so the view drops its current request before loading
                // the new timestamped address.
                imageView.setImageUrl("", VolleyHelper.getImageLoader());
                imageView.setImageUrl("https://api.app.example/image.php/profile_large/" + mProfileId + "?_=" + lastPictureUpdate, VolleyHelper.getImageLoader());
                SharedPreferences preferences = Preferences.getInstance(requireActivity()).
                        getSharedPreferences();
                // Records in shared preferences that the user changed, alongside the picture
                // timestamp.
                preferences.edit().putBoolean("user_updated", true).apply();
            }
        }
    };

    /**
     * Casts the host to both listeners here so a host missing either fails at attach with a clear
     * message, rather than later when a callback fires.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mProfileUpdatedListener = (ProfileUpdatedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ProfileUpdatedListener");
        }
        try {
            mUserLoggedOutCallback = (UserLoggedOutListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UserLoggedOutListener");
        }
    }

    /**
     * VolleyHelper is set up before anything here reads its request queue or image loader, and the
     * profile id is taken before the loader or any request needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        VolleyHelper.init(requireActivity());
        mPreferences = Preferences.getInstance(requireActivity());
        mProfileId = mPreferences.getUserId();
        setHasOptionsMenu(true);
    }

    /**
     * Runs only when the fragment is shown as a dialog, which is why mIsDialog is set here.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getResources().getString(R.string.title_activity_profile_edit));
        mIsDialog = true;
        return dialog;
    }

    /**
     * The local row shows first through the loader; updateProfile then refreshes it from the
     * server.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader LOAD_PROFILE_FOR_EDIT must match the id restarted in userSaved(); otherwise a
        // second loader would be created instead of refreshing this one.
        LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_PROFILE_FOR_EDIT, null, this);

        // Any network result arrives through saveUserAsync and userSaved, which restart the loader
        // above.
        updateProfile();

    }

    /**
     * Without an API token nothing is requested. The request is tagged with TAG so onPause can
     * cancel it. On an auth error the user is logged out and the tables are cleared with a null
     * listener, so onTablesCleared is not called on this path; any other error is ignored.
     */
    public void updateProfile() {
        String apiToken = mPreferences.getApiToken();

        if (apiToken != null) {
            HTTPFunctions.getUserData(TAG, apiToken, mProfileId, mPreferences.getUUID(), VolleyHelper.getRequestQueue(),
                    userDataReceivedListener(),
                    error -> {
                        if (error instanceof AuthFailureError) {
                            Preferences.getInstance(requireActivity()).logOutOnAuthError();
                            Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
                            DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
                        }
                    }
            );
        }
    }

    /**
     * Passes this fragment as the UserSavedListener, so once the row is stored userSaved restarts
     * the edit loader.
     */
    private Response.Listener<JSONObject> userDataReceivedListener() {
        return response -> DatabaseHelper.getInstance(requireActivity()).saveUserAsync(response, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mLayout = inflater.inflate(R.layout.profile_edit, container, false);
        new RxPermissions(requireActivity());
        mBirthDate = mLayout.findViewById(R.id.edit_profile_birth_date);
        mBirthDate.setOnClickListener(this);

        mFirstName = mLayout.findViewById(R.id.edit_profile_first_name);
        mLastName = mLayout.findViewById(R.id.edit_profile_last_name);
        mCity = mLayout.findViewById(R.id.edit_profile_city);
        mSport = mLayout.findViewById(R.id.profile_sport);
        mExperience = mLayout.findViewById(R.id.profile_experience);
        mAccess = mLayout.findViewById(R.id.profile_access);
        mSex = mLayout.findViewById(R.id.profile_sex);

        // Month names follow the device locale for display, while outputFormat stays fixed to US
        // so stored dates parse the same everywhere.
        mMonthNameFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        // The calendar and both formats share CET, so parsing a stored date and formatting it
        // again give the same day.
        TimeZone tz = TimeZone.getTimeZone("CET");
        mCal = Calendar.getInstance(tz, new Locale(getResources().getString(R.string.locale)));
        outputFormat.setTimeZone(tz);
        mMonthNameFormat.setTimeZone(tz);

        mProfilePic = mLayout.findViewById(R.id.profile_pic);

        Button mEditProfilePic = mLayout.findViewById(R.id.change_profile_pic);
        // The subscription goes into profileBtnClicks so onDestroyView can release it together
        // with the view.
        profileBtnClicks.add(RxView.clicks(mEditProfilePic).subscribe(aVoid -> {
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        }));

        TextView mRemoveBirthDate = mLayout.findViewById(R.id.remove_birthdate);
        // This control is drawn with an icon font, so its text shows as a glyph.
        mRemoveBirthDate.setTypeface(Typefaces.get(requireActivity(), "fonts/fontawesome-webfont.ttf"));
        mRemoveBirthDate.setOnClickListener(this);

        mSaveProfileButton = mLayout.findViewById(R.id.btn_save_profile);
        mSaveProfileButton.setOnClickListener(this);

        Button logoutButton = mLayout.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);

        return mLayout;
    }

    /**
     * The id and args are ignored; the loader always selects the single user row matching
     * mProfileId.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new SQLiteCursorLoader(requireActivity(), DatabaseHelper.getInstance(requireActivity()),
                "SELECT * FROM user WHERE user_id = ?", new String[]{String.valueOf(mProfileId)}
        );
    }

    /**
     * With no matching row the form stays as it is; otherwise only the first row is read.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> cursorLoader, Cursor data) {
        if (data.getCount() > 0) {
            data.moveToFirst();

            mFirstName.setText(data.getString(
                    data.getColumnIndexOrThrow("firstname")));
            mLastName.setText(data.getString(
                    data.getColumnIndexOrThrow("lastname")));
            mCity.setText(data.getString(
                    data.getColumnIndexOrThrow("city")));

            SharedPreferences preferences = Preferences.getInstance(requireActivity()).
                    getSharedPreferences();
            // "0" is the query value when no upload has recorded a time yet.
            String lastPictureUpdate = preferences.getString("last_profile_pic_update", "0");

            mProfilePic.setImageUrl("https://api.app.example/image.php/profile_large/" + mProfileId + "?_=" + lastPictureUpdate,
                    VolleyHelper.getImageLoader());

            mBirthDateValue = data.getString(data.getColumnIndexOrThrow("date_of_birth"));
            // A null date leaves the field blank. Otherwise "1990-03-07" parses into mCal and
            // shows as "7 March 1990" in an English locale; a value that fails to parse, such as
            // "", is printed and the field is left as it was.
            if (mBirthDateValue != null) try {
                mCal.setTime(outputFormat.parse(mBirthDateValue));
                mBirthDate.setText(String.format(Locale.getDefault(), "%d %s %d", mCal.get(Calendar.DAY_OF_MONTH), mMonthNameFormat.format(mCal.getTime()), mCal.get(Calendar.YEAR)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The stored sport and experience integers are used directly as spinner positions.
            mSport.setSelection(data.getInt(data.getColumnIndexOrThrow("sport")));
            mExperience.setSelection(data.getInt(data.getColumnIndexOrThrow("experience")));

            // If there are more than 3 values in the access-spinner, this code needs updating as well.
            int access = data.getInt(data.getColumnIndexOrThrow("access")) - 1;
            access = access == 2 || access == 3 ? 1 : access;
            access = access == 4 ? 2 : access;
            access = access <= 2 ? access : 1;
            mAccess.setSelection(access);

            mSex.setSelection(data.getInt(data.getColumnIndexOrThrow("sex")));
        }
    }

    /**
     * Dispatches on the clicked view id; only the save button sends anything to the server.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_profile:
                HashMap<String, String> params = new HashMap<>();

                // Both arrays map a spinner position to the value sent for sport and experience,
                // and are recycled once the map is built.
                TypedArray sportValuesArray = getResources().obtainTypedArray(R.array.profile_sport_values);
                TypedArray experienceValuesArray = getResources().obtainTypedArray(R.array.profile_experience_values);

                String firstName = mFirstName.getText().toString();
                String lastName = mLastName.getText().toString();
                String city = mCity.getText().toString();
                params.put("geslacht", String.valueOf(mSex.getSelectedItemId()));
                // The birth date goes out exactly as held: null, "" or a yyyy-MM-dd string.
                params.put("geboortedatum", mBirthDateValue);
                params.put("voornaam", firstName);
                params.put("achternaam", lastName);
                params.put("woonplaats", city);
                // -1 is sent when the values array has no defined entry at the selected position.
                params.put("sport", String.valueOf(sportValuesArray.getInt((int) mSport.getSelectedItemId(), -1)));
                params.put("wintersportervaring", String.valueOf(experienceValuesArray.getInt((int) mExperience.getSelectedItemId(), -1)));
                // Reverses the load mapping: positions 0 and 1 send 1 and 2, and position 2 gives
                // 3, which becomes 5. A profile stored as 3 or 4 therefore shows as position 1 and
                // saves as 2.
                int access = (int) mAccess.getSelectedItemId() + 1;
                access = access == 3 ? 5 : access;
                params.put("profieltoegang", String.valueOf(access));

                // Only a map that passes validateInput is posted; either way the typed arrays are
                // recycled afterwards.
                if (validateInput(params)) {
                    postProfile(params);
                }

                sportValuesArray.recycle();
                experienceValuesArray.recycle();
                break;
            case R.id.edit_profile_birth_date:
                showBirthDatePicker();
                break;
            case R.id.btn_logout:
                logOut();
                break;
            case R.id.remove_birthdate:
                // Clearing stores "" rather than null, which showBirthDatePicker treats as no date
                // and which is sent as an empty birth date on save.
                mBirthDate.setText("");
                mBirthDateValue = "";

                break;
        }
    }

    /**
     * Resets the local session in order: preference values, API token, favorite-update marker, a
     * toast, then an asynchronous table clear with this fragment as listener, which leads to
     * onTablesCleared.
     */
    private void logOut() {
        Activity activity = requireActivity();
        SharedPreferences.Editor editor = mPreferences.getSharedPreferences().edit();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The current local time, in yyyy-MM-dd HH:mm:ss form, is saved as
        // last_favorite_change_date.
        String now = dateFormatter.format(calendar.getTime());

        //overwrite the prefs
        editor.putInt("user_id", 0);
        editor.putString("user_name", null);
        editor.putInt("unread_chat_items", 0);
        editor.putInt("unread_feed_items", 0);
        editor.putInt("last_chat_id", -1);
        editor.putString("last_favorite_change_date", now);
        editor.apply();

        //clear the apikey
        mPreferences.setApiToken(null, null);
        //clear the last favorite update
        mPreferences.setLastFavoriteUpdate(0);

        Toast toast = Toast.makeText(activity, getResources().getString(R.string.txt_logged_out), Toast.LENGTH_SHORT);
        toast.show();

        DatabaseHelper.getInstance(activity).clearTablesAsync(this);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onTablesCleared() {
        // mIsDialog is set only in onCreateDialog. When the fragment is embedded rather than shown
        // as a dialog, getDialog() has no dialog to dismiss. Dismissed first: the host's log-out
        // pops the back stack, and the dialog with it.
        if (mIsDialog) {
            getDialog().dismiss();
        }
        mUserLoggedOutCallback.onUserLoggedOut();
    }

    /**
     * Implemented by the host activity; called after the server accepts a profile save.
     */
    public interface ProfileUpdatedListener {
        void onProfileUpdated();
    }

    /**
     * Implemented by the host activity; called from onTablesCleared once a log-out has cleared
     * local data.
     */
    public interface UserLoggedOutListener {
        void onUserLoggedOut();
    }

    /**
     * Without an API token nothing happens. The save button is disabled before the request so it
     * cannot be sent twice, and is enabled again on success or on a non-auth error. An auth error
     * logs the user out and clears the tables instead.
     */
    private void postProfile(HashMap<String, String> params) {
        final String apiToken = mPreferences.getApiToken();

        if (apiToken != null) {
            mSaveProfileButton.setEnabled(false);
            if (mProfileId > 0) {

                AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Profiel opslaan", 0L);

                HTTPFunctions.saveProfile(TAG, params, apiToken, mPreferences.getUUID(), VolleyHelper.getRequestQueue(),
                        response -> {
                            showToast(getResources().getString(R.string.profile_edit_success));
                            mProfileUpdatedListener.onProfileUpdated();
                            mSaveProfileButton.setEnabled(true);
                        },
                        error -> {
                            if (error instanceof AuthFailureError) {
                                Preferences.getInstance(requireActivity()).logOutOnAuthError();
                                Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
                                DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
                            } else {
                                showToast(getResources().getString(R.string.profile_edit_fail));
                                mSaveProfileButton.setEnabled(true);
                            }
                        }
                );
            }
        }
    }

    /**
     * Only first and last name are checked, in that order, and only the first failure is shown;
     * sex, birth date, city and -1 values pass as they are.
     */
    private boolean validateInput(HashMap<String, String> params) {

        if (params.get("voornaam") == null || "".equals(params.get("voornaam"))) {
            showToast(getResources().getString(R.string.err_no_first_name));
            return false;
        }

        if (params.get("achternaam") == null || "".equals(params.get("achternaam"))) {
            showToast(getResources().getString(R.string.err_no_last_name));
            return false;
        }


        return true;
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A stored date is passed to the picker as its start value; null, the literal "null" or ""
     * pass "" instead. The picker lives in the child fragment manager, so it belongs to this
     * fragment rather than to the activity.
     */
    private void showBirthDatePicker() {
        DatePickerFragment dialogFragment;
        if (mBirthDateValue != null && !mBirthDateValue.equals("null") && !mBirthDateValue.equals("")) {
            dialogFragment = DatePickerFragment.newInstance(mBirthDateValue, dateSet());
        } else {
            dialogFragment = DatePickerFragment.newInstance("", dateSet());
        }
        dialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * A date picker restored after recreation has lost its listener and reports here instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Uses the same listener the picker gets directly, so the field and value update the same
        // way on both paths.
        dateSet().onDateSet(view, year, monthOfYear, dayOfMonth);
    }

    /**
     * Each call returns a new listener, but all of them write the shared mCal. monthOfYear is
     * zero-based like Calendar.MONTH: year 1990, month 2, day 7 shows "7 March 1990" and stores
     * "1990-03-07".
     */
    private DatePickerDialog.OnDateSetListener dateSet() {
        return (view, year, monthOfYear, dayOfMonth) -> {
            mCal.set(Calendar.YEAR, year);
            mCal.set(Calendar.MONTH, monthOfYear);
            mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = mCal.getTime();
            String monthName = mMonthNameFormat.format(mCal.getTime());
            mBirthDate.setText(String.format(Locale.getDefault(), "%d %s %d", mCal.get(Calendar.DAY_OF_MONTH), monthName, mCal.get(Calendar.YEAR)));
            mBirthDateValue = outputFormat.format(date);
        };
    }

    @Override
    public void userSaved() {
        // The save finishes asynchronously and may arrive after the fragment has left its
        // activity; isAdded is checked first so requireActivity is never called while detached.
        if (isAdded() && !requireActivity().isFinishing())
            LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_PROFILE_FOR_EDIT, null, this);
    }

    private void openImageIntent() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setType("image/*");

        // Determine Uri of camera image to save.
        if (requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            try {
                // Create an image file name
                File storageDir = new File(requireActivity().getCacheDir(), "Valnevik");
                storageDir.mkdirs();
                File image = File.createTempFile("photo", ".jpg", storageDir);
                mFileUri = Uri.fromFile(image);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        if (mFileUri != null) {
            Uri photoURI = FileProvider.getUriForFile(requireContext(),
                    getString(R.string.content_provider),
                    new File(mFileUri.getPath()));

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // Chooser of filesystem options.
            final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);

            chooserIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.upload_profile_picture));
            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

            startActivityForResult(chooserIntent, SELECT_PICTURE);
        } else {
            Intent pictureActionIntent = new Intent(Intent.ACTION_PICK);
            pictureActionIntent.setType("image/*");
            startActivityForResult(pictureActionIntent, SELECT_PICTURE);
        }

    }

    /**
     * Sends a screen view and starts listening for upload broadcasts with this action; onPause
     * removes the receiver, so results arriving while paused are not seen.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Profiel bewerken");
        IntentFilter filter = new IntentFilter(
                "nl.valnevik.android.localcast.PhotoUploadService.profile.BROADCAST");
        LocalBroadcastManager.getInstance(requireActivity()).
                registerReceiver(onNotice, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel our request!
        VolleyHelper.getRequestQueue().cancelAll(TAG);
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onNotice);
    }

    /**
     * Acts only on RESULT_OK. It first invalidates the cached profile image, then uploads the data
     * URI returned for SELECT_PICTURE, or otherwise the camera file in mFileUri when one was set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            VolleyHelper.getRequestQueue().getCache().invalidate("https://api.app.example/image.php/profile_large/" + mProfileId, true);
            if (requestCode == SELECT_PICTURE && data != null && data.getData() != null) {
                //user picked an image
                Uri fileUri = data.getData();

                if (fileUri != null) {
                    startUploadService(String.valueOf(fileUri));
                }
            } else {
                if (mFileUri != null) {
                    startUploadService(String.valueOf(mFileUri));
                }
            }
        }
    }

    /**
     * Releases the photo button subscription with the view; onCreateView adds a new one the next
     * time the view is built.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        profileBtnClicks.clear();
    }

    /**
     * The image URI string travels as the filename extra, with upload type "profile"; the service
     * reports back through the broadcast handled by onNotice.
     */
    private void startUploadService(String imagePath) {
        //upload image
        Intent intent = new Intent(requireActivity().getBaseContext(), PhotoUploadService.class);
        intent.putExtra("filename", imagePath);
        intent.putExtra("upload_type", "profile");
        requireActivity().getBaseContext().startService(intent);
    }
}
