// Stand-in for Google Play services tasks (Continuation, obfuscated name): the result of a task
// made from a finished one.
package i.h.b.b.l;

public interface a<T, R> {
    R a(h_2<T> task) throws Exception;
}
