// Stand-in for Google Play services tasks (Continuation): the result of a task
// made from a finished one.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
