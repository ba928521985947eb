/*
 * Builds the home study tab: a header pager holding four poem list pages (read, recite, write,
 * play) with a sliding tab strip, a nav bar edit toggle and a bottom button that starts or
 * finishes a poem selection. When a selection finishes, the chosen poems are stored and the recite
 * screen opens. The field curr holds the page on screen: onInit sets it to the read page before
 * the first updateEdit call, and the page-change listener reassigns it. updateEdit and
 * updateSelect read curr's empty, edit and list-type state, so they only work once curr is set.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.SlidingTabLayout;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.LearnActivity;
import com.veldalin.yuwen.main.activity.RecitePoemActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.main.impls.LianxuManager;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

/**
 * 首页笃学fragment
 */
public class TabHomeYBFragment extends BaseFragment {

    @MQBindElement(R.id.vp_main_yb)
    ProElement vp_main;
    @MQBindElement(R.id.tl_main_yb)
    ProElement tl_main;
    @MQBindElement(R.id.hvp_main)
    ProElement hvp_main;

    /**
     * Pages are kept in tab order, read, recite, write, play. onPageSelected and onUserVisible
     * index this list with the pager position, so its order must match the titles list.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    @MQBindElement(R.id.rl_lianxu)
    ProElement rl_lianxu;
    @MQBindElement(R.id.tv_lianxu)
    ProElement tv_lianxu;
    @MQBindElement(R.id.iv_jindu)
    ProElement iv_jindu;
    PoemDetailedListFragment readFragment, reciteFragment, writeFragment, playFragment;//朗读背写fragment


    @Override
    public void onInit(MQElement element) {

        initNav();
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_7, TongjiConfig.EVENT_7_LABEL);
        // Each page is created first and then given its TypeConfig list type before it is added,
        // which makes indexes 0 to 3 map to read, recite, write and play.
        readFragment = PoemDetailedListFragment.instance();
        readFragment.setType(TypeConfig.DetailedRead);
        mFragments.add(readFragment);
        reciteFragment = PoemDetailedListFragment.instance();
        reciteFragment.setType(TypeConfig.DetailedRecite);
        mFragments.add(reciteFragment);
        writeFragment = PoemDetailedListFragment.instance();
        writeFragment.setType(TypeConfig.DetailedWrite);
        mFragments.add(writeFragment);
        playFragment = PoemDetailedListFragment.instance();
        playFragment.setType(TypeConfig.DetailedPlay);
        mFragments.add(playFragment);
        // curr starts as the read page, which matches the initial index 0 passed to the pager
        // below.
        curr = readFragment;
        // The header pager is told which list currently scrolls. This is set again on every page
        // change so it follows the visible page.
        hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer(curr);
        List<String> titles = new ArrayList<>();
        titles.add("我的朗读");
        titles.add("我的背诵");
        titles.add("我的默写");
        titles.add("我的音频");
        // The same fragments and titles go to both bindScrollable and setFragments, each starting
        // at index 0.
        vp_main.bindScrollable(mFragments, titles, 0);
        vp_main.toView(MQFragmentScrollable.class).setFragments(getChildFragmentManager(), mFragments, titles, 0);
        // The tab strip takes its tabs from the pager, so it is wired only after the pager has its
        // fragments and titles.
        tl_main.toView(SlidingTabLayout.class).setViewPager(vp_main.toView(ViewPager.class));
        updateEdit();
        vp_main.toView(MQFragmentScrollable.class).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the new pager index. The cast holds because every entry added to
                // mFragments is a PoemDetailedListFragment.
                curr = (PoemDetailedListFragment) mFragments.get(position);
                hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer(curr);
                // Each page keeps its own edit and selection state, so the nav text and bottom
                // panel are redrawn for the newly shown page.
                updateEdit();
                updateSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_lianxu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // An empty list cannot enter selection, so the click only shows a hint and stops.
                if (curr.isEmpty()) {
                    $.toast("请先添加诗词进入列表");
                    return;
                }
                // After select(), a true isSelect() means selection mode has just started. A false
                // value means it just ended, so the selection is saved and the screen opens.
                curr.select();
                if (curr.isSelect()) {
                    $.toast("请选择诗词后点击选择完成");
                    tv_lianxu.text("选择完成");
                } else {
                    // The selection is stored through LianxuManager before its size is checked,
                    // and the label returns to the list type's continuous label. The play type has
                    // no branch here because updateSelect hides the panel for it.
                    new LianxuManager($).set(curr.getSelects(), curr.getListType());
                    if (curr.getListType() == TypeConfig.DetailedRecite) {
                        tv_lianxu.text("连续背诵");
                    } else if (curr.getListType() == TypeConfig.DetailedRead) {
                        tv_lianxu.text("连续朗读");
                    } else if (curr.getListType() == TypeConfig.DetailedWrite) {
                        tv_lianxu.text("连续默写");
                    }
                    if (curr.getSelects().size() == 0) {
                        $.toast("请至少要选择一首诗");
                    } else {
                        // Runs only when at least one poem was chosen, and opens the recite screen
                        // for the current list type.
                        RecitePoemActivity.open($, curr.getListType(), true);
                    }
                }
            }
        });

        updateSelect();

        iv_jindu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // LearnActivity opens only when checkAuth() returns true.
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    LearnActivity.open($);
                }
            }
        });
    }

    PoemDetailedListFragment curr;//当前加载的fragment


    /**
     * The nav bar belongs to the activity, so this runs from onInit and again on every
     * onUserVisible call. It sets the title, hides the shadow and right icon, and sends taps on
     * the right text to curr.
     */
    void initNav() {
        getBaseActivity().showNavBar("笃学", false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
        getBaseActivity().getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                // After curr.edit(), updateEdit reads isEdit() to relabel the right text.
                curr.edit();
                updateEdit();
            }
        });
    }


    /**
     * Sets the nav right text from curr. An empty list shows no text and leaves the header
     * scroller as it was. Edit mode turns header scrolling off and shows the done label. Otherwise
     * scrolling is back on and the edit label shows.
     */
    public void updateEdit() {
        if (curr.isEmpty()) {
            getBaseActivity().getNavBar().setRightText("");
        } else if (curr.isEdit()) {
            hvp_main.toView(HeaderViewPager.class).setEnableScroller(false);
            getBaseActivity().getNavBar().setRightText("完成");
        } else {
            hvp_main.toView(HeaderViewPager.class).setEnableScroller(true);
            getBaseActivity().getNavBar().setRightText("编辑");
        }
    }

    @Override
    public void onUserVisible() {
        initNav();
        // The pager's current item selects the page to reload. It names the same page as curr
        // because onInit and onPageSelected keep the two in step.
        int index = vp_main.toView(ViewPager.class).getCurrentItem();
        ((PoemDetailedListFragment) mFragments.get(index)).load();
        updateSelect();
        updateEdit();
    }

    /**
     * 更新选择面板
     */
    public void updateSelect() {
        // The panel is shown first, so only the play branch has to hide it. Without this line, a
        // panel hidden on the play page would stay hidden on the other pages.
        rl_lianxu.visible(View.VISIBLE);
        if (curr.isEdit()) {
            // Edit mode shows the done label for any list type and logs no event.
            tv_lianxu.text("选择完成");
        } else {
            // Outside edit mode, each of the four list types sets its own continuous label and
            // logs its own statistics event. One event is therefore logged on every call for these
            // types, including calls from page changes and onUserVisible.
            if (curr.getListType() == TypeConfig.DetailedPlay) {
                rl_lianxu.visible(View.GONE);
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_303, TongjiConfig.EVENT_303_LABEL);
            } else if (curr.getListType() == TypeConfig.DetailedRecite) {
                tv_lianxu.text("连续背诵");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_301, TongjiConfig.EVENT_301_LABEL);
            } else if (curr.getListType() == TypeConfig.DetailedRead) {
                tv_lianxu.text("连续朗读");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_300, TongjiConfig.EVENT_300_LABEL);
            } else if (curr.getListType() == TypeConfig.DetailedWrite) {
                tv_lianxu.text("连续默写");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_302, TongjiConfig.EVENT_302_LABEL);
            }
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_yb;
    }

}
