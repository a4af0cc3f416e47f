/*
 * Raises time/duration to the fifth power, so little moves early; at half time only 1/32 of change
 * is applied.
 */
package app.easing.quint;

import app.easing.Easing;

public class QuintEaseIn extends Easing{

    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time /= duration;
        return begin + change * time * time * time * time * time;
    }
}
