// Stand-in for Google Play services tasks (the task its maker completes, obfuscated name).
package i.h.b.b.l;

public class e0<T> extends h_2<T> {
}
