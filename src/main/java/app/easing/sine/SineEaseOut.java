/*
 * Uses a quarter sine wave that is fast at first and slows to rest, reaching begin + change when
 * sin(pi/2) is 1.
 */
package app.easing.sine;

import app.easing.Easing;

public class SineEaseOut extends  Easing{

    @Override
    public Float ease(float time, float begin, float change, float duration) {
        return begin + change * (float)Math.sin(time / duration * (Math.PI / 2));
    }
}
