/*
 * Interpolates integer keyframe values for a Lottie animation, letting a registered value callback
 * override the result and otherwise interpolating linearly between the keyframe's start and end
 * values.
 */
package unnamed;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> list) {
        super(list);
    }

    public int getIntValue() {
        return computeIntValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    /**
     * f is progress within the keyframe; for start 10, end 20 and f 0.25, lerp gives 10 + 0.25 ×
     * 10 = 12.5, cast to 12. A callback returning null falls back to this.
     */
    int computeIntValue(Keyframe<Integer> keyframe, float f) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        LottieValueCallback<Integer> keyframeValueCallback = this.valueCallback;
        if (keyframeValueCallback != null) {
            Integer value = (Integer) keyframeValueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, f, getLinearKeyframeProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }
        return MiscUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), f);
    }

    @Override
    Integer getValue(Keyframe<Integer> keyframe, float f) {
        return Integer.valueOf(computeIntValue(keyframe, f));
    }
}
