/*
 * Builds its look in code after super has applied the XML attributes: a GradientDrawable filled
 * with colorAccent, corners of 22dp converted to pixels by ScreenHelper, and white centred text.
 * Any background, text colour or gravity set in XML is therefore overwritten.
 */
package android.wuyan.bise.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.core.util.ScreenHelper;

import com.shrill.segment.beddings.R;

/**
 * A button-like text on a rounded accent-coloured shape.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        shape.setCornerRadius(ScreenHelper.getInstance().dp2px(22));
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
