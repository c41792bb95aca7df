package core.app.data.manager;

import base.core.utils.TextFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Normalises the server's unlock progress: a fraction between 0 and 1 with at most four decimals,
 * "0" for text that is not a number.
 */
public class DeblockingFormatter {

    private static final DeblockingFormatter INSTANCE = new DeblockingFormatter();

    public static DeblockingFormatter getInstance() {
        return INSTANCE;
    }

    public String format(String progress) {
        double value = Math.max(0, Math.min(1, TextFormatter.parseDouble(progress, 0)));
        return new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
