// Stand-in for Facebook app events (AppEventsLogger): the activation
// is recorded as a log line.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activated " + application.getPackageName());
    }
}
