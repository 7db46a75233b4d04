package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements ClickTracker, ValueCallback.Listener, SplashReporter {
    private final Path path = new Path();
    private final Paint paint = new FlaggedPaint(Paint.ANTI_ALIAS_FLAG);
    private final LottieDrawable lottieDrawable;
    private final com.airbnb.lottie.model.layer.a_2 layer;
    private final List<CacheStrategy> contents = new ArrayList<>();
    private final ValueCallback<Integer, Integer> colorAnimation;
    private final ValueCallback<Integer, Integer> opacityAnimation;
    @Nullable
    private ValueCallback<ColorFilter, ColorFilter> colorFilterAnimation;
    private final boolean hidden;
    private final String name;

    public FillContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, com.airbnb.lottie.model.content.i fillContent) {
        this.layer = layer;
        this.name = fillContent.d();
        this.hidden = fillContent.f();
        this.lottieDrawable = lottieDrawable;

        if (fillContent.b() == null || fillContent.e() == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        path.setFillType(fillContent.c());

        colorAnimation = fillContent.b().a();
        colorAnimation.addUpdateListener(this);
        layer.h(colorAnimation);

        opacityAnimation = fillContent.e().a();
        opacityAnimation.addUpdateListener(this);
        layer.h(opacityAnimation);
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof CacheStrategy) {
                contents.add((CacheStrategy) content);
            }
        }
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValueCallback<T> callback) {
        if (property == com.airbnb.lottie.j.a) {
            colorAnimation.setValueCallback((KeyframeValueCallback<Integer>) callback);
        } else if (property == com.airbnb.lottie.j.d) {
            opacityAnimation.setValueCallback((KeyframeValueCallback<Integer>) callback);
        } else if (property == com.airbnb.lottie.j.C) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new CallbackAnimation<>((KeyframeValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.h(colorFilterAnimation);
            }
        }
    }

    @Override
    public void resolveKeyPath(com.airbnb.lottie.model.d keyPath, int depth, List<com.airbnb.lottie.model.d> accumulator, com.airbnb.lottie.model.d currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        path.computeBounds(outBounds, false);
        // Pad the bounds by one pixel on each side.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        com.airbnb.lottie.c.a("FillContent#draw");
        paint.setColor(((ColorAnimation) colorAnimation).getIntValue());
        int alpha = (int) ((parentAlpha / 255f) * opacityAnimation.getValue() / 100f * 255);
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }

        canvas.drawPath(path, paint);
        com.airbnb.lottie.c.b("FillContent#draw");
    }

    @Override
    public String getName() {
        return name;
    }
}
