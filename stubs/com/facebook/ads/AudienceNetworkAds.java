// Stand-in for Facebook Audience Network (AudienceNetworkAds): nothing to start here; the call is
// logged.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialised");
    }
}
