package com.galtevia.pifashangcheng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtevia.pifashangcheng.base.BaseFragment;

import java.util.ArrayList;

/**
 * 首页ViewPager的适配器: one BaseFragment per tab, titled from the titles array. The Bundle is a
 * shared scratch space the pages use to pass indexes to each other (e.g. "currentIndex").
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private ArrayList<BaseFragment> fragmentArrayList;
    //页面之间传递数据
    private Bundle bundle = new Bundle();

    public MyFragmentPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragment> fragmentArrayList) {
        super(fm);
        this.titles = titles;
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public Bundle getBundle() {
        return bundle;
    }
}
