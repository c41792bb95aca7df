// Small stand-in for the MagicIndicator library, written for this project (the library is not
// served by any registry). Only the members the app calls are here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Lays the adapter's titles out in a horizontally scrolling row, with the adapter's indicator
 * drawn beneath them. The titles and the indicator must be Views.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0; // ViewPager.SCROLL_STATE_IDLE

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<Rect> titleBounds = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selectedIndex;
    private int scrolledPosition;
    private float scrolledOffset;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean scrollPending;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the selected title's centre is scrolled to, as a fraction of the width (0.5 = middle). */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** Builds the titles and the indicator from the adapter. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The library's setAdapter also registers a data set observer so notifyDataSetChanged
        // rebuilds the titles; this stub builds them once here.
        this.adapter = adapter;
        titleContainer.removeAllViews();
        titles.clear();
        titleBounds.clear();
        if (indicator != null) {
            content.removeView((View) indicator);
            indicator = null;
        }
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            content.addView((View) indicator, 0, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        updateTitles();
        scrollPending = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleBounds.clear();
        for (IPagerTitleView title : titles) {
            View view = (View) title;
            int l = titleContainer.getLeft() + view.getLeft();
            int t = titleContainer.getTop() + view.getTop();
            titleBounds.add(new Rect(l, t, l + view.getWidth(), t + view.getHeight()));
        }
        if (indicator != null) {
            // The library hands indicators PositionData lists through onPositionDataProvide; this
            // stub passes plain title Rects, rebuilt on every layout.
            indicator.setTitleBounds(titleBounds);
            indicator.onPageScrolled(scrolledPosition, scrolledOffset);
        }
        if ((scrollPending || changed) && selectedIndex < titleBounds.size()) {
            scrollPending = false;
            scrollView.scrollTo(scrollTarget(selectedIndex), 0);
        }
    }

    /**
     * The library builds its views here, in init, and shows nothing until set on a MagicIndicator;
     * this stub needs no attach.
     */
    @Override
    public void onAttachToMagicIndicator() {
        // The views are built by setAdapter; nothing else to prepare.
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The library also calls each title's onEnter and onLeave with the scroll fraction; this
        // stub passes scrolls to the indicator only, so titles change only on selection.
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        selectedIndex = position;
        updateTitles();
        if (scrollState == SCROLL_STATE_IDLE) {
            // No drag or settle is running to move the indicator, so move it here.
            onPageScrolled(position, 0f, 0);
        }
        if (isLaidOut() && position < titleBounds.size()) {
            scrollView.smoothScrollTo(scrollTarget(position), 0);
        } else {
            scrollPending = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void updateTitles() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
    }

    /** The scroll position that puts the title's centre at the pivot. */
    private int scrollTarget(int index) {
        Rect bounds = titleBounds.get(index);
        return Math.max(0, (int) (bounds.exactCenterX() - scrollView.getWidth() * scrollPivotX));
    }
}
