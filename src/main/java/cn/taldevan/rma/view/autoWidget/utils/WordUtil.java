package cn.taldevan.rma.view.autoWidget.utils;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Checks on words and numbers typed or shown in the app, and the pinyin initials used to search
 * goods by their Chinese names.
 */
public class WordUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

    /**
     * Where each initial starts among the GB2312 level-1 characters, which are in pinyin order, as
     * row * 100 + column; the last entry ends the level.
     */
    private static final int[] INITIAL_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    private static final Charset GBK = Charset.forName("GBK");

    /** Whether the text has at least one Chinese character. */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** Whether the text is a decimal number, such as "12", "-0.5" or "1.2E8". */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /** Whether the text is a whole number, such as "12" or "-3". */
    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str.trim()).matches();
    }

    /**
     * The pinyin initial of each common Chinese character, in capitals ("白银" gives "BY"); any
     * other character is kept as it is.
     */
    public static String getSpells(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            result.append(initialOf(c));
        }
        return result.toString();
    }

    private static char initialOf(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}
