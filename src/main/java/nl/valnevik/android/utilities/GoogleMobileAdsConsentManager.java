/*
 * Wraps the User Messaging Platform's ConsentInformation for one activity. gatherConsent requests
 * a consent-info update and then loads and shows the consent form if one is required. Success and
 * failure both end at the same listener. getCanRequestAds and isFormAvailable read the status as
 * it stands after that.
 */
package nl.valnevik.android.utilities;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the User Messaging Platform, and tells whether ads
 * may be requested.
 */
public class GoogleMobileAdsConsentManager {
    private final ConsentInformation consentInformation;
    /**
     * Used by gatherConsent. presentPrivacyOptionsForm uses the activity passed in to it instead.
     */
    private final Activity activity;

    /** Called once consent gathering is done; the error is null when it succeeded. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(@Nullable FormError error);
    }

    public GoogleMobileAdsConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean getCanRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isFormAvailable() {
        // True only when the status is REQUIRED, meaning a privacy options entry should be
        // offered.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void gatherConsent(OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // On success, the form step reports its own error, or null. On failure, the update error
        // goes straight to the listener and no form is shown.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    public void presentPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
