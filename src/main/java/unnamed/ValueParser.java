/*
 * Reads one V from a Lottie JsonReader using a caller-given scale, throwing IOException on read
 * errors.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses one value of a Lottie document, scaled by the screen density.
 */
public interface ValueParser<V> {

    V parse(JsonReader reader, float scale) throws IOException;
}
