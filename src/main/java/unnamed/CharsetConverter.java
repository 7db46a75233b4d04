/*
 * Converts any value to a Charset by turning it into a string and passing that name to Hutool's
 * CharsetUtil.charset.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * 字符集转换器
 */
public class CharsetConverter extends cn.hutool.core.convert.AbstractConverter<Charset> {

    @Override
    protected Charset convertInternal(Object value) {
        return cn.hutool.core.util.CharsetUtil.charset(convertToStr(value));
    }
}
