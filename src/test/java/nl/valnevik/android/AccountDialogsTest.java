/*
 * Robolectric tests of the logged-out account flows in MainActivity's drawer, run against a local
 * stub ApiServer. Each test resets process state, starts a fresh server and builds a fully set-up
 * activity. The helpers open the login dialog from the account box, open registration from it,
 * fill fields and click buttons. Checks are made on stored preferences, visible views, toasts, the
 * server's request log and the accounts it has stored. waitUntil polls conditions, and advancing
 * the main looper lets dialog transactions and replies run.
 */
package nl.valnevik.android;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.valnevik.android.fragments.CreateProfileDialogFragment;
import nl.valnevik.android.fragments.LoginDialogFragment;
import nl.valnevik.android.ui.main.MainActivity;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, reset password and register from the drawer's account box (logged out). */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and the activity is built, so both begin from an empty
        // state.
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Closed after each test, so the next one gets a new server.
        server.close();
    }

    private LoginDialogFragment openLogin() {
        // Waits until a token is stored and no token fetch is marked in progress, because the
        // login button stays disabled during a fetch.
        waitUntil("the anonymous token", () -> AccountSupport.prefs().getApiToken() != null && !VolleyHelper.mTokenisVolatile);
        return clickAccountBox();
    }

    private LoginDialogFragment clickAccountBox() {
        activity.findViewById(R.id.chosen_account_view).performClick();
        // Advances the main looper by a second, so the dialog's fragment transaction runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is shown under the tag "dialog", and this is null if it did not open.
        return (LoginDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.requireView().findViewById(id)).setText(text);
    }

    private void logIn(LoginDialogFragment dialog, String email, String password) {
        type(dialog, R.id.input_email, email);
        type(dialog, R.id.input_password, password);
        dialog.requireView().findViewById(R.id.btn_login).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void waitForToast(int id) {
        // Compares the latest toast with the resource text on each poll, until they match or
        // waitUntil gives up.
        waitUntil(string(id), () -> string(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInShowsTheUserAndTellsTheFavourites() {
        AtomicBoolean told = new AtomicBoolean();
        // Registered before logging in, so the login broadcast cannot be missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.set(true);
            }
        }, new IntentFilter("nl.valnevik.android.localcast.commonutilities.user_logged_in.BROADCAST"));
        LoginDialogFragment dialog = openLogin();

        logIn(dialog, "anna@mail.example", "sneeuw123");

        // The user id changes from 0 to the id the stub server gives this account.
        waitUntil("the login", () -> AccountSupport.prefs().getUserId() == 1);
        // A successful login closes the dialog.
        waitUntil("the dialog to close", () -> !dialog.isAdded());
        assertEquals("Anna Berg", AccountSupport.prefs().getUserName());
        assertNotNull(AccountSupport.prefs().getApiToken());
        // The drawer's profile name shows the logged-in user at once.
        assertEquals("Anna Berg", ((TextView) activity.findViewById(R.id.profile_name_text)).getText().toString());
        assertTrue(told.get());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginDialogFragment dialog = openLogin();

        logIn(dialog, "anna@mail.example", "wrong");

        // On a refused login, an error toast appears, no user id is stored, and the dialog stays
        // open with its button enabled again.
        waitForToast(R.string.err_login);
        assertEquals(0, AccountSupport.prefs().getUserId());
        assertTrue(dialog.isAdded());
        assertTrue(dialog.requireView().findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void anExpiredTokenIsRenewedBeforeTheLogin() {
        LoginDialogFragment dialog = openLogin();
        // Keeps the token value but gives it an expiry that has already passed.
        AccountSupport.prefs().setApiToken(AccountSupport.validUntil(-1000), AccountSupport.prefs().getApiToken());
        // The index of the first request made after this point.
        int before = server.requests().size();

        logIn(dialog, "bram@mail.example", "poeder456");

        waitUntil("the login", () -> AccountSupport.prefs().getUserId() == 2);
        // The first request after the expiry is a token fetch for this device's UUID, and the auth
        // request comes only after it.
        assertTrue(server.requests().get(before).startsWith("GET /v1.6/apitoken/" + AccountSupport.prefs().getUUID()));
        assertTrue(server.requests().get(before + 1).startsWith("POST /v1.6/auth 200"));
    }

    @Test
    public void theButtonsWaitForATokenBeingFetched() {
        waitUntil("the anonymous token", () -> AccountSupport.prefs().getApiToken() != null && !VolleyHelper.mTokenisVolatile);
        // a token refresh starts (AbstractDrawerActivity.updateApiToken) and the dialog opens meanwhile
        VolleyHelper.setTokenVolatility(true);
        View login = clickAccountBox().requireView().findViewById(R.id.btn_login);
        // With a fetch marked in progress, the dialog opens with login disabled.
        assertFalse(login.isEnabled());

        VolleyHelper.setTokenVolatility(false);
        // No looper idling is done before this check, so clearing the flag must re-enable the
        // button immediately.
        assertTrue(login.isEnabled());
    }

    @Test
    public void resetsThePasswordOfAKnownAddressOnly() {
        LoginDialogFragment dialog = openLogin();
        dialog.requireView().findViewById(R.id.btn_forgot_pwd).performClick();
        // The reset dialog's custom view is the email field it reads.
        AlertDialog reset = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText email = (EditText) shadowOf(reset).getView();

        email.setText("nobody@mail.example");
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.err_mail_not_found);
        // An unknown address keeps the reset dialog open for another try.
        assertTrue(reset.isShowing());

        email.setText("bram@mail.example");
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.pwd_reset_mail_sent);
        // A known address sends the mail and closes the dialog.
        assertFalse(reset.isShowing());
    }

    private CreateProfileDialogFragment openRegister() {
        openLogin().requireView().findViewById(R.id.btn_create_account).performClick();
        // Runs the pending main-thread work, so the registration dialog replaces the login one.
        shadowOf(Looper.getMainLooper()).idle();
        return (CreateProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void fill(CreateProfileDialogFragment dialog, String email, String email2, String first, String last, String password) {
        type(dialog, R.id.input_email, email);
        type(dialog, R.id.input_email2, email2);
        type(dialog, R.id.input_firstname, first);
        type(dialog, R.id.input_lastname, last);
        type(dialog, R.id.input_password, password);
        dialog.requireView().findViewById(R.id.btn_create_account).performClick();
    }

    @Test
    public void registersANewAddressAndRefusesAKnownOne() {
        CreateProfileDialogFragment dialog = openRegister();

        fill(dialog, "anna@mail.example", "anna@mail.example", "Anna", "Berg", "geheim");
        // Registering an address that already has an account shows a duplicate toast and leaves
        // the create button usable.
        waitForToast(R.string.register_duplicate);
        assertTrue(dialog.requireView().findViewById(R.id.btn_create_account).isEnabled());

        // The confirmation differs only in letter case and is still accepted. The server stores
        // the account under the lowercase address.
        fill(dialog, "carla@mail.example", "Carla@mail.example", "Carla", "Ski", "geheim");
        waitUntil("the success view", () -> dialog.requireView().findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
        assertEquals("Carla", server.user("carla@mail.example").get("voornaam"));
    }

    @Test
    public void withoutATokenTheFormStaysUsable() {
        CreateProfileDialogFragment dialog = openRegister();
        // With no stored token, pressing create must not leave the button disabled.
        AccountSupport.prefs().setApiToken(null, null);
        fill(dialog, "carla@mail.example", "carla@mail.example", "Carla", "Ski", "geheim");
        assertTrue(dialog.requireView().findViewById(R.id.btn_create_account).isEnabled());
    }

    @Test
    public void aReplyAfterClosingTheFormIsDropped() {
        CreateProfileDialogFragment dialog = openRegister();
        fill(dialog, "carla@mail.example", "carla@mail.example", "Carla", "Ski", "geheim");
        // Closed before the reply arrives. After the server has stored the account and the looper
        // has run for a second, the dialog must not come back.
        dialog.requireView().findViewById(R.id.btn_close).performClick();
        waitUntil("the new account", () -> server.user("carla@mail.example") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theFormIsCheckedBeforeSending() {
        CreateProfileDialogFragment dialog = openRegister();
        int before = server.requests().size();

        // Each fill breaks one check: an address without a full domain, a mismatched confirmation,
        // an empty first name, an empty last name, and a short password. The toast is read without
        // waiting, so the checks run at the click.
        fill(dialog, "carla@mail", "carla@mail", "Carla", "Ski", "geheim");
        assertEquals(string(R.string.err_incorrect_email), ShadowToast.getTextOfLatestToast());
        fill(dialog, "carla@mail.example", "carla@mail.test", "Carla", "Ski", "geheim");
        assertEquals(string(R.string.err_incorrect_email_check), ShadowToast.getTextOfLatestToast());
        fill(dialog, "carla@mail.example", "carla@mail.example", "", "Ski", "geheim");
        assertEquals(string(R.string.err_incorrect_firstname), ShadowToast.getTextOfLatestToast());
        fill(dialog, "carla@mail.example", "carla@mail.example", "Carla", "", "geheim");
        assertEquals(string(R.string.err_incorrect_lastname), ShadowToast.getTextOfLatestToast());
        fill(dialog, "carla@mail.example", "carla@mail.example", "Carla", "Ski", "abc");
        assertEquals(string(R.string.err_incorrect_password), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // No request was sent and no account was created for any of the refused forms.
        assertEquals(before, server.requests().size());
        assertNull(server.user("carla@mail.example"));
    }
}
