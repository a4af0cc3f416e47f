// Stand-in for Google Mobile Ads (RewardItem): the reward a watched video hands to its listener.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
