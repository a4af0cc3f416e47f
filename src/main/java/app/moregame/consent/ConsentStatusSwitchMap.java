/*
 * Fills two identical tables mapping ConsentStatus UNKNOWN, NON_PERSONALIZED and PERSONALIZED to
 * 1, 2 and 3; an unlisted status reads as 0. Both are filled once, when the class loads.
 */
package app.moregame.consent;

import com.google.ads.consent.ConsentStatus;

/**
 * Ordinal lookup tables for switches over {@code ConsentStatus}.
 */
public final class ConsentStatusSwitchMap {
    public static final int[] CONSENT_STATUS = new int[ConsentStatus.values().length];
    public static final int[] CONSENT_STATUS_2;

    static {
        CONSENT_STATUS[ConsentStatus.UNKNOWN.ordinal()] = 1;
        CONSENT_STATUS[ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
        CONSENT_STATUS[ConsentStatus.PERSONALIZED.ordinal()] = 3;
        CONSENT_STATUS_2 = new int[ConsentStatus.values().length];
        CONSENT_STATUS_2[ConsentStatus.UNKNOWN.ordinal()] = 1;
        CONSENT_STATUS_2[ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
        CONSENT_STATUS_2[ConsentStatus.PERSONALIZED.ordinal()] = 3;
    }
}
