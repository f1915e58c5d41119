/*
 * Settings screen where two switches mirror and update notification preferences through
 * SettingsPresenter, and buttons open a prefilled support email, the about and disclaimer pages,
 * and the ads privacy options form. onCreate builds the presenter before the switches read their
 * state, starts consent gathering, and wires all listeners; each switch change also sends an
 * analytics event. showWebView starts a separate activity on layouts without extra_content_frame,
 * and otherwise shows a GenericWebViewFragment dialog in place of any earlier one.
 */
package nl.valnevik.android.ui.preferences;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import nl.valnevik.android.GenericWebViewActivity;
import nl.valnevik.android.R;
import nl.valnevik.android.data.preferences.PreferencesDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.fragments.GenericWebViewFragment;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;

import timber.log.Timber;

public class SettingsActivity extends AppCompatActivity implements SettingsContract.View {

    /**
     * Fragment tag used to find and remove a previously shown web view dialog before a new one is
     * shown.
     */
    private static final String GENERIC_WEBVIEW = "gen_webview";

    private SettingsPresenter mPresenter;
    private GoogleMobileAdsConsentManager consentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Must run first, since the switch setup below reads from mPresenter.
        createPresenter();

        consentManager = new GoogleMobileAdsConsentManager(this);
        // The callback logs at error level each time it is invoked, with an empty message when
        // consentError is null.
        consentManager.gatherConsent(consentError -> {
            Timber.e("Failed gathering consent %s",
                    consentError != null ? consentError.getMessage() : "");
        });

        SwitchCompat favNotify = findViewById(R.id.allowNotifications);
        SwitchCompat newsNotify = findViewById(R.id.allowNotificationsWeather);

        // The stored state is set before the listener is attached, so the initial value neither
        // sends an analytics event nor writes the preference back.
        favNotify.setChecked(mPresenter.getFavoriteNotificationState());
        favNotify.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            AnalyticsManager.Companion.sendEvent("ui_action",
                    "setting_change",
                    "Weerbericht updates ontvangen: " + isChecked, 0L);
            mPresenter.setFavoriteNotificationState(isChecked);
        });
        newsNotify.setChecked(mPresenter.getNewsNotificationState());
        newsNotify.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            AnalyticsManager.Companion.sendEvent("ui_action",
                    "setting_change",
                    "Nieuws updates ontvangen: " + isChecked, 0L);
            mPresenter.setNewsNotificationState(isChecked);
        });


        // The Up arrow is enabled only when an action bar exists; the toolbar's navigation click
        // simply finishes the activity.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        findViewById(R.id.helpBtn).setOnClickListener(v -> {

            String emailBody = "";
            // If the package lookup fails, the body stays empty and the email is still offered.
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The body lists app version name and code, then device, model, product,
                // manufacturer and OS details, one per line.
                emailBody = "Version: " + packageInfo.versionName + "\n" +
                        "VersionNumber: " + packageInfo.versionCode + "\n" +
                        "Device: " + Build.DEVICE + "\n" +
                        "Model: " +  Build.MODEL + " (" + Build.PRODUCT + ")\n" +
                        "Manufacturer: " + Build.MANUFACTURER + "\n" +
                        "OS API level: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n" +
                        "OS version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // ACTION_SENDTO with a mailto: URI limits handlers to email apps. The resolveActivity
            // check skips the launch when no app can handle it, avoiding
            // ActivityNotFoundException.
            Intent sendMail = new Intent(Intent.ACTION_SENDTO);
            sendMail.setData(Uri.parse("mailto:"));
            sendMail.putExtra(Intent.EXTRA_EMAIL, new String [] {"info@support.example"});
            sendMail.putExtra(Intent.EXTRA_SUBJECT, "");
            sendMail.putExtra(Intent.EXTRA_TEXT, emailBody);
            if (sendMail.resolveActivity(getPackageManager()) != null) {
                startActivity(sendMail);
            }
        });


        findViewById(R.id.aboutBtn).setOnClickListener(view -> showWebView("about"));

        findViewById(R.id.disclaimerBtn).setOnClickListener(view -> showWebView("disclaimer"));

        findViewById(R.id.privacyBtn).setOnClickListener(view -> {
            // A non-null error is shown as a short toast; a null error means the form finished
            // normally.
            consentManager.presentPrivacyOptionsForm(this, consentError -> {
                if (consentError != null) {
                    Toast.makeText(this, consentError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    private void showWebView(String loadPage){
        // The layout decides the mode: without extra_content_frame, a GenericWebViewActivity is
        // started with the page name in the "type" extra.
        if (findViewById(R.id.extra_content_frame) == null) {
            Intent intent = new Intent();
            intent.putExtra("type", loadPage);
            intent.setClass(this, GenericWebViewActivity.class);
            startActivity(intent);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment prev = getSupportFragmentManager().findFragmentByTag(GENERIC_WEBVIEW);
            if (prev != null) {
                ft.remove(prev);
            }
            // Adding to the back stack lets Back dismiss the dialog; DialogFragment.show commits
            // this transaction together with the removal above.
            ft.addToBackStack(null);

            GenericWebViewFragment infoFragment = GenericWebViewFragment.newInstance(loadPage);
            infoFragment.show(ft, GENERIC_WEBVIEW);
        }
    }

    private void createPresenter() {
        // The preferences repository is built from the Application context rather than from the
        // activity.
        PreferencesDataSource preferences = new PreferencesRepository((Application) getApplicationContext());
        mPresenter = new SettingsPresenter(preferences);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A screen view named "Meer" is reported on every start, including returns from the email
        // app or web pages.
        AnalyticsManager.Companion.sendScreenView(this, "Meer");
    }
}
