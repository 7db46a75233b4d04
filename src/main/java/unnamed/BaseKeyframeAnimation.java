/*
 * Subclasses turn the current keyframe and its interpolated progress into a value. setProgress
 * must come before getValue for the value to reflect the new position.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * A value animated over Lottie keyframes: the value of the keyframe that holds the current progress (0..1).
 */
public abstract class BaseKeyframeAnimation<T> {

    private final List<? extends Keyframe<T>> keyframes;
    protected float progress;
    protected LottieValueCallback<T> valueCallback;

    protected BaseKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * Returns the first keyframe that contains the progress. Outside all keyframes it returns the
     * last one if progress is at or past its end, and otherwise the first. An empty list makes
     * get(-1) throw.
     */
    protected Keyframe<T> getCurrentKeyframe() {
        for (Keyframe<T> keyframe : keyframes) {
            if (keyframe.containsProgress(progress)) {
                return keyframe;
            }
        }
        Keyframe<T> last = keyframes.get(keyframes.size() - 1);
        return progress >= last.getEndProgress() ? last : keyframes.get(0);
    }

    /**
     * @return how far the progress is through the current keyframe, from 0 to 1
     */
    protected float getLinearKeyframeProgress() {
        Keyframe<T> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        // For a keyframe from 0.2 to 0.6 and progress 0.5, this gives (0.5 - 0.2) / 0.4 = 0.75.
        return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    /**
     * @return the linear keyframe progress through the keyframe's interpolator
     */
    protected float getInterpolatedProgress() {
        Keyframe<T> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        float linear = getLinearKeyframeProgress();
        // A keyframe without an interpolator moves linearly.
        return keyframe.interpolator == null ? linear : keyframe.interpolator.getInterpolation(linear);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setValueCallback(LottieValueCallback<T> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * @return the value at the current progress
     */
    public T getValue() {
        return getValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract T getValue(Keyframe<T> keyframe, float keyframeProgress);
}
