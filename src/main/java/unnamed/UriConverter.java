/*
 * Turns a File or URL into a URI directly and anything else through its string form; any
 * exception, such as a malformed URI string, makes the result null.
 */
package unnamed;

import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 * URI转换器，将字符转换为URI对象
 */
public class UriConverter extends cn.hutool.core.convert.AbstractConverter<URI> {

  @Override
  protected URI convertInternal(Object value) {
    try {
      if (value instanceof File) {
        return ((File) value).toURI();
      } else if (value instanceof URL) {
        return ((URL) value).toURI();
      } else {
        return new URI(convertToStr(value));
      }
    } catch (Exception e) {
      return null;
    }
  }
}
