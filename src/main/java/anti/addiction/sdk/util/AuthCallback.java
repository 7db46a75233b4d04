/*
 * Checks a mainland ID card number in three steps, returning the localized error text at the first
 * failure and null when all pass. First, it must be 17 digits plus a digit or X. Second, positions
 * 7 to 14 must be a real birth date that is not in the future. Third, the last character must
 * match the weighted check code.
 */
package anti.addiction.sdk.util;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（GB 11643：18 位，出生日期，校验码）
 */
public class AuthCallback {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return 号码有效时为 null，否则为错误提示
     */
    public static String validate(String card) throws ParseException {
        String error = AdCoreContext.getContext().getString(R.string.module_anti_addiction_dialog_register_error_info);
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return error;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        // Non-lenient parsing makes an impossible date such as 20230230 give null instead of
        // rolling over into the next month.
        Date birthday = format.parse(card.substring(6, 14), new ParsePosition(0));
        if (birthday == null || birthday.after(new Date())) {
            return error;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must be X; a
        // lowercase x also passes after toUpperCase.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) {
            return error;
        }
        return null;
    }
}
