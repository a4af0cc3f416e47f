// Stand-in for Firebase Remote Config (FirebaseRemoteConfigInfo).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
