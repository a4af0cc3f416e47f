// Stand-in for Google Play services tasks (the whenAll counter, obfuscated name): completes its
// task once each of the counted tasks has finished.
package i.h.b.b.l;

public class m_2 implements c<Object> {
    private int remaining;
    private final e0<Void> whenAll;

    public m_2(int count, e0<Void> whenAll) {
        remaining = count;
        this.whenAll = whenAll;
    }

    @Override
    public void a(h_2<Object> task) {
        remaining--;
        if (remaining == 0) whenAll.setResult(null);
    }
}
