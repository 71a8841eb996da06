/*
 * Multiplies two decimal strings exactly with BigDecimal and rounds the product half up to a whole
 * number, so "7" × "0.5" gives 4.
 */
package com.weltatra.yizhiliao.utils;

import java.math.BigDecimal;

public class MoneyUtil {
    public static BigDecimal multiplyScaled(String value1, String value2){
        return new BigDecimal(value1)
                .multiply(new BigDecimal(value2))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
    }
}
