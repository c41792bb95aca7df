package app.core.helper.format;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.core.utils.TextFormatter;
import core.lib.user.UserSession;

/**
 * Display forms of the server's names and titles.
 */
public class StringFormatter {

    private static final StringFormatter INSTANCE = new StringFormatter();

    public static StringFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * The text with its markup rendered to plain text and trimmed; null gives "".
     */
    public String formatText(String text) {
        return TextFormatter.format(text).toString().trim();
    }

    public String formatTextOrDefault(String text, String defaultText) {
        String formatted = formatText(text);
        return formatted.isEmpty() ? defaultText : formatted;
    }

    /**
     * The lock badge on a video shows to users without vip.
     */
    public void setupStatusView(ImageView statusView) {
        statusView.setVisibility(UserSession.getInstance().isVip() ? View.GONE : View.VISIBLE);
    }
}
