// Stand-in for Google Play services tasks (the whenAllComplete continuation):
// answers the tasks it was given once they have all finished.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhenAllCompleteContinuation implements Continuation<Void, List<Task<?>>> {
    private final Collection<Task<?>> tasks;

    public WhenAllCompleteContinuation(Collection<Task<?>> tasks) {
        this.tasks = tasks;
    }

    @Override
    public List<Task<?>> then(Task<Void> task) {
        return new ArrayList<>(tasks);
    }
}
