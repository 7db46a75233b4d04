package unnamed;

import java.nio.charset.Charset;

/**
 * 字符集转换器
 */
public class CharsetConverter extends cn.hutool.core.convert.a_2<Charset> {

    @Override
    protected Charset b(Object value) {
        return cn.hutool.core.util.c.a(c(value));
    }
}
