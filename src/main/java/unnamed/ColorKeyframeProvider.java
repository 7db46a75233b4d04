/*
 * Wraps a list of ScaleXY keyframes and, on each createAnimation call, builds a new
 * ScaleKeyframeAnimation over that same list, so every animation it returns reads the keyframes it
 * was given.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

public class ColorKeyframeProvider extends BaseAnimatableValue<ScaleXY, ScaleXY>
{
    public ColorKeyframeProvider(List<Keyframe<ScaleXY>> keyframes)
    {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation()
    {
        return new ScaleKeyframeAnimation(keyframes);
    }
}
