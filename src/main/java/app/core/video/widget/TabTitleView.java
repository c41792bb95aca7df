/*
 * Acts as one tab title for a MagicIndicator navigator, which calls onSelected and onDeselected.
 * The selected flag is kept so that colours set later still paint the current state. The text is
 * centred with 10dp of padding on each side.
 */
package app.core.video.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.core.util.ScreenHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title whose text colour switches between a normal and a selected colour. */
public class TabTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean selected;

    public TabTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = ScreenHelper.getInstance().dp2px(10);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The text is repainted only when the tab is not selected, so colours can be set in any
        // order relative to selection and the shown colour still matches the state.
        if (!selected) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (selected) {
            setTextColor(selectedColor);
        }
    }

    /** Takes the size in pixels, not in scaled pixels as TextView does. */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        setTextColor(normalColor);
    }
}
