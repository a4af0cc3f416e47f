// Stand-in for Firebase Remote Config (FirebaseRemoteConfigInfoImpl): the settings in use.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Settings only; the real info also gives fetch time and status.
 */
public class FirebaseRemoteConfigInfoImpl implements FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings settings;

    public FirebaseRemoteConfigInfoImpl(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    @Override
    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
