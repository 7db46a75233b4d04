/*
 * Exposes a keyframe list, an emptiness check and an associated keyframe animation.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public interface KeyframeSource<K, A> {
    BaseKeyframeAnimation<K, A> getValueCallback();

    List<Keyframe<K>> getKeyframes();

    boolean isEmpty();
}
