/*
 * Static helpers for an Android app: dp/pixel conversion, rounding and formatting numeric text,
 * checking ID and phone strings by regex or length, current-time strings, currency code lookups,
 * and a string map kept in SharedPreferences through SPUtils. The String form of roundNum is where
 * the other roundNum overloads end up. It rejects non-numeric text with isNumeric, trims trailing
 * zeros through doubleDistortion (which rounds to 8 places with roundNoNum), then pads with a
 * DecimalFormat pattern from getZeroPatternString. putHashMapData and removeAccountHashMapData
 * load the stored map with getHashMapData, change it, and write the whole map back under the same
 * key as a one-element JSON array.
 */
package cn.taldevan.rma.view.autoWidget.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberUtils {
    /**
     * Multiplies by the screen density and adds 0.5 so the int cast rounds positive values to the
     * nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dipValue * scale + 0.5f); 
    } 

    public static int px2dip(Context context,float pxValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        // Inverse of dip2px with the same rounding, e.g. 28px at density 2.75 gives 10.18 + 0.5,
        // cast to 10.
        return (int) (pxValue / scale + 0.5f); 
    } 


    public static String roundNum(int sender, int decimalPlaces) {
        return roundNum(String.valueOf(sender), decimalPlaces);
    }
    /**
     * String.valueOf gives E-notation such as "1.0E7" for doubles of 10^7 or more, and isNumeric
     * rejects that text, so such values come back from the String overload unformatted.
     */
    public static String roundNum(double sender, int decimalPlaces) {
        return roundNum(String.valueOf(sender), decimalPlaces);
    }

    //转换为折，返回string
    public static String getDisCount(String s) {
        // Any text containing 百 gives 十. Otherwise a leading 十 turns every 十 into 一 ("十五" gives
        // "一五"), and elsewhere every 十 is dropped ("八十五" gives "八五").
        if (s.contains("百")) {
            return "十";
        }
        return s.startsWith("十") ? s.replace("十", "一") : s.replace("十", "");
    }

    public static String getZeroPatternString(int scale) {
        StringBuilder builder = new StringBuilder();
        // The loop appends scale + 1 zeros with a point before the second, so 2 gives "0.00", 0
        // gives "0" and a negative scale gives an empty pattern.
        double scale1 = scale > 8 ? 8 : scale;//最多精确到8位
        for (int i = 0; i < scale1 + 1; i++) {
            if (i == 1)
                builder.append(".");
            builder.append("0");
        }
        return builder.toString();
    }

    /**
     * 去除小数点后为零的情况
     */
    public static String doubleDistortion(String sender) {
        // Rounding to 8 places first means a value like "1.2300000001" becomes "1.23000000", and
        // the trailing zeros and point are then stripped to "1.23". "2.000" ends as "2".
        String result = roundNoNum(sender, 8);
        if (result.contains(".")) {
            // The trailing "$" makes the reluctant match extend to the end, so every trailing zero
            // is removed, not just one.
            result = result.replaceAll("0+?$", "");// 去掉多余的0
            if (result.endsWith(".")) {
                result = result.substring(0, result.length() - 1);// 如最后一位是.则去掉
            }
        }
        return result;
    }

    public static String roundNoNum(String sender, int decimalPlaces) {
        // The literal-first equals is null-safe, so a null sender falls through to the third
        // branch instead of throwing. Text that is not a number throws NumberFormatException from
        // parseDouble.
        if (("").equals(sender)) {
            return sender;
        } else if ("null".equals(sender)) {
            return "0";
        } else if (sender == null) {
            return "0";
        }
        String patternString = getZeroPatternString(decimalPlaces);
        DecimalFormat df = new DecimalFormat(patternString);
        return df.format(Double.parseDouble(sender));
    }

    public static String setScale(String num, int decimalPlaces) {
        // The text goes through a double and back, so zeros added by setScale are lost, e.g.
        // ("2.5", 2) gives 2.50, then doubleValue gives "2.5".
        return String.valueOf((new BigDecimal(Double.valueOf(num))).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static String roundNum(String sender, int decimalPlaces) {
        if (("").equals(sender)) {
            return sender;
        }
        if (!isNumeric(sender)) {
            return sender;
        }
        String patternString = getZeroPatternString(decimalPlaces);
        DecimalFormat df = new DecimalFormat(patternString);
        // Two passes: doubleDistortion trims trailing zeros, then the pattern fixes the place
        // count with DecimalFormat's default half-even rounding, e.g. ("3.14159", 2) gives "3.14"
        // and ("2", 2) gives "2.00". Non-numeric text such as "--" is returned unchanged.
        return df.format(Double.parseDouble(doubleDistortion(sender)));
    }

    public static String roundDownNum(String sender, int decimalPlaces) {
        if (("").equals(sender)) {
            return sender;
        }
        if (!isNumeric(sender)) {
            return sender;
        }
        String patternString = getZeroPatternString(decimalPlaces);
        DecimalFormat df = new DecimalFormat(patternString);
        // DOWN truncates toward zero, so ("3.789", 2) gives "3.78" and ("-3.789", 2) gives
        // "-3.78".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(Double.parseDouble(sender));
    }

    /**
     * 格式化带两位小数的金额
     */
    public static String formatSum(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###.00");
        String formatMoney = "0.0";
        if (!value.isEmpty()) {
            double aDouble = Double.valueOf(value);
            // Values below 1, negatives included, skip grouping and keep two decimals ("0.5"
            // gives "0.50"). 1234.5 gives "1,234.50". Empty input gives "0.0", and null throws on
            // isEmpty.
            if (aDouble < 1) {
                formatMoney = new BigDecimal(aDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();//不足1直接保留两位小数
            } else {
                formatMoney = decimalFormat.format(Double.valueOf(value));
            }
        }
        return formatMoney;
    }

    /**
     * 获取指定年月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so the 1-based month is shifted. Setting the date to the
        // 1st before any get keeps a current day such as the 31st from spilling into the next
        // month.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // roll wraps within the month without changing it, so stepping back from the 1st lands on
        // the last day, e.g. (2024, 2) gives 29.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    public static boolean isEmpty(String s) {
        // The literal text "null" counts as empty, the same convention roundNoNum and formatMoney
        // use.
        return (s == null || s.equals("") || s.equals("null"));
    }

    /**
     * 获取当前时间 "2014-07-08 08:17:00"
     */
    public static String getCurrentTime() {
        // A new formatter per call keeps SimpleDateFormat instances from being shared across
        // threads. Output uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    public static String getCurrentTimeYMD() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    public static String getCurrentTimeyyyyMMdd() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * 验证身份证
     */
    public static boolean isIDCard(String IDCardNo) {
        boolean bYZ = false;
        try {
            // 身份证由15位或18位数字组成，18位的末位可为X
            String reg = "(^\\d{17}[\\dXx]$)|(^\\d{15}$)";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(IDCardNo);
            // Only digits are accepted, except an X as the 18th character, and null is caught and
            // gives false.
            bYZ = m.matches();
        } catch (Exception e) {
        }

        return bYZ;
    }


    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String IDCardNo) {
        boolean bYZ = false;
        try {
            // 手机号码由数字组成
            String reg = "^[1][34578][0-9]{9}$";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(IDCardNo);
            bYZ = m.matches();
        } catch (Exception e) {
        }
        return bYZ;
    }


    /**
     * 验证电话号码长度(11至13位)
     */
    public static boolean isTelePhoneNoLong(String IDCardNo) {
        boolean bYZ = false;
        // Only the length is checked, not the characters, and a null argument throws because
        // nothing catches it here.
        if (IDCardNo.length() >= 11 && IDCardNo.length() <= 13) {
            bYZ = true;
        }
        return bYZ;
    }

    /**
     * 验证电话号码长度(12至13位)
     */
    public static boolean isTelePhoneNo(String IDCardNo) {
        boolean bYZ = false;
        // Same length-only check with a 12–13 range, so an 11-digit mobile number fails here but
        // passes isTelePhoneNoLong.
        if (IDCardNo.length() >= 12 && IDCardNo.length() <= 13) {
            bYZ = true;
        }
        return bYZ;
    }


    public static String formatMoney(String moneyStr, String defaultvalue) {
        // Null, empty or "null" give the caller's default. Anything else goes through roundNum at
        // two places, so "12.5" gives "12.50" and non-numeric text is returned unchanged.
        if (moneyStr == null || moneyStr.isEmpty() || "null".equals(moneyStr)) {
            return defaultvalue;
        }
        return roundNum(moneyStr, 2);

    }

    public static String formatMoney(String moneyStr) {

        return formatMoney(moneyStr, "--");
    }

    /**
     * 验证字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        String value;
        try {
            // BigDecimal normalises the text before the regex, so "+5" becomes "5" and passes,
            // "1e3" becomes "1E+3" and fails, and null or text with spaces throws and gives false.
            value = new BigDecimal(str).toString();
        } catch (Exception e) {
            return false;
        }
        Matcher isNum = pattern.matcher(value);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 计算小数位位数
     */
    public static int checkDecimalPlace(String str) {
        if (str == null || str.equals("") || str.equals("null")) {
            return 0;
        }
        String value;
        // Non-numeric text throws NumberFormatException here because nothing catches it.
        // BigDecimal keeps trailing zeros, so "1.50" counts 2 places.
        value = new BigDecimal(str).toString();
        String[] strs = value.split("\\.");
        if (strs.length <= 1) {
            return 0;
        } else {
            return strs[1].length();
        }

    }

    public static String percentFormat(Double aDouble) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // A percent format multiplies by 100 and defaults to no decimals. Raising the minimum to 2
        // also raises the maximum to 2, so 0.1234 gives "12.34%".
        percentFormat.setMinimumFractionDigits(2);
        return percentFormat.format(aDouble);
    }

    public static String percentFormat(Double aDouble, int fractionDigits) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // As in the single-argument form, fractionDigits becomes both the minimum and the maximum,
        // so the result always has exactly that many decimals.
        percentFormat.setMinimumFractionDigits(fractionDigits);
        return percentFormat.format(aDouble);
    }

    public static String turnoverShort(String turnover) {
        // Null, empty or text that WordUtil.isNumber rejects is returned as it came.
        if (turnover == null || "".equals(turnover) || !WordUtil.isNumber(turnover)) {
            return turnover;
        }
        double doubleturnover = Double.parseDouble(turnover);
        // The long casts keep 10000 * 10000 * 10000 (10^12) from overflowing int, while 10^8 fits
        // in int.
        if (doubleturnover >= (long) 10000 * 10000 * 10000) {
            return roundNum(doubleturnover / (long) 10000 / 10000 / 10000, 2) + "万亿";
        } else if (doubleturnover >= 10000 * 10000 && doubleturnover < (long) 10000 * 10000 * 10000) {
            // e.g. 123456789 divided by 10^8 is 1.23456789, giving "1.23亿".
            return roundNum(doubleturnover / 10000 / 10000, 2) + "亿";
        } else if (doubleturnover >= 10000 && doubleturnover < 10000 * 10000) {
            return roundNum(doubleturnover / 10000, 2) + "万";
        } else if (doubleturnover < 10000 && doubleturnover >= 1000) {
            // Values from 1000 up to 9999 are also shown in 万, e.g. 2500 gives "0.25万". Values
            // below 1000, negatives included, fall through and return the original text.
            return roundNum(doubleturnover / 10000, 2) + "万";
        }

        return turnover;
    }

    /**
     * Chinese numerals for the digits, indexed by digit value, so CN_CHARS[7] is "七".
     */
    public static String[] CN_CHARS = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String getCurrencyIDByName(String currencyName) {
        // Literal-first equals makes null or an unknown name give "". The six names match ids 1,
        // 2, 4, 5, 6 and 11 in getCurrencyChineseName and getCurrencyName.
        if ("人民币".equals(currencyName)) {
            return "CNY";
        } else if ("美元".equals(currencyName)) {
            return "USD";
        } else if ("港币".equals(currencyName)) {
            return "HKD";
        } else if ("欧元".equals(currencyName)) {
            return "EUR";
        } else if ("英镑".equals(currencyName)) {
            return "GBP";
        } else if ("新锡克尔".equals(currencyName)) {
            return "NIS";
        }
        return "";
    }

    public static int power(int x, int n) {
        int temp = 1;
        // Repeated multiplication, so n of 0 or below gives 1 and power(2, 10) gives 1024. Results
        // beyond int range wrap silently, as with power(10, 10).
        for (int i = 0; i < n; i++) {
            temp *= x;
        }
        return temp;
    }

    public static String getNoScience(Double value) {
        /** 转换科学计数法 */
        NumberFormat f = NumberFormat.getInstance();
        //设置为false，保证在大数情况下不会使用科学计数法
        f.setGroupingUsed(false);
        return f.format(value);
    }

    /**
     * 转换币种代码为中文名
     */
    public static String getCurrencyChineseName(int currencyId) {

        // Ids 1, 2, 4, 5, 6 and 11 are mapped and every other id gives "", the same id set
        // getCurrencyName uses.
        if (currencyId == 1) {
            return "人民币";
        } else if (currencyId == 2) {
            return "美元";
        } else if (currencyId == 4) {
            return "港币";
        } else if (currencyId == 5) {
            return "欧元";
        } else if (currencyId == 6) {
            return "英镑";
        } else if (currencyId == 11) {
            return "新锡克尔";
        }

        return "";
    }

    /**
     * 转换币种代码为英文缩写
     */
    public static String getCurrencyName(int currencyId) {

        // Uses the same id set as getCurrencyChineseName, so an id mapped in one method is mapped
        // in both.
        if (currencyId == 1) {
            return "CNY";
        } else if (currencyId == 2) {
            return "USD";
        } else if (currencyId == 4) {
            return "HKD";
        } else if (currencyId == 5) {
            return "EUR";
        } else if (currencyId == 6) {
            return "GBP";
        } else if (currencyId == 11) {
            return "NIS";
        }
        return "";
    }

    public static String getDecimalPlace(int currencyId) {
        String base = "999999999";
        // Ids 1 to 7 get that many decimal 9s after nine integer 9s, e.g. 3 gives "999999999.999".
        // Every other id, 11 included, gives the bare integer part.
        if (currencyId == 1) {
            return base + ".9";
        } else if (currencyId == 2) {
            return base + ".99";
        } else if (currencyId == 3) {
            return base + ".999";
        } else if (currencyId == 4) {
            return base + ".9999";
        } else if (currencyId == 5) {
            return base + ".99999";
        } else if (currencyId == 6) {
            return base + ".999999";
        } else if (currencyId == 7) {
            return base + ".9999999";
        }
        return base;
    }

    public static void putHashMapData(int fromWhere, String key, Map<String, String> data) {
        // New entries overwrite stored ones with the same key. The merged map is then written as a
        // single JSONObject inside a one-element JSONArray, the shape getHashMapData reads.
        Map<String, String> hashMapData = getHashMapData(key);
        if (fromWhere == 1) {
            hashMapData.putAll(data);
        } else {
            hashMapData.putAll(data);
        }
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = hashMapData.entrySet().iterator();
        JSONObject object2 = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                object2.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {

            }
        }
        jsonArray.put(object2);
        SPUtils.getInstance().put(key, jsonArray.toString());
    }

    public static Map<String, String> getHashMapData(String key) {
        Map<String, String> datas = new HashMap<>();
        JSONArray array;
        String string = SPUtils.getInstance().getString(key);
        // Malformed stored text makes the JSONArray constructor throw, and the catch leaves the
        // map empty, so callers always receive a map.
        try {
            array = new JSONArray(string);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        // getString returns non-string values as text. When several objects are
                        // stored, later keys would overwrite earlier ones, but the writers in this
                        // class store only one.
                        String value = itemObject.getString(name);
                        datas.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {

        }
        return datas;
    }

    // 移除指定账号后重新保存
    public static void removeAccountHashMapData(String key, String account) {
        Map<String, String> hashMapData = getHashMapData(key);
        Map<String, String> newData = new HashMap<>();
        Iterator<String> iterator = hashMapData.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // Rebuilding the map without the account's key removes it. A null or absent account
            // keeps every entry, and the map is still rewritten unchanged.
            if (!next.equals(account)) {
                newData.put(next, hashMapData.get(next));
            }
        }
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> entryIterator = newData.entrySet().iterator();
        JSONObject object2 = new JSONObject();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            try {
                object2.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        jsonArray.put(object2);
        SPUtils.getInstance().put(key, jsonArray.toString());
    }

    /** The value with two decimals, e.g. 3.456 gives "3.46". */
    public static String point2Str(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds to "2.68". A
        // BigDecimal built directly from the binary double would hold slightly less than 2.675.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The value with as many decimals as the text [precision] has, e.g. (3.456, "0.01") gives
     * "3.46" and (12, "0.5") gives "12.0". A null rounding mode rounds half up.
     */
    public static String getPrecisionValueString(Number value, String precision, RoundingMode roundingMode) {
        int dot = precision == null ? -1 : precision.indexOf('.');
        // The scale is the number of characters after the first point, so "0.01" has its point at
        // 1 in a length of 4, giving 2. A null or point-less precision gives 0.
        int scale = dot < 0 ? 0 : precision.length() - dot - 1;
        return new BigDecimal(value.toString()).setScale(scale, roundingMode == null ? RoundingMode.HALF_UP : roundingMode).toPlainString();
    }

    /**
     * An account number with only its first [start] and last [end] characters shown, e.g.
     * ("6222021234567890", 6, 2) gives "622202****90". Shorter numbers are returned as they are.
     */
    public static String getNumber(String number, int start, int end) {
        if (number == null || number.length() <= start + end) {
            return number;
        }
        // start and end must be non-negative or substring throws. The mask is always four
        // asterisks, however many characters are hidden, e.g. 8 hidden characters in a
        // 16-character number still show as "****".
        return number.substring(0, start) + "****" + number.substring(number.length() - end);
    }

}
