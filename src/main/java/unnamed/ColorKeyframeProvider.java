package unnamed;

import java.util.List;

public class ColorKeyframeProvider extends BaseAnimatableValue<ScaleXy, ScaleXy>
{
    public ColorKeyframeProvider(List<Keyframe<ScaleXy>> keyframes)
    {
        super(keyframes);
    }

    @Override
    public ValueCallback<ScaleXy, ScaleXy> createAnimation()
    {
        return new ScaleKeyframeAnimation(keyframes);
    }
}
