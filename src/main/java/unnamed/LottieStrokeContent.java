/*
 * Draws one Lottie shape stroke. The constructor hands the stroke's cap, join, miter limit,
 * opacity, width and dash settings to the base stroke content, and creates a color animation from
 * the stroke's color keyframes. That animation, and any color-filter animation added later, is
 * registered with the layer, which drives its progress, and reports updates back to this object.
 * draw copies the current color and filter onto the paint before the base class draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * 描边
 * Stroke，即描边，是在图形的外缘上再生成一个边框做装饰。
 */
public class LottieStrokeContent extends BaseStrokeContent
{
    private final BaseLayer layer;
    /**
     * Created once from the stroke's color; a STROKE_COLOR callback later overrides its value
     * without replacing it.
     */
    private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    private final boolean hidden;
    private final String name;

    public LottieStrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke stroke)
    {
        super(lottieDrawable, layer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(), stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(), stroke.getDashOffset());
        this.layer = layer;
        name = stroke.getName();
        hidden = stroke.isHidden();
        colorAnimation = stroke.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback)
    {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.STROKE_COLOR)
        {
            colorAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
        } else if (property == LottieProperty.COLOR_FILTER)
        {
            if (callback == null)
            {
                // A null callback drops the filter animation, so draw stops applying a filter from
                // it.
                colorFilterAnimation = null;
            } else
            {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha)
    {
        // Hidden strokes skip both the paint updates and the base drawing.
        if (hidden) return;
        // The cast relies on the stroke's color producing a ColorKeyframeAnimation; getIntValue
        // reads the current color as a primitive int.
        this.paint.setColor(((ColorKeyframeAnimation) this.colorAnimation).getIntValue());
        if (this.colorFilterAnimation != null)
        {
            this.paint.setColorFilter(this.colorFilterAnimation.getValue());
        }
        super.draw(canvas, matrix, parentAlpha);
    }

    @Override
    public String getName()
    {
        return this.name;
    }
}
