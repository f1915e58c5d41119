/*
 * Checks SettingsActivity's buttons: help composes a support mail, about and disclaimer open
 * GenericWebViewActivity on a phone, about opens as a dialog on a tablet, and the privacy button
 * reports an error in a toast. start builds a fresh activity for each test, and no API server is
 * involved. assertPageLoaded reads the last HTML the WebView loaded and checks both its content
 * and its base URL.
 */
package nl.valnevik.android.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import nl.valnevik.android.GenericWebViewActivity;
import nl.valnevik.android.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void helpOpensAMailWithAppAndDeviceInfo() {
        SettingsActivity activity = start();
        // Registers a stand-alone compose activity with a mailto SENDTO filter, so the help intent
        // has an activity to resolve to.
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        activity.findViewById(R.id.helpBtn).performClick();

        // The mail intent is a SENDTO to a bare "mailto:" Uri, with the address and body passed as
        // extras.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("info@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body begins with the app's version name and version number lines.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version: 3.6.4\nVersionNumber: 175\n"));
    }

    @Test
    public void aboutAndDisclaimerOpenTheirPagesOnAPhone() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.disclaimerBtn).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The disclaimer intent names its page through the "type" extra.
        assertEquals("disclaimer", page.getStringExtra("type"));

        activity.findViewById(R.id.aboutBtn).performClick();
        // The intent about starts is used to build the web view activity itself, so the page it
        // actually loads can be checked.
        GenericWebViewActivity about = Robolectric.buildActivity(GenericWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.title_about), about.getTitle().toString());
        assertPageLoaded(about.findViewById(R.id.genericwebview), "<h1>About this app</h1>");
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void aboutOpensAsADialogOnATablet() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.aboutBtn).performClick();
        // Idles the looper so the dialog fragment's transaction commits before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("gen_webview");
        assertTrue(dialog.getDialog().isShowing());
        assertPageLoaded(dialog.requireView().findViewById(R.id.genericwebview), "<h1>About this app</h1>");
        // On a tablet, about opens in the dialog and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPrivacyFormErrorShowsAToast() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.privacyBtn).performClick();
        // In the test environment the privacy options form is not required, and that error is
        // shown as the toast.
        assertEquals("Privacy options form is not required.", ShadowToast.getTextOfLatestToast());
    }

    private static void assertPageLoaded(WebView webView, String content) {
        // Reads the HTML that the WebView shadow recorded for the last loadDataWithBaseURL call.
        String data = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains(content));
        // The base URL is the app's asset folder, so relative references in the page resolve
        // against the assets.
        assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    }
}
