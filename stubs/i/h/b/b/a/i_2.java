// Stand-in for Google Mobile Ads (MobileAds.initialize, obfuscated name): nothing to start here;
// the call is logged.
package i.h.b.b.a;

import android.content.Context;
import android.util.Log;

public class i_2 {
    public static void a(Context context, String appId) {
        Log.i("MobileAds", "initialised for " + appId);
    }
}
