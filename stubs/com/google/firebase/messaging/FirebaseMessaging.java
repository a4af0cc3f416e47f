// Stand-in for Firebase Cloud Messaging: no server; subscribing and unsubscribing keep the topic
// set, and the returned task is already complete.
package com.google.firebase.messaging;

import i.h.b.b.l.h_2;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<>();
    private boolean autoInitEnabled;

    public static FirebaseMessaging a() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Subscribes to a topic. */
    public h_2<Void> a(String topic) {
        topics.add(topic);
        return i.h.b.b.d.q.f.c(null);
    }

    /** Unsubscribes from a topic. */
    public h_2<Void> b(String topic) {
        topics.remove(topic);
        return i.h.b.b.d.q.f.c(null);
    }

    /** Sets whether the token is made on start. */
    public void a(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
