// Stand-in for Google Mobile Ads (UnifiedNativeAd, obfuscated name): a loaded native ad with plain
// headline, body and call-to-action words; b is its loaded-listener.
package i.h.b.b.a.m;

import i.h.b.b.a.j_2;

public class i_2 {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final j_2 videoController = new j_2();

    public i_2(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public j_2 getVideoController() {
        return videoController;
    }

    /** Hears of a loaded native ad. */
    public interface b {
        void a(i_2 unifiedNativeAd);
    }
}
