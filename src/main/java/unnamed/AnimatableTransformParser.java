/*
 * Reads a Lottie transform from JSON into an AnimatableTransform. parseTransform walks the
 * object's keys and hands each known key to a value parser from PointValueParser or
 * AnimatableValueParsers, skipping unknown keys. Rotation is then adjusted so its first keyframe
 * always has a start value. After reading, the isXDefault helpers replace anchor, position,
 * rotation, scale, skew and skew angle with null when they are static identity values. Opacity
 * values are passed on exactly as parsed.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

public class AnimatableTransformParser {
  /**
   * The position of each name here is the case number in parseTransform's switch, so reordering
   * these names breaks dispatch. "rz" (3) and "r" (4) both end in the rotation case.
   */
  private static JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o",
      "so", "eo","sk", "sa");
  private static JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");

  public static AnimatableTransform parseTransform(JsonReader reader, LottieComposition composition) throws IOException {
    // The transform may arrive as a JSON object that this method opens, or with the reader already
    // inside the object. The flag records which, so endObject is called only for an object opened
    // here.
    boolean isInExpression =
        reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    if (isInExpression) {
      reader.beginObject();
    }

    AnimatablePathValue anchorPoint = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatableScaleValue scale = null;
    AnimatableFloatValue rotation = null;
    AnimatableIntegerValue opacity = null;
    AnimatableFloatValue startOpacity = null;
    AnimatableFloatValue endOpacity = null;
    AnimatableFloatValue skew = null;
    AnimatableFloatValue skewAngle = null;
    while (reader.hasNext()) {
      switch (reader.selectName(TRANSFORM_NAMES)) {
        case 0: // "a"
          // The anchor is wrapped in an object whose "k" entry holds the point value. Any other
          // key inside that object is skipped.
          reader.beginObject();
          while (reader.hasNext()) {
            if (reader.selectName(VALUE_NAMES) != 0) {
              reader.skipName();
              reader.skipValue();
            } else {
              anchorPoint = PointValueParser.parsePointValue(reader, composition);
            }
          }
          reader.endObject();
          break;
        case 1: // "p"
          position = PointValueParser.parsePositionValue(reader, composition);
          break;
        case 2: // "s"
          scale = AnimatableValueParsers.parseScale(reader, composition);
          break;
        case 3:
          // Falls through into case 4, so "rz" still sets rotation after a warning is recorded on
          // the composition.
          composition.addWarning("Lottie doesn't support 3D layers.");
          // fall through: "rz" is parsed as rotation
        case 4:
          rotation = AnimatableValueParsers.parseFloat(reader, composition, false);
          // An empty rotation gets one constant keyframe of value 0 running from frame 0 to the
          // composition's end frame. A first keyframe with no start value is replaced the same
          // way. This guarantees isRotationDefault finds a non-null start value.
          if (rotation.getKeyframes().isEmpty()) {
            rotation.getKeyframes()
                .add(new Keyframe<>(composition, 0f, 0f, null, 0f,
                    composition.getEndFrame()));
          } else if (rotation.getKeyframes().get(0).startValue == null) {
            // The first keyframe has no start value.
            rotation.getKeyframes()
                .set(0, new Keyframe<>(composition, 0f, 0f, null,
                    0f, composition.getEndFrame()));
          }
          break;
        case 5:
          opacity = AnimatableValueParsers.parseInteger(reader, composition);
          break;
        case 6:
          startOpacity = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        case 7:
          endOpacity = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        case 8:
          skew = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        case 9:
          skewAngle = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    if (isInExpression) {
      reader.endObject();
    }

    // Treat default values as null.
    if (isAnchorDefault(anchorPoint)) {
      anchorPoint = null;
    }
    if (isPositionDefault(position)) {
      position = null;
    }
    if (isRotationDefault(rotation)) {
      rotation = null;
    }
    if (isScaleDefault(scale)) {
      scale = null;
    }
    if (isSkewDefault(skew)) {
      skew = null;
    }
    if (isSkewAngleDefault(skewAngle)) {
      skewAngle = null;
    }

    // Opacity, start opacity and end opacity never pass through a default check, so they are null
    // only when their key was absent.
    return new AnimatableTransform(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity, skew,skewAngle);
  }

  private static boolean isAnchorDefault(AnimatablePathValue anchorPoint) {
    // A static anchor at (0,0) counts as default. Because && binds tighter than ||, a null anchor
    // short-circuits before the keyframe lookup.
    return anchorPoint == null || anchorPoint.isStatic() && anchorPoint.getKeyframes().get(
        0).startValue.equals(0, 0);
  }

  private static boolean isPositionDefault(AnimatableValue<PointF, PointF> position) {
    // A split-dimension position, with separate x and y values, is never treated as default, even
    // when it sits static at the origin.
    return position == null || !(position instanceof AnimatableSplitDimensionPathValue) && position.isStatic() && position.getKeyframes().get(
        0).startValue.equals(0, 0);
  }

  private static boolean isRotationDefault(AnimatableFloatValue rotation) {
    // This relies on parseTransform having given the first keyframe a non-null start value. That
    // value is unboxed and compared with 0.
    return rotation == null || rotation.isStatic() && rotation.getKeyframes().get(0).startValue == 0;
  }

  private static boolean isScaleDefault(AnimatableScaleValue scale) {
    // The identity scale is (1,1), not (0,0). For example, a static JSON scale of [100,100] is
    // parsed by ScaleXyParser to (1,1) and is then dropped as null.
    return scale == null || scale.isStatic() && scale.getKeyframes().get(0).startValue
        .equals(1, 1);
  }

  private static boolean isSkewDefault(AnimatableFloatValue skew) {
    // A static skew of 0 leaves the shape unchanged, so it is dropped like the other identity
    // values.
    return skew == null || skew.isStatic() && skew.getKeyframes().get(0).startValue == 0;
  }

  private static boolean isSkewAngleDefault(AnimatableFloatValue skewAngle) {
    return skewAngle == null || skewAngle.isStatic() && skewAngle.getKeyframes().get(0).startValue == 0;
  }
}
