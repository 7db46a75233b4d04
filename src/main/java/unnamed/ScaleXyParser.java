package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ScaleXyParser implements ValueParser<ScaleXy> {
  public static final ScaleXyParser INSTANCE = new ScaleXyParser();

  private ScaleXyParser() {
  }

  @Override public ScaleXy parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.m() == JsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.b();
    }
    float sx = (float) reader.h();
    float sy = (float) reader.h();
    while (reader.f()) {
      reader.q();
    }
    if (isArray) {
      reader.d();
    }
    return new ScaleXy(sx / 100 * scale, sy / 100 * scale);
  }
}
