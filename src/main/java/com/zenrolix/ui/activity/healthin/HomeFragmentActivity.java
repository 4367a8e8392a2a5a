/*
 * Hosts four pages in a ViewPager and mirrors them as action bar tabs. Swiping selects the tab
 * with the same position, and picking a tab moves the pager to that position, so the order in
 * which tabs are added must match the adapter's positions. onCreate also starts AlarmService each
 * time the activity is created.
 */
package com.zenrolix.ui.activity.healthin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.zenrolix.R;
import com.zenrolix.ui.service.AlarmService;

public class HomeFragmentActivity extends ActionBarActivity implements ActionBar.TabListener {
    private ViewPager mViewPager;
    private static final int TAB_COUNT = 4;
	Message m = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        startService(new Intent(HomeFragmentActivity.this, AlarmService.class));

        final ActionBar actionBar = getSupportActionBar(); // 得到用于与用户交互的ActionBar对象
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); // 导航模式为选项卡模式
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        final FragmentManager fm = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.fragmentContainer);
        // The adapter reports four pages and maps positions 0 to 3 to the home, monitor, promotion
        // and me fragments. It first looks each one up in the fragment manager by id and creates a
        // new instance only when none is found.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return TAB_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                switch (position) {
                    case 0:
                        fragment = fm.findFragmentById(R.id.fragment_healthin);
                        if (fragment == null) {
                            fragment = new HealthinFragment();
                        }
                        break;
                    case 1:
                        fragment = fm.findFragmentById(R.id.fragment_monitor);
                        if (fragment == null) {
                            fragment = new MonitorFragment();
                        }
                        break;
                    case 2:
                        fragment = fm.findFragmentById(R.id.fragment_promotion);
                        if (fragment == null) {
                            fragment = new PromotionFragment();
                        }
                        break;
                    case 3:
                        fragment = fm.findFragmentById(R.id.fragment_me);
                        if (fragment == null) {
                            fragment = new MeFragment();
                        }
                        break;
                    // With getCount at 4, this branch is reached only by a position outside 0 to
                    // 3, and it falls back to the home fragment.
                    default:
                        fragment = fm.findFragmentById(R.id.fragment_healthin);
                        if (fragment == null) {
                            fragment = new HealthinFragment();
                        }
                }
                return fragment;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the highlighted tab in step with a swipe; the tab index equals the page
                // index.
                actionBar.setSelectedNavigationItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ActionBar.Tab tab_healthin = actionBar.newTab().setText(R.string.healthin_page_title)
                .setTabListener(this);

        ActionBar.Tab tab_monitor = actionBar.newTab().setText(R.string.monitor_page_title)
                .setTabListener(this);

        ActionBar.Tab tab_promotion = actionBar.newTab().setText(R.string.promotion_page_title)
                .setTabListener(this);

        ActionBar.Tab tab_me = actionBar.newTab().setText(R.string.me_page_title).setTabListener(this);

        // The tabs are added in adapter order so that a tab's position and its page position refer
        // to the same fragment.
        actionBar.addTab(tab_healthin);
        actionBar.addTab(tab_monitor);
        actionBar.addTab(tab_promotion);
        actionBar.addTab(tab_me);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Moves the pager to the page at the chosen tab's position, the other half of the two-way
        // sync with onPageSelected.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
