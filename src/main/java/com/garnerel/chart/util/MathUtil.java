/*
 * Formats and inspects numbers held as doubles or numeric strings. Each rounding method maps a
 * digit count of 0 to 4 to a DecimalFormat pattern, falls back to five decimals for any other
 * count, sets a rounding mode (HALF_UP, DOWN or UP) and formats. The String variants return ""
 * unchanged and otherwise parse with Double.parseDouble, which throws on null or non-numeric text.
 * The remaining helpers count digits around the decimal point, strip all-zero fractions and test
 * strings for emptiness, zero or numeric form.
 */
package com.garnerel.chart.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtil {

    /**
     * 四舍五入保留固定位数的小数
     *
     * @param str
     * @param decimalDgitNum 保留小数的位数
     * @return
     */
    public static String roundNum(String str, int decimalDgitNum) {
        // The empty string passes through untouched; null reaches parseDouble and throws
        // NullPointerException.
        if ("".equals(str)) {
            return str;
        }
        // Counts outside 0 to 4, negatives included, keep five decimals: roundNum("3.14159265", 7)
        // gives "3.14159".
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        // Rounds HALF_UP, so with 0 digits 2.5 gives "3" and 3.5 gives "4". The decimal separator
        // follows the default locale.
        DecimalFormat df = new DecimalFormat(format);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(Double.parseDouble(str));
    }

    /**
     * 四舍五入保留固定位数的小数
     *
     * @param num
     * @param decimalDgitNum 保留小数的位数
     * @return
     */
    public static String roundNum(double num, int decimalDgitNum) {
        // Uses the same patterns as the String overload on the double directly, so roundNum(1.25,
        // 1) gives "1.3".
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }
    /**
     * 四舍五入保留固定位数的小数
     *
     * @param str
     * @param decimalDgitNum 保留小数的位数
     * @return
     */
    public static String roundNoNum(String str, int decimalDgitNum) {
        if ("".equals(str)) {
            return str;
        }
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Gives the same result as roundNum(String, int) for the same arguments.
        double t = Double.parseDouble(str);
        return df.format(t);
    }

    /**
     * 判断是否为零或null
     *
     * @return
     */
    public static boolean isZeroOrNull(String num) {
        // Starts true and turns false only when the text parses to a number above zero. So "0.5"
        // gives false, while null, "", "-3" and unparseable text such as "abc" all give true; for
        // "abc" the caught exception leaves n at 0.
        boolean flag = true;
        if (null != num && !num.equals("") && !num.equals("0")) {
            double n = 0d;
            try {
                n = Double.parseDouble(num);
            } catch (Exception e) {
            }
            if (n > 0) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 是否不为空
     *
     * @return
     */
    public static boolean isEmpty(String num) {
        // Returns false for null, "" and the literal text "null", and true for any other string,
        // whitespace included.
        boolean flag = true;
        if (null == num) {
            flag = false;
        } else if (num.equals("")) {
            flag = false;
        } else if (num.equals("null")) {
            flag = false;
        }
        return flag;
    }

    /**
     * 向下舍入取特定位数
     *
     * @param str
     * @param decimalDgitNum
     * @return
     */
    public static String roundNumDown(String str, int decimalDgitNum) {
        if ("".equals(str)) {
            return str;
        }
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        // DOWN cuts toward zero without rounding: roundNumDown("2.789", 2) gives "2.78", and
        // "-2.789" gives "-2.78".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(Double.parseDouble(str));
    }

    /**
     * 向下舍入取特定位数
     *
     * @param num
     * @param decimalDgitNum
     * @return
     */
    public static String roundNumDown(double num, int decimalDgitNum) {
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        // Truncates like the String overload, so 1.75 with one digit gives "1.7".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(num);
    }

    /**
     * 向上舍入取特定位数
     *
     * @param num
     * @param decimalDgitNum
     * @return
     */
    public static String roundNumUP(double num, int decimalDgitNum) {
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        // UP moves away from zero whenever any dropped digit is nonzero: 1.21 with one digit gives
        // "1.3", and -1.21 gives "-1.3".
        df.setRoundingMode(RoundingMode.UP);
        return df.format(num);

    }

    /**
     * 向上舍入取特定位数
     *
     * @param str
     * @param decimalDgitNum
     * @return
     */
    public static String roundNumUP(String str, int decimalDgitNum) {
        if ("".equals(str)) {
            return str;
        }
        String format = "0.00000";
        switch (decimalDgitNum) {
            case 0: {
                format = "0";
                break;
            }
            case 1: {
                format = "0.0";
                break;
            }
            case 2: {
                format = "0.00";
                break;
            }
            case 3: {
                format = "0.000";
                break;
            }
            case 4: {
                format = "0.0000";
                break;
            }
        }
        DecimalFormat df = new DecimalFormat(format);
        // Applies the same UP rounding after parsing, so roundNumUP("0.001", 2) gives "0.01".
        df.setRoundingMode(RoundingMode.UP);
        return df.format(Double.parseDouble(str));
    }

    public static int getPointNum(double number) {
        // Counts the characters after the point in Double's own text. 2.0 gives 1 because it
        // prints as "2.0", and 1.0E-5 gives 4 from the piece "0E-5".
        String spiltString[] = String.valueOf(number).split("\\.");
        int l = 0;
        if (spiltString.length == 2) {
            l = spiltString[1].length();
        } else {
            l = 0;
        }
        return l;
    }

    public static int getPointNum(String str) {
        // split drops trailing empty pieces, so "12." gives 0. "12" and "1.2.3" also give 0,
        // because they do not split into exactly two parts.
        String spiltString[] = str.split("\\.");
        int l = 0;
        if (spiltString.length == 2) {
            l = spiltString[1].length();
        } else {
            l = 0;
        }
        return l;
    }

    public static int getIntegerNum(String str) {
        // Both branches take the text before the first point, and any sign counts: "-12.5" gives 3
        // and ".5" gives 0.
        String spiltString[] = str.split("\\.");
        int l = 0;
        if (spiltString.length == 2) {
            l = spiltString[0].length();
        } else {
            l = spiltString[0].length();
        }
        return l;
    }

    public static String removeBackZero(String str) {
        // Strips a fraction only when it is one to four zeros: "3.00" gives "3", while "3.50" and
        // "3.00000" come back unchanged.
        String spiltString[] = str.split("\\.");
        String returnStr = str;
        if (spiltString.length == 2) {
            if (spiltString[1].equals("0")) {
                returnStr = spiltString[0];
            } else if (spiltString[1].equals("00")) {
                returnStr = spiltString[0];
            } else if (spiltString[1].equals("000")) {
                returnStr = spiltString[0];
            } else if (spiltString[1].equals("0000")) {
                returnStr = spiltString[0];
            }
        }
        return returnStr;
    }

    public static String doubleToString(double num) {
        // Groups thousands and always shows two decimals, with DecimalFormat's default HALF_EVEN
        // rounding and the default locale's symbols: 1234.5 gives "1,234.50".
        return new DecimalFormat("#,##0.00").format(num);
    }

    public static String double2Str(Double num) {
        if (num == null) {
            return "";
        } else {
            // The default NumberFormat keeps at most three fraction digits, so 1234.5678 gives
            // "1234.568".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);//去掉千位符
            return nf.format(num);
        }
    }

    /**
     * 判断字符串是否为数字组成
     *
     * @return
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, but signs and points fail, so
            // "-1" and "1.5" give false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为浮点数
     *
     * @return
     */
    public static boolean isDouble(String str) {

        if (str == null || str.length() == 0) {
            return false;
        }

        try {
            // Double.valueOf also accepts forms such as "1e3", "NaN" and text with surrounding
            // whitespace, so these count as doubles here.
            Double.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
