package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> list) {
        super(list);
    }

    public int getIntValue() {
        return computeIntValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    int computeIntValue(Keyframe<Integer> keyframe, float f) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        KeyframeValueCallback<Integer> keyframeValueCallback = this.valueCallback;
        if (keyframeValueCallback != null) {
            Integer value = (Integer) keyframeValueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, f, getLinearProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }
        return MathUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), f);
    }

    @Override
    Integer interpolateValue(Keyframe<Integer> keyframe, float f) {
        return Integer.valueOf(computeIntValue(keyframe, f));
    }
}
