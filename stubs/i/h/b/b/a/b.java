// Stand-in for Google Mobile Ads (AdListener, obfuscated name): a(int) failed to load, d() loaded,
// e() opened, a() closed.
package i.h.b.b.a;

public abstract class b {
    public void a(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }

    public void a() {
    }
}
