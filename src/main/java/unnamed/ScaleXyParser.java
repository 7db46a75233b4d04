/*
 * Parses a scale pair given either as a JSON array or as consecutive bare numbers. Any extra
 * values are ignored, and the percentages are converted to factors multiplied by scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.ScaleXY;

import java.io.IOException;

public class ScaleXyParser implements ValueParser<ScaleXY> {
  public static final ScaleXyParser INSTANCE = new ScaleXyParser();

  private ScaleXyParser() {
  }

  @Override public ScaleXY parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }
    float sx = (float) reader.nextDouble();
    float sy = (float) reader.nextDouble();
    while (reader.hasNext()) {
      reader.skipValue();
    }
    if (isArray) {
      reader.endArray();
    }
    // For example, [50, 200] with a scale of 1 gives (0.5, 2.0).
    return new ScaleXY(sx / 100 * scale, sy / 100 * scale);
  }
}
