package app.easing;

/**
 * Maps elapsed time to a value that goes from begin to begin + change over duration.
 */
public abstract class Easing {
    public abstract Float ease(float time, float begin, float change, float duration);
}
