// Stand-in for Firebase Remote Config (the activation step, obfuscated name): once both caches have
// been read, copies the fetched values to the active ones; answers whether it did.
package i.h.c.s;

import i.h.b.b.l.a;
import i.h.b.b.l.h_2;
import i.h.c.s.o.f;

import java.util.List;

public class b implements a<List<h_2<?>>, h_2<Boolean>> {
    private final d config;
    private final h_2<f> fetchedTask;

    /** The active values' task is taken as the real step takes it; a copy needs only the fetched. */
    public b(d config, h_2<f> fetchedTask, h_2<f> activatedTask) {
        this.config = config;
        this.fetchedTask = fetchedTask;
    }

    @Override
    public h_2<Boolean> a(h_2<List<h_2<?>>> task) {
        f fetched = fetchedTask.b();
        if (fetched == null) return i.h.b.b.d.q.f.c(false);
        config.e.put(fetched);
        return i.h.b.b.d.q.f.c(true);
    }
}
