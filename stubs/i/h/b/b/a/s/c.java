// Stand-in for Google Mobile Ads (RewardedVideoAdListener, obfuscated name): a(af) loaded,
// b(int) failed to load, n() opened, D() started, onRewardedVideoCompleted(), B() rewarded,
// E() closed, C() left the application.
package i.h.b.b.a.s;

import i.h.b.b.h.a.af;

public interface c {
    void a(af ad);

    void b(int errorCode);

    void n();

    void D();

    void onRewardedVideoCompleted();

    void B();

    void E();

    void C();
}
