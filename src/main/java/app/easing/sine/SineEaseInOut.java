/*
 * Uses -change/2*(cos(pi*t/d)-1), a half cosine wave that starts and ends at rest and passes begin
 * + change/2 at mid-time.
 */
package app.easing.sine;

import app.easing.Easing;

public class SineEaseInOut extends  Easing{

    @Override
    public Float ease(float time, float begin, float change, float duration) {
        return begin + -change / 2 * (((float)Math.cos(Math.PI * time / duration)) - 1);
    }
}
