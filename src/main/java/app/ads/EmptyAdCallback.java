package app.ads;

/**
 * The override has an empty body. An instance can be passed where this callback type is required.
 */
public class EmptyAdCallback extends i.h.b.b.a.j_2.a {
    @Override
    public void a() {
    }
}
