// Stand-in for the in-app billing library (BillingProcessor, obfuscated name): no billing service
// is bound here. c() initialises and reports ready through the handler's o(); every purchase
// answers unpaid, ending in the handler's a(int, Throwable). Nothing here makes a purchase succeed.
package i.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import java.util.List;

public class c {
    /** The billing library's code for "billing unavailable". */
    private static final int BILLING_UNAVAILABLE = 3;

    /** The connection to the billing service; none is made here. */
    public ServiceConnection i_4;
    public final Context a_4;
    /** The bound billing service; none here. */
    public IInterface b;
    private final c_2 handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialised;

    public c(Context context, String licenseKey, String merchantId, c_2 handler, boolean bindImmediately) {
        // The license key, merchant id and bindImmediately flag are ignored, while the real
        // processor binds the billing service at once when the flag is set.
        a_4 = context.getApplicationContext();
        this.handler = handler;
    }

    /** Initialises. */
    public void c() {
        initialised = true;
        mainHandler.post(handler::o);
    }

    /** Whether it is initialised. */
    public boolean d() {
        return initialised;
    }

    /** Handles an activity result; it starts no activity, so no result is its own. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Starts a purchase of the product; it answers unpaid. */
    public boolean a(Activity activity, List<String> oldProductIds, String productId, String purchaseType, String developerPayload) {
        mainHandler.post(() -> handler.a(BILLING_UNAVAILABLE, null));
        return false;
    }

    /** The billing events: o() ready, m() history restored, a(productId, details) purchased, a(code, error) failed. */
    public interface c_2 {
        void m();

        void o();

        void a(String productId, g_2 details);

        void a(int errorCode, Throwable error);
    }
}
