/*
 * Shows a dialog for writing a new review of a village or editing an existing one. newInstance
 * stores the village id, village name and review id as arguments, and onCreate reads them back. A
 * review id of 0 means create; any other id loads the stored review through LOAD_REVIEW_DATA to
 * prefill three score spinners and the text. Saving maps the spinner choices through the
 * score_values array, requires non-empty text, and posts either a create or an update. On success
 * it calls the host's onReviewSaved.
 */
package nl.valnevik.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.AuthFailureError;

import java.util.HashMap;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VolleyHelper;

/**
 * The host activity must implement Listener; onAttach checks this, and the success callbacks cast
 * the activity to it.
 */
public class ReviewEditFragment extends AppCompatDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private static final String TAG = "ReviewEditFragment";
    private Preferences mPreferences;
    private int mReviewId, mVillageId;
    private String mVillageName;
    private Button mSaveButton;
    private Spinner mScoreSkiAreaSpinner, mScoreApresSkiSpinner, mScoreRestaurantSpinner;
    private EditText mReviewTxt;


    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen view to analytics on every resume, not just the first showing.
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Ervaring bewerken");
    }

    public interface Listener {
        void onReviewSaved();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The check is made on the activity rather than on the context argument, matching the
        // later casts of requireActivity() to Listener.
        if (!(requireActivity() instanceof Listener)) {
            throw new ClassCastException(context + " must implement onReviewSaved");
        }
    }

    /**
     * Pass 0 as reviewId to create a new review; any other value edits that stored review.
     */
    public static ReviewEditFragment newInstance(int villageId, String villageName, int reviewId) {
        ReviewEditFragment fragment = new ReviewEditFragment();
        Bundle args = new Bundle();
        args.putInt("villageId", villageId);
        args.putInt("reviewId", reviewId);
        args.putString("villageName", villageName);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = Preferences.getInstance(requireActivity());
        mReviewId = getArguments().getInt("reviewId");
        mVillageId = getArguments().getInt("villageId");
        mVillageName = getArguments().getString("villageName");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(String.format(getResources().getString(R.string.review_for), mVillageName));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_edit, container, false);

        mSaveButton = view.findViewById(R.id.btn_save);
        mSaveButton.setOnClickListener(this);

        mScoreSkiAreaSpinner = view.findViewById(R.id.score_ski_area);
        mScoreApresSkiSpinner = view.findViewById(R.id.score_apres_ski);
        mScoreRestaurantSpinner = view.findViewById(R.id.score_restaurants);
        mReviewTxt = view.findViewById(R.id.review);

        // A new review only relabels the save button. An existing one starts a load on the
        // activity's loader manager, and restartLoader replaces any earlier load under the same
        // id.
        if (mReviewId == 0) {
            mSaveButton.setText(getResources().getString(R.string.txt_review_edit_create));
        } else {
            //Populate fields with review data.
            requireActivity().getSupportLoaderManager().restartLoader(CommonUtilities.LOAD_REVIEW_DATA, null, this);
        }

        return view;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The review id is bound as a string to the single placeholder.
        String[] selectionArgs = new String[]{String.valueOf(mReviewId)};
        String strSql = "SELECT * FROM favorieten_ervaringen WHERE ervaringen_id = ?";

        return new SQLiteCursorLoader(requireActivity(), DatabaseHelper.getInstance(requireActivity()), strSql, selectionArgs);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        // Skips binding when the fragment is detached, when there is no cursor, or when no row has
        // this review id.
        if (!isAdded() || data == null || !data.moveToFirst()) {
            return;
        }

        // Spinner positions run in descending score order, starting at 10.
        mScoreSkiAreaSpinner.setSelection(10 - data.getInt(data.getColumnIndexOrThrow("cijfer_skigebied")));
        // For example, a stored score of 7 selects position 3 and a score of 10 selects position
        // 0.
        mScoreApresSkiSpinner.setSelection(10 - data.getInt(data.getColumnIndexOrThrow("cijfer_apresski")));
        mScoreRestaurantSpinner.setSelection(10 - data.getInt(data.getColumnIndexOrThrow("cijfer_restaurants")));

        mReviewTxt.setText(data.getString(data.getColumnIndexOrThrow("ervaring")));

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {

            // Disabled for the duration of the request so that repeated taps cannot send
            // duplicates. It is enabled again on a validation failure or on a non-auth error.
            mSaveButton.setEnabled(false);

            Resources res = getResources();
            TypedArray scoreValues = res.obtainTypedArray(R.array.score_values);
            HashMap<String, String> data = new HashMap<>();

            String review = mReviewTxt.getText().toString();

            data.put("dorpen_id", String.valueOf(mVillageId));
            // The spinner's selected item id serves as the index into score_values. The default of
            // 1 applies when that entry holds no integer.
            data.put("cijfer_skigebied", String.valueOf(scoreValues.getInt((int) mScoreSkiAreaSpinner.getSelectedItemId(), 1)));
            data.put("cijfer_apresski", String.valueOf(scoreValues.getInt((int) mScoreApresSkiSpinner.getSelectedItemId(), 1)));
            data.put("cijfer_restaurants", String.valueOf(scoreValues.getInt((int) mScoreRestaurantSpinner.getSelectedItemId(), 1)));
            data.put("ervaring", review);

            boolean validated = validateInput(data);

            if (validated) {
                postReview(data);
                // The TypedArray is recycled on both branches, after its values have been copied
                // into the map.
                scoreValues.recycle();
            } else {
                scoreValues.recycle();
                mSaveButton.setEnabled(true);
            }
        }
    }

    private void postReview(HashMap<String, String> data) {

        final String token = mPreferences.getApiToken();
        // Without a token, no request is sent.
        if (token != null) {
            if (mReviewId == 0) {
                // A review id of 0 calls createReview; otherwise saveReview updates the review
                // with mReviewId.
                HTTPFunctions.createReview(TAG, data, token, mPreferences.getUUID(), VolleyHelper.getRequestQueue(), response -> {
                    //Report a success message.
                    Toast.makeText(requireActivity(), getResources().getString(R.string.review_created), Toast.LENGTH_LONG).show();

                    ((Listener) requireActivity()).onReviewSaved();

                }, error -> {
                    // An auth failure logs the user out and clears the local tables without
                    // enabling the button again; other errors show a generic message and enable
                    // the button.
                    if (error instanceof AuthFailureError) {
                        Preferences.getInstance(requireActivity()).logOutOnAuthError();
                        Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                        DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);

                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                        mSaveButton.setEnabled(true);
                    }
                });
            } else {
                HTTPFunctions.saveReview(TAG, mReviewId, data, token, mPreferences.getUUID(), VolleyHelper.getRequestQueue(), response -> {
                    //Report a success message.
                    Toast.makeText(requireActivity(), getResources().getString(R.string.review_updated), Toast.LENGTH_LONG).show();

                    ((Listener) requireActivity()).onReviewSaved();

                }, error -> {
                    if (error instanceof AuthFailureError) {
                        Preferences.getInstance(requireActivity()).logOutOnAuthError();
                        Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                        DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);

                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();

                        mSaveButton.setEnabled(true);
                    }
                });
            }
        }
    }


    /**
     * Only the review text is checked, and it must contain at least one character. The scores
     * always carry a value, from either the array or the default of 1.
     */
    private boolean validateInput(HashMap<String, String> data) {

        boolean passed = true;

        if (data.get("ervaring") == null || data.get("ervaring").length() < 1) {
            passed = false;
            showToast(getResources().getString(R.string.err_no_review));
        }

        return passed;
    }

    private void showToast(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels requests tagged with TAG, so their callbacks, which call requireActivity, do not
        // run after the dialog leaves the screen.
        VolleyHelper.getRequestQueue().cancelAll(TAG);
    }
}
