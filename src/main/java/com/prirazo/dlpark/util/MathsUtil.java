/*
 * Formats money strings to two decimals and minute counts to hours and minutes.
 */
package com.prirazo.dlpark.util;

import java.util.Locale;

public class MathsUtil {

    // 金额保留两位小数
    public static String formatMoneyData(String money) {
        // Locale.US keeps a dot as the separator: "8" becomes "8.00".
        return String.format(Locale.US, "%.2f", Double.parseDouble(money));
    }

    /**
     * 时间格式化
     * @param minutes 分钟
     */
    public static String formateTime(String minutes) {
        int time = Integer.parseInt(minutes);
        // 60 gives 1小时, 95 gives 1小时35分钟, 45 gives 45分钟, and 0 gives 0小时.
        if (time % 60 == 0) {
            return time / 60 + "小时";
        } else if (time > 60) {
            return time / 60 + "小时" + time % 60 + "分钟";
        }
        return time + "分钟";
    }
}
