// Stand-in for Firebase Remote Config (ConfigContainer, obfuscated name): one set of config values.
package i.h.c.s.o;

import java.util.Map;

public class f {
    public final Map<String, String> values;

    public f(Map<String, String> values) {
        this.values = values;
    }
}
