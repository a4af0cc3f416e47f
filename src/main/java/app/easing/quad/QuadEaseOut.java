/*
 * Applies -t(t-2) to t = time/duration, so motion starts fast; at half time three quarters of
 * change is applied.
 */
package app.easing.quad;

import app.easing.Easing;

public class QuadEaseOut extends Easing{
    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time /= duration;
        return begin + -change * time * (time - 2);
    }
}
