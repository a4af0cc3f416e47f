// Stand-in for Google Mobile Ads (obfuscated name): a loaded rewarded video, as the loaded
// callback i.h.b.b.a.s.c.a(af) receives it; df is one.
package i.h.b.b.h.a;

public class af {
}
