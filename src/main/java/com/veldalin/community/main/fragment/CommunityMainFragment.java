/*
 * Builds the community home screen from a banner, a tab strip and swipeable pages with one
 * ArticleListFragment per category, inside a header view pager. onInit loads the banner and
 * requests the category list. The callback creates titles and page fragments in the same order,
 * wires the tab strip to the pager and tells the header pager which page's list scrolls. A
 * page-change listener keeps that scroll target in step and sends an analytics event for positions
 * 0 to 3.
 */
package com.veldalin.community.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.SlidingTabLayout;
import com.veldalin.community.main.view.BannerView;
import com.veldalin.community.manager.impl.SliderManager;
import com.veldalin.yuwen.model.response.CategoryModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.BaseFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class CommunityMainFragment extends BaseFragment {

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.banner)
    ProElement banner;

    @MQBindElement(R.id.hvp_main)
    ProElement hvp_main;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    @MQBindElement(R.id.rl_main_box)
    ProElement rl_main_box;

    /**
     * Page fragments in the same order as the tab titles, so one page position indexes both.
     */
    ArrayList<Fragment> mFragments;
    /**
     * Replaced by the server's list when the category request succeeds.
     */
    List<CategoryModel> mCategorys;

    @Override
    public void onInit(MQElement $) {
        // The banner is loaded here and again in onUserVisible, so its slides are fetched anew
        // each time the fragment comes back into view.
        banner.toView(BannerView.class).load(SliderManager.SLIDER_ID_COMMUNITY);
        loadCategorys();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        banner.toView(BannerView.class).load(SliderManager.SLIDER_ID_COMMUNITY);
    }

    void loadCategorys(){
        // Both lists are reset before the request; mFragments is filled only in the callback.
        mFragments = new ArrayList<>();
        mCategorys = new ArrayList<>();
        ManagerFactory.instance($).createCommnuityManager().categorys(false, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(result.isSuccess()){
                    mCategorys = result.getResult(List.class);

                    // Titles and fragments share one index, so title i belongs to page i; for
                    // categories with ids 4, 7 and 9 the pages get cates "4", "7" and "9".
                    String[] mTitles = new String[mCategorys.size()];

                    int index = 0;
                    for (CategoryModel category : mCategorys){
                        mTitles[index] = category.getName();
                        mFragments.add(ArticleListFragment.instance("" + category.getId()));
                        index++;
                    }

                    // With no categories nothing is attached to the pager and no first-page event
                    // is sent.
                    if (mFragments != null && mFragments.size() > 0) {
                        vpMain.toView(MQFragmentScrollable.class).setFragments(getChildFragmentManager(), mFragments, Arrays.asList(mTitles), 0);
                        tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                        // The header pager needs a scroll target from the start; page 0 is the
                        // starting page passed to setFragments, so its fragment is given.
                        hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragments.get(0));

                        // The page listener is only added below, so page 0 gets no onPageSelected
                        // call when first shown and its event is sent here.
                        StatService.onEvent($.getContext(), TongjiConfig.EVENT_501, TongjiConfig.EVENT_501_LABEL);
                    }

                    vpMain.toMQFragmentScrollable().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Positions 0 to 3 each send their own event; pages from position 4 on
                            // send none.
                            if (position == 0){
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_501, TongjiConfig.EVENT_501_LABEL);
                            }

                            if (position == 1){
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_502, TongjiConfig.EVENT_502_LABEL);
                            }

                            if (position == 2){
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_503, TongjiConfig.EVENT_503_LABEL);
                            }

                            if (position == 3){
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_504, TongjiConfig.EVENT_504_LABEL);
                            }

                            // The cast holds because every entry in mFragments is an
                            // ArticleListFragment, which implements ScrollableContainer.
                            hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragments.get(position));
                        }


                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else{
                    // On failure only the message is shown; the pager gets no pages.
                    $.toast(result.getMessage());
                }
            }
        });

    }

    @Override
    public int onLayout() {
        return R.layout.community_fragment_main;
    }

}
