// Stand-in for Firebase Remote Config (FirebaseRemoteConfigInfo, obfuscated name).
package i.h.c.s;

public interface h_2 {
    /** The settings in use. */
    j_2 a();
}
