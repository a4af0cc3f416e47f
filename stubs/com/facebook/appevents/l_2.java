// Stand-in for Facebook app events (AppEventsLogger.activateApp, obfuscated name): the activation
// is recorded as a log line.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class l_2 {
    public static void a(Application application) {
        Log.i("AppEventsLogger", "activated " + application.getPackageName());
    }
}
