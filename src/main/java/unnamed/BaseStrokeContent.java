/*
 * Creates one keyframe animation each for opacity, width, every dash length and the optional dash
 * offset. All of them are registered on the layer and listened to, so any change redraws the
 * drawable. setContents collects the path-giving contents that follow this stroke. getBounds and
 * draw then merge those paths under the parent matrix and stroke them with the current animated
 * values.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes the paths of the contents drawn after it, with an animated width, opacity and dash pattern. The
 * subclass sets the paint's colour.
 */
public abstract class BaseStrokeContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElementContent, DrawingContent {

    private final Path path = new Path();
    private final LottieDrawable lottieDrawable;
    /**
     * Filled only by setContents; contents without a path are left out.
     */
    private final List<CacheStrategy> contents = new ArrayList<>();
    private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    private final BaseKeyframeAnimation<Float, Float> widthAnimation;
    private final List<BaseKeyframeAnimation<Float, Float>> dashPatternAnimations = new ArrayList<>();
    @Nullable
    private final BaseKeyframeAnimation<Float, Float> dashPatternOffsetAnimation;
    protected final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);

    protected BaseStrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join, float miterLimit,
                                AnimatableIntegerValue opacity, AnimatableFloatValue width, List<AnimatableFloatValue> dashPattern,
                                @Nullable AnimatableFloatValue offset) {
        this.lottieDrawable = lottieDrawable;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);
        opacityAnimation = opacity.createAnimation();
        widthAnimation = width.createAnimation();
        dashPatternOffsetAnimation = offset == null ? null : offset.createAnimation();
        for (AnimatableFloatValue value : dashPattern) {
            dashPatternAnimations.add(value.createAnimation());
        }
        // Copies the dash animations into one list with the others, so a single loop registers all
        // of them.
        List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>(dashPatternAnimations);
        animations.add(opacityAnimation);
        animations.add(widthAnimation);
        if (dashPatternOffsetAnimation != null) {
            animations.add(dashPatternOffsetAnimation);
        }
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            layer.addAnimation(animation);
            // The listener is this object, so onValueChanged invalidates the drawable on every
            // animation update.
            animation.addUpdateListener(this);
        }
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents after the stroke are collected, and each call appends to what earlier
        // calls added.
        for (Content content : contentsAfter) {
            CacheStrategy pathContent = CacheStrategy.of(content);
            if (pathContent != null) {
                contents.add(pathContent);
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        // Only opacity and stroke width accept callbacks; any other property is ignored.
        if (property == LottieProperty.OPACITY) {
            opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.STROKE_WIDTH) {
            widthAnimation.setValueCallback((LottieValueCallback<Float>) callback);
        }
    }

    /**
     * Each content path is transformed by the parent matrix while merging, so the merged path is
     * in the parent's coordinates.
     */
    private void buildPath(Matrix parentMatrix) {
        path.reset();
        for (CacheStrategy content : contents) {
            path.addPath(content.getPath(), parentMatrix);
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        buildPath(parentMatrix);
        path.computeBounds(outBounds, false);
        // Widens the bounds by half the scaled stroke plus one pixel per side. Width 4 at scale 2
        // gives halfWidth 4, so each edge moves out by 5.
        float halfWidth = widthAnimation.getValue() * Utils.getScale(parentMatrix) / 2f;
        outBounds.set(outBounds.left - halfWidth - 1, outBounds.top - halfWidth - 1, outBounds.right + halfWidth + 1, outBounds.bottom + halfWidth + 1);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Opacity runs from 0 to 100 and is combined with the parent alpha. parentAlpha 255 with
        // opacity 50 gives (int) 127.5 = 127.
        int alpha = (int) ((parentAlpha / 255f) * opacityAnimation.getValue() / 100f * 255);
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        float scale = Utils.getScale(parentMatrix);
        paint.setStrokeWidth(widthAnimation.getValue() * scale);
        // Nothing is drawn for a zero or negative width.
        if (paint.getStrokeWidth() <= 0) {
            return;
        }
        // Without dash values, the paint's path effect is left untouched.
        if (!dashPatternAnimations.isEmpty()) {
            // DashPathEffect needs an even count, so an odd list is repeated: lengths a, b, c
            // become a, b, c, a, b, c.
            float[] intervals = new float[dashPatternAnimations.size() % 2 == 0 ? dashPatternAnimations.size() : dashPatternAnimations.size() * 2];
            for (int i = 0; i < intervals.length; i++) {
                // Each length is scaled and kept at 0.01 or more, so no interval is zero or
                // negative.
                intervals[i] = Math.max(dashPatternAnimations.get(i % dashPatternAnimations.size()).getValue() * scale, 0.01f);
            }
            float offset = dashPatternOffsetAnimation == null ? 0f : dashPatternOffsetAnimation.getValue() * scale;
            paint.setPathEffect(new DashPathEffect(intervals, offset));
        }
        buildPath(parentMatrix);
        canvas.drawPath(path, paint);
    }
}
