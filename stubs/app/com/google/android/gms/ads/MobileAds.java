// Stand-in for the Google Mobile Ads SDK (an ad service, not served here in a usable version):
// only what the app calls. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
