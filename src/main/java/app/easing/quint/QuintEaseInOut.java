/*
 * Rescales time to 0..2 and uses a fifth-power curve on each half: the first speeds up to begin +
 * change/2, and the second, shifted to -1..0, slows into begin + change.
 */
package app.easing.quint;

import app.easing.Easing;

public class QuintEaseInOut extends Easing{

    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time /= duration / 2;
        if (time < 1)
            return begin + change / 2 * time * time * time * time * time;
        time -= 2;
        return begin + change / 2 * (time * time * time * time * time + 2);
    }
}
