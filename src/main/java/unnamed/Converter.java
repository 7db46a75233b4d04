/*
 * Declares converting a value into a given reflective Type, alongside a boolean check on that
 * value.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Converter<T> {

    Object convert(T t, Type type);

    boolean containsKey(T t);
}
