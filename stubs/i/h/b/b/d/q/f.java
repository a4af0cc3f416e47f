// Stand-in for Google Play services tasks (Tasks, obfuscated name).
package i.h.b.b.d.q;

import i.h.b.b.l.h_2;
import i.h.b.b.l.m_2;

public class f {
    /** A task already completed with the result. */
    public static <T> h_2<T> c(T result) {
        h_2<T> task = new h_2<>();
        task.setResult(result);
        return task;
    }

    /** Counts the task when it finishes. */
    @SuppressWarnings("unchecked")
    public static void a(h_2<?> task, m_2 counter) {
        ((h_2<Object>) task).a(counter);
    }
}
