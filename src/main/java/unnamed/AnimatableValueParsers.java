/*
 * parseFloat calls Lottie's public parser directly. parseScale and parseInteger go through invoke
 * instead, which looks up a static method by name with a (JsonReader, LottieComposition)
 * signature. The reflective lookup is repeated on every call.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Parses animatable values with Lottie's own parser; those that Lottie keeps package-private are reached by reflection.
 */
public final class AnimatableValueParsers {

    private AnimatableValueParsers() {
    }

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition, boolean isDp) throws IOException {
        return AnimatableValueParser.parseFloat(reader, composition, isDp);
    }

    public static AnimatableScaleValue parseScale(JsonReader reader, LottieComposition composition) throws IOException {
        return (AnimatableScaleValue) invoke(AnimatableValueParser.class, "parseScale", reader, composition);
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return (AnimatableIntegerValue) invoke(AnimatableValueParser.class, "parseInteger", reader, composition);
    }

    /**
     * The receiver is null because the looked-up methods are static. A method that is missing or
     * inaccessible under that signature becomes an IllegalStateException.
     */
    static Object invoke(Class<?> parser, String name, JsonReader reader, LottieComposition composition) throws IOException {
        try {
            Method method = parser.getDeclaredMethod(name, JsonReader.class, LottieComposition.class);
            method.setAccessible(true);
            return method.invoke(null, reader, composition);
        } catch (InvocationTargetException e) {
            // Unwraps the parser's own IOException, so callers see the same exception as they
            // would from a direct call. Any other cause is wrapped in an IllegalStateException.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
