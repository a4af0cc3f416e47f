// Stand-in for Google Play services tasks (the whenAllComplete continuation, obfuscated name):
// answers the tasks it was given once they have all finished.
package i.h.b.b.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class g0 implements a<Void, List<h_2<?>>> {
    private final Collection<h_2<?>> tasks;

    public g0(Collection<h_2<?>> tasks) {
        this.tasks = tasks;
    }

    @Override
    public List<h_2<?>> a(h_2<Void> task) {
        return new ArrayList<>(tasks);
    }
}
