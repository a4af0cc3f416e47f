// Stand-in for Firebase Remote Config (FirebaseRemoteConfigSettings, obfuscated name): a() whether
// developer mode is on; b is its builder.
package i.h.c.s;

public class j_2 {
    private final boolean developerMode;

    j_2(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean a() {
        return developerMode;
    }

    public static class b {
        private boolean developerMode;

        /** Sets developer mode. */
        public b a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public j_2 a() {
            return new j_2(developerMode);
        }
    }
}
