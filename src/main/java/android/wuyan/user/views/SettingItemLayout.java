/*
 * Inflates view_setting_item into itself as a horizontal, vertically centred row, and sets the
 * name once from the item_name XML attribute. Only the right-hand text view is kept, so
 * setItemMoreTitle is the one thing that can change after inflation.
 */
package android.wuyan.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrill.segment.beddings.R;

/**
 * A settings row: the name given by the item_name attribute, and a "more" text on the right.
 */
public class SettingItemLayout extends LinearLayout {

    public TextView moreView;

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_setting_item, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        ((TextView) findViewById(R.id.setting_name)).setText(array.getString(R.styleable.SettingItemLayout_item_name));
        // The TypedArray must be recycled once it has been read; the name has already been copied
        // into its view.
        array.recycle();
        moreView = findViewById(R.id.setting_more);
    }

    public void setItemMoreTitle(String title) {
        moreView.setText(title);
    }
}
