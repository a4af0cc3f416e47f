/*
 * Uses change*(1-cos) over a quarter wave, so speed grows from zero; at duration cos is 0 and the
 * result is begin + change.
 */
package app.easing.sine;

import app.easing.Easing;

public class SineEaseIn extends  Easing{
    @Override
    public Float ease(float time, float begin, float change, float duration) {
        return -change * (float)Math.cos(time / duration * (Math.PI / 2)) + change + begin;
    }
}
