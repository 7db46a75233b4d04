/*
 * Holds the keyframes of one animatable Lottie value. Subclasses create the animation from them.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * An animatable value of a Lottie document: its keyframes, from which it creates the animation.
 */
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {

    protected final List<Keyframe<V>> keyframes;

    protected BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // The value is static when there are no keyframes, or a single keyframe that is itself
        // static.
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
    }
}
