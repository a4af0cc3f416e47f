package app.common.core.remote;

import i.h.c.s.d;

/**
 * Holds the remote config the application set up, for the screens that read its values.
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public d config;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void setConfig(d config) {
        this.config = config;
    }

    public String getString(String key) {
        return config.getString(key);
    }
}
