// Stand-in for Firebase Remote Config (the activation step): once both caches have been read,
// copies the fetched values to the active ones; answers whether it did.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

public class ActivateContinuation implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final FirebaseRemoteConfig config;
    private final Task<ConfigContainer> fetchedTask;

    /** The active values' task is taken as the real step takes it; a copy needs only the fetched. */
    public ActivateContinuation(FirebaseRemoteConfig config, Task<ConfigContainer> fetchedTask, Task<ConfigContainer> activatedTask) {
        this.config = config;
        this.fetchedTask = fetchedTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> task) {
        ConfigContainer fetched = fetchedTask.getResult();
        if (fetched == null) return Tasks.forResult(false);
        // No fetch-time check is made, so activating the same values again still answers true,
        // where the real step answers false.
        config.activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }
}
