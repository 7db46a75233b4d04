/*
 * Converts any value to a java.util.Currency by passing its string form to Currency.getInstance.
 */
package unnamed;

import java.util.Currency;

public class CurrencyConverter extends cn.hutool.core.convert.AbstractConverter<Currency>{


	@Override
	protected Currency convertInternal(Object value) {
		return Currency.getInstance(value.toString());
	}
}
