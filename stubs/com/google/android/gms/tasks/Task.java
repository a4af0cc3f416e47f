// Stand-in for Google Play services tasks (Task): a result that may come later;
// listeners run when it is set, or at once when it already is.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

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
        for (OnCompleteListener<T> listener : listeners) listener.onComplete(this);
        listeners.clear();
    }

    /** Whether the task completed with a result. */
    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns null before completion and wraps failures in RuntimeException, where the real task
     * throws IllegalStateException and RuntimeExecutionException.
     */
    public T getResult() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    /**
     * Calls back at once on the calling thread; the real task calls back on the main thread.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) listener.onComplete(this);
        else listeners.add(listener);
        return this;
    }

    /** A task for what the continuation makes of this one's outcome. */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        Task<R> next = new Task<>();
        OnCompleteListener<T> step = done -> {
            try {
                next.setResult(continuation.then(done));
            } catch (Exception e) {
                next.setException(e);
            }
        };
        addOnCompleteListener(step);
        return next;
    }

    /** A task for the task the continuation makes, run by the executor. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        Task<R> next = new Task<>();
        OnCompleteListener<R> forward = inner -> {
            if (inner.isSuccessful()) next.setResult(inner.result);
            else next.setException(inner.exception);
        };
        OnCompleteListener<T> step = done -> executor.execute(() -> {
            try {
                continuation.then(done).addOnCompleteListener(forward);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        addOnCompleteListener(step);
        return next;
    }
}
