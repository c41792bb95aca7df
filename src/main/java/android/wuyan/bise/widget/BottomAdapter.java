package android.wuyan.bise.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. Each page's user-visible hint is set as it is shown or
 * left, which drives BaseFragment's onFragmentVisible and onFragmentInvisible.
 */
public class BottomAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public BottomAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
