/*
 * A plain mutable holder; PhotoEditor stores one as an added text's tag and TextEditClickListener
 * reads it back.
 */
package app.moregame.model.text;

/**
 * The look of one piece of text: colour, text, size, font resource id, Typeface style and
 * underline.
 */
public class TextStyle {
    public int color;
    public String text;
    public float textSize;
    public int fontId;
    public int style;
    public boolean underline;
}
