// Stand-in for Firebase Cloud Messaging: no server; subscribing and unsubscribing keep the topic
// set, and the returned task is already complete.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();
    private boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Sets whether the token is made on start. */
    public void setAutoInitEnabled(boolean enabled) {
        // The flag is only stored here; the real call also starts token generation when set to
        // true.
        autoInitEnabled = enabled;
    }
}
