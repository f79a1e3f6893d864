// Stand-in for XTabLayout's XTabLayout: a row of tabs (a title, or a custom view) that selects a
// tab on a tap or Tab.select() and tells its OnTabSelectedListener. Set up with a ViewPager, it
// takes its tabs from the pager's pages and keeps the selected tab and the current page in step.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selectedTab) {
                selectTab(tab);
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // Only LinearLayout reads attrs here, so the xTab styling attributes that the real widget
        // takes from XML have no effect.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        // Each tab takes an equal share of the width, and there is no indicator or scrollable mode
        // as in the real widget.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            Tab tab = newTab();
            tab.text = adapter.getPageTitle(i);
            tab.textView.setText(tab.text);
            addTab(tab, i == viewPager.getCurrentItem());
        }
    }

    private void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (listener != null) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
        // The listener may have selected another tab meanwhile; the pager follows the last one.
        if (viewPager != null && selectedTab == tab && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position, false);
        }
    }

    public final class Tab {
        private int position = -1;
        private CharSequence text;
        private View customView;
        private final LinearLayout view;
        private final TextView textView;

        private Tab() {
            view = new LinearLayout(getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            textView = new TextView(getContext());
            textView.setTextSize(14);
            // The text colours are fixed here, whereas the real widget takes its normal and
            // selected text colours from its attributes.
            textView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF1E88E5, 0xFF666666}));
            view.addView(textView);
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public View getCustomView() {
            return customView;
        }

        /** Shows the view in place of the title; it gets the tab's selected state. */
        public Tab setCustomView(View customView) {
            this.customView = customView;
            View shown = customView != null ? customView : textView;
            view.removeAllViews();
            view.addView(shown);
            shown.setSelected(this == selectedTab);
            return this;
        }

        public void select() {
            selectTab(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
