// Stand-in for Google Mobile Ads (VideoController, obfuscated name): holds the video callbacks of a
// native ad; the stand-in ads carry no video, so the callbacks are not called.
package i.h.b.b.a;

public class j_2 {
    private a callbacks;

    public void setVideoLifecycleCallbacks(a callbacks) {
        this.callbacks = callbacks;
    }

    /** Video lifecycle callbacks: a() the video ended. */
    public abstract static class a {
        public void a() {
        }
    }
}
