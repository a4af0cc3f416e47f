// Stand-in for Google Play services tasks (the task its maker completes).
package com.google.android.gms.tasks;

public class CompletableTask<T> extends Task<T> {
}
