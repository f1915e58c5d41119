/*
 * Runs a sign-up dialog where the user enters an email twice, a first and last name and a
 * password. The form is checked locally, then a create-account request goes through Volley with
 * the stored API token and device UUID. While it runs, the inputs and create button are disabled.
 * On success the form crossfades into a success layout and the title changes. On failure a toast
 * gives the reason and the inputs are enabled again, and an auth failure also logs the user out
 * and clears local tables. Requests carry TAG so that onDestroy can cancel any still pending.
 */
package nl.valnevik.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.util.HashMap;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONObject;

/**
 * Receives the clicks of both the create and close buttons itself and tells them apart by view id
 * in onClick.
 */
public class CreateProfileDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Tag on every request this dialog queues; onDestroy cancels all queued requests that carry
     * it.
     */
    private static final String TAG = "CreateProfileDialogFragment";

    private Preferences mPreferences;

    private Button mCreateAccountButton;
    private EditText mEmail;
    private EditText mEmail2;
    private EditText mFirstname;
    private EditText mLastName;
    private EditText mPassword;
    /**
     * Platform short animation time in milliseconds, used for both halves of the crossfade.
     */
    private int mShortAnimationDuration;

    /**
     * The form and success layouts share the dialog; crossfade swaps one for the other once the
     * server accepts the request.
     */
    private View mCreateView;
    private View mSuccessView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        rootView = inflater.inflate(R.layout.create_profile_dialog, container, false);
        // Sets up the shared Volley helper before createAccount asks it for a request queue.
        VolleyHelper.init(requireActivity());
        mPreferences = Preferences.getInstance(requireActivity());

        if (rootView != null) {
            mCreateAccountButton = rootView.findViewById(R.id.btn_create_account);
            mCreateAccountButton.setOnClickListener(this);

            Button close_dialog = rootView.findViewById(R.id.btn_close);
            close_dialog.setOnClickListener(this);

            mEmail = rootView.findViewById(R.id.input_email);
            mEmail2 = rootView.findViewById(R.id.input_email2);
            mFirstname = rootView.findViewById(R.id.input_firstname);
            mLastName = rootView.findViewById(R.id.input_lastname);
            mPassword = rootView.findViewById(R.id.input_password);

            TextView txtprivacy = rootView.findViewById(R.id.privacy_link);

            if (getString(R.string.locale).equals("de_DE")) {
                //Hide the privacy link for the German locale
                txtprivacy.setVisibility(View.GONE);
            } else {
                txtprivacy.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes the links in this text respond to taps; without it the
                // text shows but the links do not open.
                txtprivacy.setMovementMethod(LinkMovementMethod.getInstance());
            }

            mCreateView = rootView.findViewById(R.id.create_layout);
            mSuccessView = rootView.findViewById(R.id.success_layout);
        }

        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the default dialog and only sets its title; the content comes from onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getResources().getString(R.string.txt_create_account));
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_account:
                AnalyticsManager.Companion.sendEvent("ui_action", "button_press",
                        "Verzoek", 0L);
                createAccount();
                break;

            case R.id.btn_close:
                AnalyticsManager.Companion.sendEvent("ui_action", "button_press",
                        "Geannuleerd", 0L);
                // Dismissing does not stop a request already sent; onDestroy cancels it.
                getDialog().dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when validation fails. It also does nothing when no API token is stored, and in
     * that case no message is shown and the inputs stay enabled.
     */
    private void createAccount() {
        if (checkfields()) {
            String apiToken = mPreferences.getApiToken();
            if (apiToken != null) {
                // Disabling before sending blocks a second submit while one is in flight. Every
                // error path enables the inputs again. On success they stay off because the form
                // is hidden.
                enableInputs(false);

                // Only the first email field is sent; the second serves only the match check in
                // checkfields.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("email", mEmail.getText().toString());
                data.put("voornaam", mFirstname.getText().toString());
                data.put("achternaam", mLastName.getText().toString());
                data.put("password", mPassword.getText().toString());

                final Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An AuthFailureError means the stored token was refused, so the user is
                        // logged out and local tables are cleared in the background.
                        if (error instanceof AuthFailureError) {
                            Preferences.getInstance(requireActivity()).logOutOnAuthError();

                            Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                            DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
                        } else if (error instanceof ServerError && error.networkResponse.statusCode == 409) {
                            Toast.makeText(requireActivity(), getResources().getString(R.string.register_duplicate), Toast.LENGTH_SHORT).show();
                            AnalyticsManager.Companion.sendEvent("ui_message", "error", "Verzoek mislukt (e-mail adres bestaat al)", 0L);
                        } else {
                            Toast.makeText(requireActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                            AnalyticsManager.Companion.sendEvent("ui_message", "error", "Verzoek mislukt", 0L);
                        }

                        enableInputs(true);
                    }
                };

                HTTPFunctions.createAccount(
                        TAG,
                        data,
                        apiToken,
                        mPreferences.getUUID(),
                        VolleyHelper.getRequestQueue(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                showSuccess();
                            }
                        },
                        errorListener);
            }
        }
    }

    /**
     * Switches the title and views after the server accepts the account; the inputs stay disabled.
     */
    private void showSuccess() {
        AnalyticsManager.Companion.sendEvent("ui_message", "error", "Verzoek verzonden", 0L);
        getDialog().setTitle(getResources().getString(R.string.register_success_title));
        crossfade();
    }

    /**
     * Focusability changes together with the enabled state so a locked field cannot take keyboard
     * focus. The close button is not touched, so the dialog can still be dismissed during a
     * request.
     */
    private void enableInputs(boolean enabled) {
        mEmail.setEnabled(enabled);
        mEmail.setFocusable(enabled);
        mEmail.setFocusableInTouchMode(enabled);
        mEmail2.setEnabled(enabled);
        mEmail2.setFocusable(enabled);
        mEmail2.setFocusableInTouchMode(enabled);
        mFirstname.setEnabled(enabled);
        mFirstname.setFocusable(enabled);
        mFirstname.setFocusableInTouchMode(enabled);
        mLastName.setEnabled(enabled);
        mLastName.setFocusable(enabled);
        mLastName.setFocusableInTouchMode(enabled);
        mPassword.setEnabled(enabled);
        mPassword.setFocusable(enabled);
        mPassword.setFocusableInTouchMode(enabled);

        mCreateAccountButton.setEnabled(enabled);
        mCreateAccountButton.setFocusable(enabled);
        mCreateAccountButton.setFocusableInTouchMode(enabled);
    }

    /**
     * Checks run in order and stop at the first failure. That failure gets a toast and the field
     * in question gets focus, so one tap reports one problem.
     */
    private boolean checkfields() {
        // A blank or whitespace-only email fails here, and so does one that does not match the
        // platform email pattern.
        if (mEmail.getText().toString().trim().length() < 1 || !validEmail(mEmail.getText().toString())) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.err_incorrect_email), Toast.LENGTH_SHORT).show();
            mEmail.requestFocus();
            return false;
        }

        // The match check ignores letter case but not extra spaces, so the two fields must be
        // equal apart from case.
        if (validEmail(mEmail.getText().toString()) && !mEmail.getText().toString().equalsIgnoreCase(mEmail2.getText().toString())) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.err_incorrect_email_check), Toast.LENGTH_SHORT).show();
            mEmail2.requestFocus();
            return false;
        }

        // Names are not trimmed, so a single space counts as filled in.
        if (mFirstname.getText().toString().length() < 1) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.err_incorrect_firstname), Toast.LENGTH_SHORT).show();
            mFirstname.requestFocus();
            return false;
        }

        if (mLastName.getText().toString().length() < 1) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.err_incorrect_lastname), Toast.LENGTH_SHORT).show();
            mLastName.requestFocus();
            return false;
        }

        // Passwords need at least four characters; a length of three or less is refused.
        if (mPassword.getText().toString().length() <= 3) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.err_incorrect_password), Toast.LENGTH_SHORT).show();
            mPassword.requestFocus();
            return false;
        }

        return true;
    }

    private boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The success view is made visible while still fully transparent so it can fade in as the form
     * fades out.
     */
    private void crossfade() {
        mSuccessView.setAlpha(0f);
        mSuccessView.setVisibility(View.VISIBLE);

        // setListener(null) clears any listener left on this view's animator by an earlier
        // animation.
        mSuccessView.animate()
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);

        mCreateView.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The form is set to GONE only after its fade ends. From then on it takes
                        // no space and gets no touches.
                        mCreateView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Registreren");

        //size the dialog to 6/7 of the screen width
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer math rounds down: a 1080-pixel-wide screen gives 1080 * 6 / 7 = 6480 / 7 = 925
        // pixels.
        params.width = getResources().getDisplayMetrics().widthPixels * 6 / 7;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // A reply that arrives after the dialog has gone would reach a detached fragment.
        VolleyHelper.getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }
}
