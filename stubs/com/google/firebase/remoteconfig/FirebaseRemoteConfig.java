// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): no server. Defaults
// come from a defaults XML resource, a fetch completes with no new values, activation copies the
// fetched values to the active ones, and getString/getLong read the active value, else the default.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigInfoImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    /** Fetched values. */
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    /** Active values. */
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    /** Runs the config's continuations, in place. */
    public final Executor executor = Runnable::run;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** The instance of the app (the app's context comes from the running process). */
    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the defaults from a <defaultsMap> of <entry><key/><value/></entry> XML resource. */
    public void setDefaults(int xmlResId) {
        // Entries are added to those already held, while the real setDefaults replaces the whole
        // defaults set.
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) key = value = null;
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) defaults.put(key, value);
                    tag = null;
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            Log.e("FirebaseRemoteConfig", "defaults XML unreadable", ex);
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfoImpl(settings);
    }

    /** Fetches; the cache time is moot as there is no server, and nothing new comes. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetchedConfigsCache.put(new ConfigContainer(new HashMap<>()));
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        ConfigContainer active = activatedConfigsCache.get().getResult();
        if (active != null && active.values.containsKey(key)) return active.values.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            // An active value that does not parse gives 0 here, where the real getLong falls back
            // to a parsable default before 0.
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
