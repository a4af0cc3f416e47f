// Stand-in for Google Play services tasks (Tasks).
package com.google.android.gms.tasks;

public class Tasks {
    /** A task already completed with the result. */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /** Counts the task when it finishes. */
    @SuppressWarnings("unchecked")
    public static void countWhenDone(Task<?> task, WhenAllCounter counter) {
        ((Task<Object>) task).addOnCompleteListener(counter);
    }
}
