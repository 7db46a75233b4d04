/*
 * Static helpers that parse Lottie point and position values with Lottie's own parsers, so the
 * results are the same model objects Lottie builds. Both read from the given JsonReader in place.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses point values of a Lottie transform with Lottie's own parsers (the position parser is package-private
 * in Lottie, so it is reached by reflection).
 */
public final class PointValueParser {

    private PointValueParser() {
    }

    /**
     * Always yields one AnimatablePathValue, unlike parsePositionValue, which may return split x
     * and y values.
     */
    public static AnimatablePathValue parsePointValue(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatablePathValueParser.parse(reader, composition);
    }

    /**
     * @return the position as one path value, or as separate x and y values
     */
    @SuppressWarnings("unchecked")
    public static AnimatableValue<PointF, PointF> parsePositionValue(JsonReader reader, LottieComposition composition) throws IOException {
        // The parser is named by class and method string. If invoke returns anything other than an
        // AnimatableValue, this cast throws ClassCastException.
        return (AnimatableValue<PointF, PointF>) AnimatableValueParsers.invoke(AnimatablePathValueParser.class, "parseSplitPath", reader, composition);
    }
}
