/*
 * Runs the main screen: three bottom tabs made with QMUI's tab builder are tied to a view pager
 * that holds three fragments and cannot be swiped. The initView override adds a fade transition
 * and builds the tabs before the pages, because initPages ends by linking the tab segment to the
 * pager. Last, unless AdConfig.adDisable is set, it asks AdManager for a full-screen video ad and
 * shows a small banner. visitedPages records each page position that has been selected.
 */
package com.welraria.asdlfer.xiangji;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.ad.AdConfig;
import com.welraria.asdlfer.xiangji.ad.AdManager;
import com.welraria.asdlfer.xiangji.base.BaseFragment;
import com.welraria.asdlfer.xiangji.home.HomeFragment;
import com.welraria.asdlfer.xiangji.fragment.SettingFragment;
import com.welraria.asdlfer.xiangji.fragment.BlankFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.banner_view)
    FrameLayout bannerView;
    private ArrayList<BaseFragment> mPages;
    /**
     * Keys are page positions as strings, such as "2" for the third tab. The value is always true,
     * so only whether a key is present matters.
     */
    private Map<String, Boolean> visitedPages = new HashMap<>();

    @Override
    protected void initView() {
        // Plays the fade_in and fade_out animations for the move into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();

    }

    /**
     * Loads no ads at all while AdConfig.adDisable is true. Otherwise it loads the full-screen
     * video ad and the banner in bannerView.
     */
    private void showDialogAd() {
        if(AdConfig.adDisable){
            return;
        }

        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        showSecondPage_SmallBanner(bannerView);
    }

    private void initTabs() {

        // One builder makes all three tabs, so the bold typeface, the 13sp text and the icon scale
        // set here carry into each build. Each tab then changes only its normal and selected
        // icons.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false);
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        // The order of adding gives tab indexes 0, 1 and 2. These must match the order of the
        // fragments in initPages, because the segment and the pager are linked by index.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFragment());
        mPages.add(new BlankFragment());
        mPages.add(new SettingFragment());

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // With swiping off, the page changes only when a tab is tapped.
        viewPager.setSwipeable(false);
        //给viewPager添加滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // The first selection of a position adds it; later selections of the same position
                // leave the map unchanged.
                if (!visitedPages.containsKey(String.valueOf(position))) {
                    visitedPages.put(String.valueOf(position), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Passing false keeps the tabs built in initTabs instead of taking the tab titles from the
        // adapter.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // 定义PageAdapter适配器
    private class PageAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object as mPages, so the fragment at each position is the instance
         * made in initPages.
         */
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is attached
            // yet, so each fragment in the list is handed out once per attach.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
