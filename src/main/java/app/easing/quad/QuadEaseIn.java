/*
 * Squares the fraction time/duration, so at half time only a quarter of change is applied.
 */
package app.easing.quad;

import app.easing.Easing;

public class QuadEaseIn extends Easing{
    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time /= duration;
        return begin + change * time * time;
    }
}
