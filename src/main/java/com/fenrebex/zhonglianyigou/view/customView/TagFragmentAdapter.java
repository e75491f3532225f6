/*
 * Feeds a ViewPager from two parallel lists: the fragment at each position is the page, and the
 * string at the same position is its title.
 */
package com.fenrebex.zhonglianyigou.view.customView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * tab与Fragment的ViewPager适配器
 */
public class TagFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titleList;
    private List<Fragment> fragmentList;

    public TagFragmentAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the title list needs at least as
        // many entries or getPageTitle throws.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
