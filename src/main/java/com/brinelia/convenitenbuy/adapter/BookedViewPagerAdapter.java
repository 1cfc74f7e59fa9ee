/*
 * Pages a ViewPager over a list of fragments that the caller supplies, with page i showing
 * fragments[i].
 */
package com.brinelia.convenitenbuy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 订单分页：构造时把自己设为 viewPager 的适配器，第 i 页就是 fragments 的第 i 个
 */
public class BookedViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * The adapter binds itself to the pager before returning. The list is kept by reference and
     * not copied, so getCount and getItem always read its current contents.
     */
    public BookedViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        viewPager.setAdapter(this);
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
