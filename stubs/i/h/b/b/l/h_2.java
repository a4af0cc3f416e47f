// Stand-in for Google Play services tasks (Task, obfuscated name): a result that may come later;
// listeners run when it is set, or at once when it already is.
package i.h.b.b.l;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h_2<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<c<T>> listeners = new ArrayList<>();

    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception error) {
        finish(null, error);
    }

    private void finish(T value, Exception error) {
        result = value;
        exception = error;
        complete = true;
        for (c<T> listener : listeners) listener.a(this);
        listeners.clear();
    }

    /** Whether the task completed with a result. */
    public boolean d() {
        return complete && exception == null;
    }

    /** The result. */
    public T b() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    /** Adds a completion listener. */
    public h_2<T> a(c<T> listener) {
        if (complete) listener.a(this);
        else listeners.add(listener);
        return this;
    }

    /** A task for what the continuation makes of this one's outcome. */
    public <R> h_2<R> a(a<T, R> continuation) {
        h_2<R> next = new h_2<>();
        c<T> step = done -> {
            try {
                next.setResult(continuation.a(done));
            } catch (Exception e) {
                next.setException(e);
            }
        };
        a(step);
        return next;
    }

    /** A task for the task the continuation makes, run by the executor. */
    public <R> h_2<R> b(Executor executor, a<T, h_2<R>> continuation) {
        h_2<R> next = new h_2<>();
        c<R> forward = inner -> {
            if (inner.d()) next.setResult(inner.result);
            else next.setException(inner.exception);
        };
        c<T> step = done -> executor.execute(() -> {
            try {
                continuation.a(done).a(forward);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        a(step);
        return next;
    }
}
