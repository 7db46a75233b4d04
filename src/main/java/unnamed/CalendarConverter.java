package unnamed;

import cn.hutool.core.convert.AbstractConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * @see Calendar 转换器
 */
public class CalendarConverter extends AbstractConverter<Calendar> {

	private String pattern;

	@Override
	protected Calendar convertInternal(Object value) {
		if(value instanceof Date) {
			return cn.hutool.core.date.c.b((Date)value);
		}else if(value instanceof Long) {
			return cn.hutool.core.date.c.a((Long) value);
		}
		final String valueStr = convertToStr(value);
		final Date date = cn.hutool.core.util.n.t(pattern) ?
				cn.hutool.core.date.c.h(valueStr) : cn.hutool.core.date.c.j(valueStr, pattern);
		return cn.hutool.core.date.c.b(date);
	}
}
