/*
 * Lottie position keyframe that can hand out the curve its point travels along from start to end.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

/**
 * A position keyframe that moves along the curve from its start point to its end point.
 */
public class PathKeyframe extends Keyframe<PointF> {

    public PathKeyframe(LottieComposition composition, PointF startValue, PointF endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        super(composition, startValue, endValue, interpolator, startFrame, endFrame);
    }

    /**
     * @return the curve through the control points, or null when the keyframe does not move
     */
    public Path getPath() {
        // There is no curve when either end is null or both ends share coordinates, e.g. (10,20)
        // to (10,20); callers must handle the null.
        if (startValue == null || endValue == null || startValue.equals(endValue.x, endValue.y)) {
            return null;
        }
        // The control points come from the inherited pathCp1 and pathCp2 fields.
        return Utils.createPath(startValue, endValue, pathCp1, pathCp2);
    }
}
