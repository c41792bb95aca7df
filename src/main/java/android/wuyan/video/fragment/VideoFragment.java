/*
 * Short-video screen that builds one VideoListFragment per category tab from the config and shows
 * them in a ViewPager with a MagicIndicator tab strip. The fragment registers with EventBusHelper
 * as an Observer and waits for the string "e", which VideoListFragment posts after it shows a
 * list. On the first "e" it finds the anchor view, starts it and unregisters. The anchor view is
 * then started and stopped to follow visibility, pause, resume and destroy. Jumping two or more
 * tabs asks the target list to reload.
 */
package android.wuyan.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.wuyan.base.BaseFragment;
import android.wuyan.bise.bean.Tabs;
import android.wuyan.bise.widget.BottomAdapter;
import android.wuyan.video.widget.AnchorView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import core.app.manager.shared.EventBusHelper;
import app.core.mvp.BasePresenter;
import app.core.util.ScreenHelper;
import app.core.video.widget.TabTitleView;

import com.shrill.segment.beddings.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 短视频
 */
public class VideoFragment extends BaseFragment<BasePresenter> implements Observer {

    /**
     * Read from the config in onViewCreated. If null or empty, no pager is built, fragments stays
     * null and refreshFragment does nothing.
     */
    public List<Tabs> tabs;
    public ViewPager viewPager;
    public List<Fragment> fragments;

    /**
     * The last selected page. It starts at 0, which matches the pager's first page.
     */
    public int currentPosition;
    /**
     * Null until the first "e" message arrives, and set back to null in onDestroy.
     */
    public AnchorView anchorView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {
        // Sizes the status-bar spacer to the device's status bar height, so the tab strip sits
        // below it.
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (anchorView != null) {
            anchorView.start();
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (anchorView != null) {
            anchorView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers the case where "e" never arrived: update unregisters only after it handles
        // the first "e".
        EventBusHelper.getInstance().unregister(this);
        if (anchorView != null) {
            anchorView.stop();
            // Cleared so that later lifecycle callbacks skip the anchor view.
            anchorView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (anchorView != null) {
            // Pausing stops the anchor view. onResume starts it again only when the tab is
            // visible.
            anchorView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while the tab is shown: the launcher resumes every tab's fragment together.
        if (anchorView != null && getUserVisibleHint()) {
            anchorView.start();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before the list fragments are created, so the "e" they post after
        // loading can reach this fragment.
        EventBusHelper.getInstance().register(this);
        tabs = EventBusHelper.getInstance().getConfig().getVideo_category();
        if (tabs != null && tabs.size() > 0) {
            MagicIndicator magicIndicator = findView(R.id.fg_tab_layout);
            viewPager = findView(R.id.fg_view_pager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Example: going from page 0 to 3 reloads page 3, while going from 1 to 2 does
                    // not. Tab clicks can jump several pages, and swipes move one page at a time.
                    if (Math.abs(position - currentPosition) >= 2) {
                        refreshFragment(position);
                    }
                    // Updated after the comparison, so the next selection is measured from this
                    // page.
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            fragments = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                // Each list gets its tab's type and its index. Index 0 loads when its view is
                // created, and the others load when first shown with an empty list.
                Fragment fragment = new VideoListFragment(tabs.get(i).getType(), i);
                fragments.add(fragment);
            }
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setScrollPivotX(0.65f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Guards against null tabs, although the adapter is only built when tabs has
                    // entries.
                    return tabs == null ? 0 : tabs.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws a fixed 20dp line, 3dp high with 2dp corners. It
                    // accelerates at the start and decelerates at the end of a tab change, in the
                    // accent colour.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3.0f));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20f));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2f));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    TabTitleView titleView = new TabTitleView(context);
                    titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.white));
                    titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    titleView.setTextSize(ScreenHelper.getInstance().dp2px(16));
                    titleView.setText(tabs.get(index).getText());
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the current item fires onPageSelected, so a tab click of two
                            // or more pages also reloads that list.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Child fragment manager, because the pages are nested inside this fragment.
            BottomAdapter adapter = new BottomAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Keeps the tab strip's scroll and selection in step with the pager.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    /**
     * Positions outside the list and entries that are not VideoListFragment are ignored. The
     * reload goes through the list's own onRefreshData checks.
     */
    public final void refreshFragment(int position) {
        if (fragments != null && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                if (fragment instanceof VideoListFragment) {
                    VideoListFragment listFragment = (VideoListFragment) fragment;
                    listFragment.onRefreshData();
                }
            }
        }
    }

    /**
     * Acts only on the string "e" while anchorView is still null. The view lookup and start run
     * through runOnUiThreadSafe, because the message can arrive off the UI thread.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            if (arg instanceof String) {
                String msg = (String) arg;
                if ("e".equals(msg)) {
                    if (anchorView == null) {
                        runOnUiThreadSafe(new Runnable() {
                            @Override
                            public void run() {
                                anchorView = findView(R.id.anchor_avatar);
                                anchorView.start();
                                // Unregistering here means later "e" messages from other tabs do
                                // nothing.
                                EventBusHelper.getInstance().unregister(VideoFragment.this);
                            }
                        });
                    }
                }
            }
        }
    }
}
