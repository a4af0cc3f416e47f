// Stand-in for Google Mobile Ads (PublisherAdRequest): a request is the network extras it carries; nothing is sent anywhere.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

public class PublisherAdRequest {
    /** Network extras by adapter class name. */
    public final Bundle a;

    PublisherAdRequest(Bundle extras) {
        a = extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            extras.putBundle(adapter.getName(), networkExtras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(extras);
        }
    }
}
