// Stand-in for the snowfall view library (no registry serves it): a View that draws white flakes
// falling down it, moving on while it is attached to a window.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    private static final int FLAKES = 40;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Per flake: x, y, radius and fall speed per frame, in pixels. */
    private final float[][] flakes = new float[FLAKES][4];

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        // The attributes reach only View here; the real view also reads its snowflake settings,
        // such as their number, from them.
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getResources().getDisplayMetrics().density;
        for (float[] flake : flakes) {
            flake[0] = random.nextFloat() * w;
            flake[1] = random.nextFloat() * h;
            flake[2] = (2 + random.nextFloat() * 4) * density;
            flake[3] = (1 + random.nextFloat() * 3) * density;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] flake : flakes) {
            canvas.drawCircle(flake[0], flake[1], flake[2], paint);
            flake[1] += flake[3];
            if (flake[1] - flake[2] > getHeight()) {
                flake[0] = random.nextFloat() * getWidth();
                flake[1] = -flake[2];
            }
        }
        if (isAttachedToWindow()) postInvalidateOnAnimation();
    }
}
