// Stand-in for Firebase Remote Config (ConfigCacheClient): holds the last set of values put in it,
// in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private ConfigContainer container;

    /** A completed task with the held values (null before any were put). */
    public Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    public void put(ConfigContainer values) {
        // Nothing is written to disk here, unlike the real put.
        container = values;
    }
}
