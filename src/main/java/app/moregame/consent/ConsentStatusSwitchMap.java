package app.moregame.consent;

import com.google.ads.consent.ConsentStatus;

/**
 * Ordinal lookup tables for switches over {@code ConsentStatus}.
 */
public final class ConsentStatusSwitchMap {
    /**
     * Index this by ConsentStatus.ordinal(). UNKNOWN, NON_PERSONALIZED and PERSONALIZED map to 1,
     * 2 and 3, and any other constant stays 0.
     */
    public static final int[] $SwitchMap$com$google$ads$consent$ConsentStatus = new int[ConsentStatus.values().length];
    /**
     * Same contents as the first table. It is filled after the first one in the static block.
     */
    public static final int[] $SwitchMap$com$google$ads$consent$ConsentStatus$;

    static {
        $SwitchMap$com$google$ads$consent$ConsentStatus[ConsentStatus.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$google$ads$consent$ConsentStatus[ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
        $SwitchMap$com$google$ads$consent$ConsentStatus[ConsentStatus.PERSONALIZED.ordinal()] = 3;
        $SwitchMap$com$google$ads$consent$ConsentStatus$ = new int[ConsentStatus.values().length];
        $SwitchMap$com$google$ads$consent$ConsentStatus$[ConsentStatus.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$google$ads$consent$ConsentStatus$[ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
        $SwitchMap$com$google$ads$consent$ConsentStatus$[ConsentStatus.PERSONALIZED.ordinal()] = 3;
    }
}
