/*
 * Hosts four main screens (home, category, cart, mine) in a ViewPager driven by a bottom
 * XTabLayout. getData builds the fragment list and one tab per fragment in the same order,
 * setAdapter binds them to the pager, reGetData gives each tab an inflated icon-and-text view, and
 * setListener gates the cart and mine tabs behind login. Positions 0 to 3 are shared by the
 * fragment list, titles, images and the tab listener, so they must stay in step. An intent extra
 * "currentIndex" can pick the tab on resume, and back must be pressed twice within two seconds to
 * close every activity.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.MyFragmentPagerAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.fragment.CartFragment_v2;
import com.galtevia.pifashangcheng.fragment.ClazzFragment_v4;
import com.galtevia.pifashangcheng.fragment.HomeFragment;
import com.galtevia.pifashangcheng.fragment.MineFragment;
import com.galtevia.pifashangcheng.manager.MyActivityManager;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.xTL_main)
    XTabLayout xTLMain;
    /**
     * Tab labels, indexed like fragmentArrayList; reGetData reads titles[i] for tab i.
     */
    private String[] titles;
    /**
     * Tab icon selectors, parallel to titles and the fragment list.
     */
    private int[] images;
    private ArrayList<BaseFragment> fragmentArrayList;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Read by getData to decide which tabs are added as selected; 0 unless getBundleData has set
     * it.
     */
    private int currentSelectedIndex;//当前选中索引
    private String userID;
    /**
     * Time in ms of the last back press that showed the exit toast; starts at 0.
     */
    private long backTime;
    /**
     * Position of the tab most recently left, set in onTabUnselected; a refused cart or mine tab
     * reverts to it.
     */
    private int lastSelectedIndex;

    @Override
    protected void onResume() {
        super.onResume();
        reSetCurrentItem();
    }

    /**
     * 重新定位当前页面位置
     */
    private void reSetCurrentItem() {
        // getIntent returns the same Intent each time, so the -1 written below is what the next
        // onResume sees.
        Bundle bundle = getIntent().getExtras();
        Log.e("[reSetCurrentItem]", "[bundle]" + bundle);
        if (bundle != null) {
            // -1 means "no page requested"; any other value is used as a tab position and must be
            // 0 to 3.
            int currentIndex = bundle.getInt("currentIndex", -1);
            if (currentIndex != -1) {
                if(vpMain!=null) {
                    // Selecting the tab goes through onTabSelected, so a requested cart or mine
                    // page still gets the login check; e.g. currentIndex 2 while logged out
                    // bounces back to the previous tab.
                    xTLMain.getTabAt(currentIndex).select();
                    // Resets the extra so a later resume (e.g. returning from another screen) does
                    // not jump to the same tab again.
                    getIntent().putExtra("currentIndex", -1);//使用完毕后将值恢复初始值
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    @Override
    protected void getData() {
        images = new int[]{R.drawable.sel_tab_menu_home, R.drawable.sel_tab_menu_clazz, R.drawable.sel_tab_menu_order, R.drawable.sel_tab_menu_mine};
        titles = new String[]{getString(R.string.home), getString(R.string.clazz2), getString(R.string.buy), getString(R.string.mine)};

        // Clearing instead of replacing lets getData run again without doubling fragments or tabs.
        if (fragmentArrayList == null) {
            fragmentArrayList = new ArrayList<BaseFragment>();
        } else {
            fragmentArrayList.clear();
        }
        if (xTLMain != null) {
            xTLMain.removeAllTabs();
        }
        //首页
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setVpMain(vpMain);
        fragmentArrayList.add(homeFragment);
        // The boolean marks the tab as selected when added; fragment order here fixes each page's
        // position.
        xTLMain.addTab(xTLMain.newTab(), currentSelectedIndex == 0);

        //分类
        ClazzFragment_v4 clazzFragment = new ClazzFragment_v4();
        clazzFragment.setVpMain(vpMain);
        fragmentArrayList.add(clazzFragment);
        xTLMain.addTab(xTLMain.newTab(), currentSelectedIndex == 1);

        //购物车
        CartFragment_v2 cartFragment = new CartFragment_v2();
        cartFragment.setVpMain(vpMain);
        fragmentArrayList.add(cartFragment);
        xTLMain.addTab(xTLMain.newTab(), true);

        //我的
        MineFragment mineFragment = new MineFragment();
        mineFragment.setVpMain(vpMain);
        fragmentArrayList.add(mineFragment);
        xTLMain.addTab(xTLMain.newTab(), currentSelectedIndex == 3);
    }

    private void getMainFromServer() {
    }

    private void getSharedPreferencesData() {
        //先从SP中获取ID等信息
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        // Null when no user id has been stored yet.
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 (home) when extras exist but carry no "currentIndex"; with no extras
            // the field keeps its previous value.
            currentSelectedIndex = bundle.getInt("currentIndex", 0);
            Log.e("[cart]", "[getBundleData][currentSelectedIndex]" + currentSelectedIndex);
        }
    }

    private void getMainFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    @Override
    protected void setAdapter() {
        // The adapter gets the titles and fragment list built in getData, so getData must have run
        // first.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), this.titles, this.fragmentArrayList);
        vpMain.setAdapter(myFragmentPagerAdapter);
        xTLMain.setupWithViewPager(vpMain);
    }

    @Override
    protected void setListener() {
        xTLMain.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("[onTabSelected]", "[getPosition]" + tab.getPosition() + "[getText]" + tab.getText());
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                        Log.e("[onTabSelected]", "[CURRENT_FRAGMENT_INDEX]0");
                        // false switches pages without the smooth scroll animation.
                        vpMain.setCurrentItem(0, false);
                        break;
                    case 1:
                        Log.e("[onTabSelected]", "[CURRENT_FRAGMENT_INDEX]1");
                        vpMain.setCurrentItem(1, false);
                        break;
                    case 2:
                        //购物车，需要用户已经先登录了系统之后才开放权限
                        if (UserStateUtils.isLogin(MainActivity.this)) {
                            vpMain.setCurrentItem(2, false);
                        } else {
                            // Selecting the previous tab again undoes the switch; e.g. on home
                            // (0), tapping mine while logged out records 0 as left, then reselects
                            // tab 0.
                            xTLMain.getTabAt(lastSelectedIndex).select();
                            Toast.makeText(MainActivity.this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            // Tells LoginActivity the login was forced by a protected tab.
                            intent.putExtra("isForceLogin", true);
                            MainActivity.this.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (UserStateUtils.isLogin(MainActivity.this)) {
                            vpMain.setCurrentItem(3, false);
                        } else {
                            xTLMain.getTabAt(lastSelectedIndex).select();
                            Toast.makeText(MainActivity.this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("isForceLogin", true);
                            MainActivity.this.startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                Log.e("[onTabUnselected]", "[getPosition]" + tab.getPosition() + "[getText]" + tab.getText());
                // Recorded for every tab left, before the new tab's onTabSelected runs, which is
                // what the revert in onTabSelected relies on.
                lastSelectedIndex = tab.getPosition();
                // Only tab 0 is cleared by hand because reGetData marks tab 0's icon and text
                // selected directly when building it.
                if (lastSelectedIndex == 0) {
                    View view = tab.getCustomView();
                    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                    iv_image.setSelected(false);
                    tv_text.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {
        // Assumes one tab per fragment already exists, since getTabAt(i) is used for each index.
        for (int i = 0; i < fragmentArrayList.size(); i++) {
            View view = View.inflate(this, R.layout.item_tab_menu, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            // images[i] and titles[i] must line up with fragment i.
            iv_image.setBackground(getResources().getDrawable(images[i]));
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text.setText(titles[i]);
            xTLMain.getTabAt(i).setCustomView(view);
            // Tab 0 starts highlighted; onTabUnselected clears this when the user leaves it.
            if (i == 0) {
                iv_image.setSelected(true);
                tv_text.setSelected(true);
            }
        }
        // A limit of 4 covers all four pages, so none is destroyed when switching tabs.
        vpMain.setOffscreenPageLimit(4);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // Closes this activity first, then every activity the manager tracks.
        super.onBackPressed();
        MyActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press, or any press more than 2000 ms after the last toast, only warns; e.g.
            // presses at t and t+1500 ms exit, at t and t+2500 ms warn twice. backTime starting at
            // 0 makes the very first press always warn.
            if (System.currentTimeMillis() - backTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                backTime = System.currentTimeMillis();
            } else {
                MyActivityManager.getInstance().finishAllActivity();
            }
            // Consuming the back key here means exit is decided only by the double-press check.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(fragmentArrayList!=null && !fragmentArrayList.isEmpty()) {
            // Forwards the result to every page so whichever fragment made the request can match
            // its own requestCode.
            for (Fragment fragment : fragmentArrayList) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
