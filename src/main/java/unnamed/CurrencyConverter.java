package unnamed;

import java.util.Currency;

public class CurrencyConverter extends cn.hutool.core.convert.a_2<Currency>{


	@Override
	protected Currency b(Object value) {
		return Currency.getInstance(value.toString());
	}
}
