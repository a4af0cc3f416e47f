package app.common.core.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the remote config the application set up, for the screens that read its values.
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public FirebaseRemoteConfig config;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void setConfig(FirebaseRemoteConfig config) {
        this.config = config;
    }

    public String getString(String key) {
        return config.getString(key);
    }
}
