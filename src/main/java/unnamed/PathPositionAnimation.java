/*
 * Animates a point along each keyframe's path. Keyframe progress picks a distance along the path,
 * and PathMeasure returns the point at that distance. A value callback can supply the point
 * instead, and a keyframe without a path yields its start value.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PathPositionAnimation extends BaseKeyframeAnimation<PointF> {

  /**
   * The result and buffer are reused, so the returned PointF is overwritten by the next getValue
   * call.
   */
  private final PointF pointResult = new PointF();
  private final float[] pointBuffer = new float[2];
  private PathKeyframe lastKeyframe;
  private PathMeasure pathMeasure;

  public PathPositionAnimation(List<? extends Keyframe<PointF>> keyframes) {
    super(keyframes);
    pathMeasure = new PathMeasure();
  }

  @Override public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
    PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
    Path path = pathKeyframe.getPath();
    if (path == null) {
      return keyframe.startValue;
    }
    if (valueCallback != null) {
      PointF value =
          valueCallback
              .getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue,
                  getLinearKeyframeProgress(), keyframeProgress,
                  getProgress());
      if (value != null) {
        return value;
      }
    }
    // PathMeasure is re-bound only when the keyframe changes. For example, progress 0.25 on a path
    // of length 200 reads the point at distance 50.
    if (lastKeyframe != pathKeyframe) {
      pathMeasure.setPath(path, false);
      lastKeyframe = pathKeyframe;
    }
    pathMeasure.getPosTan(keyframeProgress * pathMeasure.getLength(), pointBuffer, null);
    pointResult.set(pointBuffer[0], pointBuffer[1]);

    return pointResult;
  }
}
