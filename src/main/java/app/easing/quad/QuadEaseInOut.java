/*
 * Splits duration into halves: the first squares progress to speed up, the second mirrors it to
 * slow down, and both meet at begin + change/2 at mid-time.
 */
package app.easing.quad;

import app.easing.Easing;

public class QuadEaseInOut extends Easing{
    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time /= duration/2;
        if (time < 1)
            return begin + change / 2 * time * time;
        time--;
        return begin + -change / 2 * (time * (time - 2) - 1);
    }
}
