package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;

/**
 * 描边
 * Stroke，即描边，是在图形的外缘上再生成一个边框做装饰。
 */
public class LottieStrokeContent extends BaseStrokeContent
{
    private final com.airbnb.lottie.model.layer.a_2 layer;
    private final ValueCallback<Integer, Integer> colorAnimation;
    @Nullable
    private ValueCallback<ColorFilter, ColorFilter> colorFilterAnimation;
    private final boolean hidden;
    private final String name;

    public LottieStrokeContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, ShapeStroke stroke)
    {
        super(lottieDrawable, layer, stroke.b().toPaintCap(), stroke.e().toPaintJoin(), stroke.g(), stroke.i(), stroke.j(), stroke.f(), stroke.d());
        this.layer = layer;
        name = stroke.h();
        hidden = stroke.k();
        colorAnimation = stroke.c().a();
        colorAnimation.addUpdateListener(this);
        layer.h(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValueCallback<T> callback)
    {
        super.addValueCallback(property, callback);
        if (property == com.airbnb.lottie.j.b)
        {
            colorAnimation.setValueCallback((KeyframeValueCallback<Integer>)callback);
        } else if (property == com.airbnb.lottie.j.C)
        {
            if (callback == null)
            {
                colorFilterAnimation = null;
            } else
            {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.h(colorAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha)
    {
        if (hidden) return;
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
