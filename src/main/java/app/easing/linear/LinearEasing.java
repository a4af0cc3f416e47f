/*
 * Interpolates linearly: begin at time 0, begin + change at duration.
 */
package app.easing.linear;

import app.easing.Easing;

public class LinearEasing extends Easing{
    @Override
    public Float ease(float time, float begin, float change, float duration) {
        return begin + change * time /duration;
    }
}
