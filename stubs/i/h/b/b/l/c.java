// Stand-in for Google Play services tasks (OnCompleteListener, obfuscated name).
package i.h.b.b.l;

public interface c<T> {
    void a(h_2<T> task);
}
