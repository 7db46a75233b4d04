/*
 * Converts a Date, a Long of epoch milliseconds, or any other value's string form into a Calendar
 * using Hutool's DateUtil.
 */
package unnamed;

import cn.hutool.core.convert.AbstractConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * @see Calendar 转换器
 */
public class CalendarConverter extends AbstractConverter<Calendar> {

	/**
	 * When blank, the string is parsed without a format, using DateUtil's own format detection.
	 */
	private String pattern;

	@Override
	protected Calendar convertInternal(Object value) {
		if(value instanceof Date) {
			return cn.hutool.core.date.DateUtil.calendar((Date)value);
		}else if(value instanceof Long) {
			return cn.hutool.core.date.DateUtil.calendar((Long) value);
		}
		final String valueStr = convertToStr(value);
		final Date date = cn.hutool.core.util.StrUtil.isBlank(pattern) ?
				cn.hutool.core.date.DateUtil.parse(valueStr) : cn.hutool.core.date.DateUtil.parse(valueStr, pattern);
		return cn.hutool.core.date.DateUtil.calendar(date);
	}
}
