// Stand-in for Firebase Remote Config (FirebaseRemoteConfig, obfuscated name): no server. Defaults
// come from a defaults XML resource, a fetch completes with no new values, activation copies the
// fetched values to the active ones, and getString/getLong read the active value, else the default.
package i.h.c.s;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import i.h.c.s.o.ConfigCache;
import i.h.c.s.o.f;
import i.h.c.s.o.m_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class d {
    private static d instance;
    /** Fetched values. */
    public final ConfigCache d = new ConfigCache();
    /** Active values. */
    public final ConfigCache e = new ConfigCache();
    /** Runs the config's continuations, in place. */
    public final Executor c_3 = Runnable::run;
    private final Map<String, String> defaults = new HashMap<>();
    private j_2 settings = new j_2.b().a();

    /** The instance of the app (the app's context comes from the running process). */
    public static d b() {
        if (instance == null) instance = new d();
        return instance;
    }

    public void a(j_2 settings) {
        this.settings = settings;
    }

    /** Reads the defaults from a <defaultsMap> of <entry><key/><value/></entry> XML resource. */
    public void a(int xmlResId) {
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

    public h_2 a() {
        return new m_2(settings);
    }

    /** Fetches; the cache time is moot as there is no server, and nothing new comes. */
    public i.h.b.b.l.h_2<Void> a(long cacheExpirationSeconds) {
        d.put(new f(new HashMap<>()));
        return i.h.b.b.d.q.f.c(null);
    }

    public String getString(String key) {
        f active = e.b().b();
        if (active != null && active.values.containsKey(key)) return active.values.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
