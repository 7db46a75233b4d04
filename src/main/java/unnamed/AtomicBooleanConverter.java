/*
 * Converts any value into a new AtomicBoolean for Hutool's converter framework: Boolean inputs
 * keep their value, and anything else is turned into a string and parsed as a boolean.
 */
package unnamed;

import cn.hutool.core.convert.AbstractConverter;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanConverter extends AbstractConverter<AtomicBoolean> {
    @Override
    protected AtomicBoolean convertInternal(Object obj) {
        if (boolean.class == obj.getClass()) {
            return new AtomicBoolean(((Boolean) obj).booleanValue());
        }
        if (obj instanceof Boolean) {
            return new AtomicBoolean(((Boolean) obj).booleanValue());
        }
        return new AtomicBoolean(cn.hutool.core.util.BooleanUtil.toBoolean(convertToStr(obj)));
    }
}
