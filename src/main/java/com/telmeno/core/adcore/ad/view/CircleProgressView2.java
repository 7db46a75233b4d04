/*
 * Draws a ring arc clockwise from the top, sweeping 360 degrees times progress, in the paint's
 * color and stroke width. Setters redraw at once. An animator handed in from outside is cancelled
 * when the view leaves the window.
 */
package com.telmeno.core.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：按进度画出弧线
 */
public class CircleProgressView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps give both ends of the arc rounded tips.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProcessColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProcessWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * @param progress 0 到 1
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the stroke is not clipped at the edges. A 10 px
        // stroke on a 100 px view gives an oval from 5 to 95.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts the arc at 12 o'clock. A progress of 0.25 sweeps 90 degrees, and values above
        // 1 draw past a full circle.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view never starts or listens to the animator itself. It only cancels it here, so the
        // animator stops driving a view that is gone.
        if (animator != null) {
            animator.cancel();
        }
    }
}
