// Stand-in for Google Mobile Ads (RewardedVideoAd, obfuscated name): the rewarded video that
// i.h.b.b.h.a.a42 hands out; i.h.b.b.h.a.df is the one kind.
package i.h.b.b.a.s;

public interface b {
}
