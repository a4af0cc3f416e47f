/*
 * Shifts the fraction to t-1, from -1 to 0, so t^5+1 rises fast then flattens; at half time 31/32
 * of change is applied.
 */
package app.easing.quint;

import app.easing.Easing;

public class QuintEaseOut extends Easing{

    @Override
    public Float ease(float time, float begin, float change, float duration) {
        time = time / duration - 1;
        return begin + change * (time * time * time * time * time + 1);
    }
}
