/*
 * Logs a user in from an email and password dialog through a chain of network requests: with no
 * stored API token it first fetches one, saves it and then authenticates, otherwise it
 * authenticates straight away. A successful login stores the response, sends a local
 * user-logged-in broadcast, hands the menu item from the arguments to the host activity and closes
 * the dialog. A failed request clears the stored token, restores the login button and cancels this
 * fragment's pending requests. The host activity must implement both listener interfaces, and a
 * static token-volatility flag in VolleyHelper keeps the buttons disabled until onTokenHasSettled
 * reports the token has settled.
 */
package nl.valnevik.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.ServerError;

import java.util.HashMap;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that contains the login dialog to login existing users. After a successful login the
 * menu item argument is passed back to the calling activity.
 */

public class LoginDialogFragment extends DialogFragment implements
        View.OnClickListener,
        VolleyHelper.TokenHasSettledListener {

    /**
     * Passed as the Volley request tag, so cancelAll(TAG) drops only the requests started by this
     * fragment.
     */
    private static final String TAG = "LoginDialogFragment";

    private Button mLoginBtn;
    private Button mForgotBtn;
    private Button mCreateBtn;
    private View mProgress;

    private EditText mEmail;
    private EditText mPassword;

    /**
     * Both callbacks are the host activity itself, cast in onAttach.
     */
    private OnLoginSuccessfulListener mLoginCallback;
    private OnCreateProfileSelectedListener mCreateProfileCallback;

    /**
     * Taken from the arguments and passed back unchanged to onLoggedIn.
     */
    private int mMenuItem;

    /**
     * Cached copy of the stored API token, re-read at view creation, on each login click, after a
     * fetch and when the token settles; null means a token must be fetched first.
     */
    private String mApiToken;

    private Preferences mPreferences;

    public LoginDialogFragment() {
        // Default constructor empty
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param menuItem contains the menu item to activate after (re)login.
     * @return A new instance of fragment LoginDialogFragment.
     */
    public static LoginDialogFragment newInstance(int menuItem) {
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putInt("menuItem", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView and any click, so the request queue is set up before a request
        // is made.
        VolleyHelper.init(requireActivity());
        mPreferences = Preferences.getInstance(requireActivity());
        // Expects the fragment to come from newInstance; a Bundle without "menuItem" yields 0.
        mMenuItem = getArguments().getInt("menuItem");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.Companion.sendScreenView(requireActivity(),"Aanmelden");
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 6*1080/7 = 925, whereas 1080/7*6 would give 924.
        params.width = 6*(getResources().getDisplayMetrics().widthPixels)/7;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try {
            // Attaching to a context without this interface fails immediately with a message
            // naming the missing interface.
            mLoginCallback = (OnLoginSuccessfulListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnLoginSuccessfulListener");
        }

        try {
            mCreateProfileCallback = (OnCreateProfileSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCreateProfileSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_dialog, container, false);

        // Read here as well as on login, so the forgot-password request has a token even if login
        // was never pressed.
        mApiToken = mPreferences.getApiToken();

        mLoginBtn = rootView.findViewById(R.id.btn_login);
        mForgotBtn = rootView.findViewById(R.id.btn_forgot_pwd);
        mCreateBtn = rootView.findViewById(R.id.btn_create_account);
        mProgress = rootView.findViewById(R.id.login_progress);

        mLoginBtn.setOnClickListener(this);
        mForgotBtn.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);

        // While another request is still refreshing the token, all three buttons stay disabled and
        // the fragment registers to be told when the token settles.
        setButtonsEnabled(!VolleyHelper.mTokenisVolatile);
        if (VolleyHelper.mTokenisVolatile) VolleyHelper.registerListener(this);

        mEmail = rootView.findViewById(R.id.input_email);
        mPassword = rootView.findViewById(R.id.input_password);

        getDialog().setTitle(getResources().getString(R.string.txt_login));

        return rootView;
    }

    private void setButtonsEnabled(boolean enabled){
        mLoginBtn.setEnabled(enabled);
        mForgotBtn.setEnabled(enabled);
        mCreateBtn.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Aanmelden",0);
            mLoginBtn.setEnabled(false);
            // The button is hidden and the spinner shown before validation; showLoginError and
            // errorListener restore them.
            mLoginBtn.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            mApiToken = mPreferences.getApiToken();
            // Whitespace-only input such as "   " trims to length 0 and fails without any request,
            // though the untrimmed text is what auth later sends.
            if (mEmail.getText().toString().trim().length() == 0
                    || mPassword.getText().toString().trim().length() == 0) {
                showLoginError();
            } else if (mApiToken == null) {
                HTTPFunctions.fetchApiToken(TAG,
                        mPreferences,
                        VolleyHelper.getRequestQueue(),
                        tokenReceivedListener(),
                        errorListener());
            } else {
                HTTPFunctions.auth(TAG,
                        mApiToken,
                        mEmail.getText().toString(),
                        mPassword.getText().toString(),
                        mPreferences.getUUID(),
                        VolleyHelper.getRequestQueue(),
                        loginResultListener(),
                        errorListener());
            }
        } else if (id == R.id.btn_forgot_pwd) {
            showForgotPasswordDialog();
            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Wachtwoord vergeten",0);
        } else if (id == R.id.btn_create_account) {
            // The dialog stays open; the host activity decides what happens next.
            mCreateProfileCallback.onCreateProfileSelected();
            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Registreren",0);
        }
    }

    public void showForgotPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(R.string.forgot_password).setTitle(R.string.forgot_password_title);
        final EditText input = new EditText(requireActivity());
        input.setHint(R.string.email_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input);

        // AlertDialog dismisses itself after its own button handler runs, so the real handler is
        // set on the button itself below, and getButton only returns it after show().
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            // Space is reserved here, because we want to keep the dialog showing
            // Instead we set an on click listener later
        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

        final AlertDialog dialog = builder.create();

        dialog.show();

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (positiveButton != null) {
            positiveButton.setOnClickListener(v -> {
                String email = input.getText().toString().trim();
                // An empty address shows a toast and keeps the dialog open for another try.
                if (email.length() == 0) {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.err_no_mail), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The field is locked while the request is in flight and unlocked again by either
                // error branch.
                input.setEnabled(false);
                input.setFocusable(false);

                HashMap<String, String> body = new HashMap<>();
                body.put("email",email);

                // Uses the cached token as it stands; the body carries only the email address.
                HTTPFunctions.forgotPassword(TAG, mApiToken, mPreferences.getUUID(), body, VolleyHelper.getRequestQueue(), response -> {
                    // The reply can arrive after the fragment is detached, when requireActivity
                    // would throw, so the toast is shown only while added; the dialog is dismissed
                    // either way.
                    if (isAdded())
                        Toast.makeText(requireActivity(), getResources().getString(R.string.pwd_reset_mail_sent), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }, error -> {
                    // A 404 from the server gets its own address-not-found message; any other
                    // error gets the generic reset-failed message.
                    if (error instanceof ServerError && error.networkResponse.statusCode == 404) {
                        if (isAdded())
                            Toast.makeText(requireActivity(), getResources().getString(R.string.err_mail_not_found), Toast.LENGTH_SHORT).show();
                        input.setEnabled(true);
                        input.setFocusable(true);
                        // setFocusable(false) also clears focusability in touch mode, so it has to
                        // be restored separately for the field to take touch focus again.
                        input.setFocusableInTouchMode(true);
                    } else {
                        if (isAdded())
                            Toast.makeText(requireActivity(), getResources().getString(R.string.pwd_reset_mail_err), Toast.LENGTH_SHORT).show();
                        input.setEnabled(true);
                        input.setFocusable(true);
                        input.setFocusableInTouchMode(true);
                    }
                });
            });
        }
    }

    private void showLoginError() {
        // The analytics event is sent even when detached; only the UI reset and toast need the
        // fragment to be added.
        AnalyticsManager.Companion.sendEvent("ui_message", "error", "Aanmelden mislukt",0);
        if(isAdded()) {
            Toast.makeText(requireActivity(), getResources().getText(R.string.err_login), Toast.LENGTH_LONG).show();
            mLoginBtn.setVisibility(View.VISIBLE);
            mLoginBtn.setEnabled(true);
            mProgress.setVisibility(View.GONE);
        }
    }

    private Response.Listener<JSONObject> tokenReceivedListener() {
        return response -> {
            try {
                // Expects a JSON shape like {"apitoken":{"valid_until":…,"token":…}}; both values
                // are stored, and the token is kept for the auth call that follows.
                JSONObject apiToken = response.getJSONObject("apitoken");
                mPreferences.setApiToken(apiToken.getString("valid_until"), apiToken.getString("token"));
                mApiToken = apiToken.getString("token");
                HTTPFunctions.auth(TAG,
                        mApiToken,
                        mEmail.getText().toString(),
                        mPassword.getText().toString(),
                        mPreferences.getUUID(),
                        VolleyHelper.getRequestQueue(),
                        loginResultListener(),
                        errorListener());
            } catch (JSONException e){
                // A malformed token reply cancels any remaining tagged requests and shows the
                // login error.
                VolleyHelper.getRequestQueue().cancelAll(TAG);
                showLoginError();
            }
        };
    }

    private Response.Listener<JSONObject> loginResultListener() {
        return response -> {
            // Cleared before parsing, so the volatility flag is reset even if storing the login
            // info fails.
            VolleyHelper.setTokenVolatility(false);
            try {
                AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Aangemeld",0);
                mPreferences.setLastFavoriteUpdate(0);
                mLoginBtn.setEnabled(true);
                // setLoginInfo can throw JSONException, which skips the broadcast and callback and
                // shows the login error instead.
                mPreferences.setLoginInfo(response);
                Intent intent = new Intent("nl.valnevik.android.localcast.commonutilities.user_logged_in.BROADCAST");
                // The button's context is used for the local broadcast, so it does not depend on
                // the fragment still being attached.
                LocalBroadcastManager.getInstance(mLoginBtn.getContext()).sendBroadcast(intent);
                // The host activity is told before the toast and dismissal, and it gets the menu
                // item given to newInstance.
                mLoginCallback.onLoggedIn(mMenuItem);
                if(isAdded()) {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                }
                // getDialog is checked because the response may arrive after the dialog is gone.
                if (getDialog() != null)
                    getDialog().dismiss();
            } catch (JSONException e){
                e.printStackTrace();
                showLoginError();
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return error -> {
            mLoginBtn.setEnabled(true);
            mLoginBtn.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            VolleyHelper.setTokenVolatility(false);
            // Clearing the stored token makes the next login attempt fetch a new one before
            // authenticating.
            mPreferences.setApiToken(null,null);
            showLoginError();
            // Cancelling last drops any request in this fragment's chain that is still queued,
            // such as an auth call after a failed fetch.
            VolleyHelper.getRequestQueue().cancelAll(TAG);
        };
    }

    /**
     * Implemented by the calling activity to be notified of a successful login.
     */
    public interface OnLoginSuccessfulListener {
        void onLoggedIn(int menuItem);
    }

    public interface OnCreateProfileSelectedListener {
        /**
         * Called when the user picks create account; this fragment does not dismiss itself
         * afterwards.
         */
        void onCreateProfileSelected();
    }

    /**
     * Disables the buttons when the token is volatile. Otherwise enables them.
     */
    @Override
    public void onTokenHasSettled() {
        // The token is re-read first so the next login click or forgot-password request uses the
        // settled value rather than the one cached at view creation.
        mApiToken = mPreferences.getApiToken();
        setButtonsEnabled(!VolleyHelper.mTokenisVolatile);
    }

}
