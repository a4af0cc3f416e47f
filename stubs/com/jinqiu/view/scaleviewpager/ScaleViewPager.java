// Stand-in for the ScaleViewPager view library (no registry serves it): a ViewPager whose side
// pages peek in by the cover width and are scaled down towards the minimum scale.
package com.jinqiu.view.scaleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleViewPager extends ViewPager {
    private float maxScale = 1f;
    private float minScale = 1f;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setPageTransformer(false, this::scalePage);
    }

    /** Width in dp of the neighbouring pages shown at each side. */
    public void setCoverWidth(float coverWidthDp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, coverWidthDp, getResources().getDisplayMetrics());
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    public void setMaxScale(float scale) {
        maxScale = scale;
    }

    public void setMinScale(float scale) {
        minScale = scale;
    }

    /** The centred page gets the maximum scale, a page one page-width away the minimum. */
    private void scalePage(View page, float position) {
        // ViewPager counts positions from its left edge, so the centred page sits at paddingLeft.
        float clientWidth = Math.max(1, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        float distance = Math.min(1f, Math.abs(position - getPaddingLeft() / clientWidth));
        float scale = maxScale - (maxScale - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
