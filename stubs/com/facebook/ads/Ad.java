// Stand-in for Facebook Audience Network (Ad): what the listeners are told about.
package com.facebook.ads;

/**
 * Empty, where the real interface declares methods such as loadAd and destroy.
 */
public interface Ad {
}
