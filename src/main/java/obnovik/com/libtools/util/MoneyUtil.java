/*
 * Normalises a money string to a fixed two-decimal text through BigDecimal.
 */
package obnovik.com.libtools.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额工具
 */
public class MoneyUtil {
    /** 保留两位小数, 不是数字时为 0.00 */
    public static String format(String money) {
        try {
            // HALF_UP turns " 2.345 " into "2.35", and toPlainString writes "1E3" as "1000.00"
            // rather than in exponent form.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // A null argument fails in trim() with a NullPointerException and also ends here.
            return "0.00";
        }
    }
}
