package base.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.util.Random;

/**
 * Parsing and formatting of the server's texts and numbers. Parsing never throws: text that is not
 * a number gives the default (0 where none is given).
 */
public class TextFormatter {

    private static final Random RANDOM = new Random();

    public static double parseDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text) {
        return (int) parseDouble(text, 0);
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return (long) parseDouble(text, 0);
        }
    }

    public static double parseNumber(String text) {
        return parseDouble(text, 0);
    }

    /**
     * A number for display. With inTenThousands, 10000 and more show as "1.3万".
     */
    public static CharSequence formatNumber(double number, boolean inTenThousands) {
        if (inTenThousands && number >= 10000) {
            return String.format(java.util.Locale.US, "%.1f万", number / 10000);
        }
        return String.valueOf((long) number);
    }

    public static CharSequence formatCount(long count) {
        return formatNumber(count, true);
    }

    /**
     * min and max are both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Renders the HTML markup that the server's texts may carry. Null gives an empty text.
     */
    public static CharSequence format(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
