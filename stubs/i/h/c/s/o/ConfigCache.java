// Stand-in for Firebase Remote Config (its config cache): holds the last set of values put in it,
// in memory.
package i.h.c.s.o;

import i.h.b.b.l.h_2;

public class ConfigCache {
    private f container;

    /** A completed task with the held values (null before any were put). */
    public h_2<f> b() {
        return i.h.b.b.d.q.f.c(container);
    }

    public void put(f values) {
        container = values;
    }
}
