/*
 * Holds one shared static width, 1920, which is not final.
 */
package app.moregame;

public class Constants {
    public static int referenceWidth = 1920;
}
