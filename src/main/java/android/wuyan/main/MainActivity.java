/*
 * Starts with only the bottom bar wired. A tap on a tab moves the pager to that index without
 * animation, and each page change marks the matching tab, so tapping and swiping both end in
 * selectTab. The pages are built only in showConfig, once ConfigPresenter reports the config
 * loaded. showLoading and showError pass the presenter's text to the base screen, and refreshData
 * asks for the config again.
 */
package android.wuyan.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.widget.BottomAdapter;
import android.wuyan.movie.fragment.MovieFragment;
import android.wuyan.photo.fragment.PhotoFragment;
import android.wuyan.user.fragment.UserCenterFragment;
import android.wuyan.video.fragment.VideoFragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.mvp.ConfigPresenter;

import com.shrill.segment.beddings.R;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: loads the server's config, then shows the video, movie, photo and user tabs,
 * switched by the bottom bar. The video tab loads at once, the others when first shown.
 */
public class MainActivity extends BaseActivity<ConfigPresenter> implements ConfigPresenter.ConfigView {

    /**
     * The order must match the fragment list built in showConfig: index i of this array selects
     * page i.
     */
    public static final int[] TAB_IDS = {R.id.tab_video, R.id.tab_movie, R.id.tab_photo, R.id.tab_user};

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base activity's
        // onCreate runs.
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.main_pager);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void initData() {
        presenter = new ConfigPresenter();
        presenter.attachView(this);
        presenter.loadConfig();
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.loadConfig();
        }
    }

    @Override
    public void showLoading(String requestId, String msg) {
        showLoadingText(msg);
    }

    @Override
    public void showError(String requestId, int code, String msg) {
        showError(msg);
    }

    @Override
    public void showConfig() {
        showContent();
        List<Fragment> fragments = Arrays.<Fragment>asList(new VideoFragment(),
                new MovieFragment(R.mipmap.ic_default_cover), new PhotoFragment(R.mipmap.ic_default_cover),
                new UserCenterFragment());
        // A limit equal to the page count keeps every created fragment alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new BottomAdapter(getSupportFragmentManager(), fragments));
        // setAdapter does not fire onPageSelected for the first page, so tab 0 is marked here.
        selectTab(0);
    }

    public final void selectTab(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setSelected(i == position);
        }
    }
}
