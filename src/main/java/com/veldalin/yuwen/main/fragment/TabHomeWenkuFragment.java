/*
 * Builds the library tab: it loads the root categories (parent id 0) from the post manager and
 * turns each one into a CategoryCardFragment, shown as one tab in a vertical tab layout. The
 * "updatejieduan" event runs the same load again, so the tab set is rebuilt each time that event
 * fires. Titles and fragments are kept in two parallel lists that must stay index-aligned, because
 * the adapter and the selection listener look both up by tab position. Tab selections also send
 * StatService analytics events chosen by the tab title.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.activity.PoemSearchActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQEventManager;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class TabHomeWenkuFragment extends BaseTabFragment {
    @MQBindElement(R.id.tablayout_main)
    MQElement tlMain;
    @MQBindElement(R.id.layout_search)
    MQElement layout_search;

    /**
     * mTitles.get(i) is the title of mFragments.get(i); both lists are replaced together on each
     * successful load.
     */
    private ArrayList<String> mTitles= new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Set in onInit before the first load, so loadRootCategories must not run earlier.
     */
    IPostManager postManager;
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The nav bar is hidden on every visit because the home tab shows it again in its own
        // onUserVisible.
        getBaseActivity().hideNavBar();
    }

    @Override
    public void onInit(MQElement element) {
        getBaseActivity().hideNavBar();
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_5, TongjiConfig.EVENT_5_LABEL);
        layout_search.marginTop($.statusHeight()+$.px(10));

        postManager= ManagerFactory.instance($).createPostManager();


        $.setEvent("updatejieduan", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                loadRootCategories();
            }
        });

        loadRootCategories();

        layout_search.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                PoemSearchActivity.open($);
            }
        });
    }
    private void loadRootCategories(){
        postManager.getCategoriesByParentId(0,false,new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult  result) {
                // A result that arrives after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    // New lists rather than clear(), so each load starts empty; the adapter reads
                    // these fields at call time and therefore sees the new lists.
                    mTitles = new ArrayList<>();
                    mFragments = new ArrayList<>();

                    int jieduan= ManagerFactory.instance($).createAppPropManager().getJieduan();

                    // Below stage 4 the textbook category is shown as the first tab
                    if (jieduan<4) {
                        for (CategoryModel categoryModel : (List<CategoryModel>) result.getResult()) {
                            if (categoryModel.getName().equals("课本")) {
                                CategoryCardFragment curfragment = new CategoryCardFragment();
                                curfragment.setParentId(categoryModel.getId(), categoryModel.getName());
                                mFragments.add(curfragment);
                                mTitles.add(categoryModel.getName());
                                break;
                            }
                        }
                    }
                    // Worked cases for a result holding A, 课本, B: jieduan 2 gives 课本, A, B (added
                    // by the first loop and skipped here); jieduan 4 gives A, 课本, B in server
                    // order; jieduan 5 gives A, B, with 课本 left out.
                    for (CategoryModel categoryModel : (List<CategoryModel>) result.getResult()) {
                        if (categoryModel.getName().equals("课本")&&jieduan!=4){
                            continue;
                        }
                        CategoryCardFragment curfragment = new CategoryCardFragment();
                        curfragment.setParentId(categoryModel.getId(), categoryModel.getName());
                        mFragments.add(curfragment);
                        mTitles.add(categoryModel.getName());
                    }

                    VerticalTabLayout tabLayout = (VerticalTabLayout) tlMain.toView();
                    // Tabs show their fragments in R.id.fragment_container through the child
                    // fragment manager; the adapter supplies the count, the titles and one shared
                    // background, with no badges or icons.
                    tabLayout.setupWithFragment(getChildFragmentManager(), R.id.fragment_container, mFragments, new TabAdapter() {
                        @Override
                        public int getCount() {
                            return mFragments.size();
                        }

                        @Override
                        public ITabView.TabBadge getBadge(int position) {
                            return null;
                        }

                        @Override
                        public ITabView.TabIcon getIcon(int position) {
                            return null;
                        }

                        @Override
                        public ITabView.TabTitle getTitle(int position) {
                            // Stacks the title one character per line for the vertical tab: "古籍"
                            // becomes "\n古\n籍\n", with a leading newline and one after each
                            // character.
                            char[] strs = mTitles.get(position).toCharArray();
                            StringBuffer str = new StringBuffer();
                            str.append("\n");
                            for (char s : strs) {
                                str.append(s);
                                str.append("\n");
                            }
                            return new ITabView.TabTitle.Builder()
                                    .setContent(str.toString())
                                    .setTextColor(getResources().getColor(R.color.colorCategoryTitleSel), getResources().getColor(R.color.colorCategoryTitleNor))
                                    .build();
                        }

                        @Override
                        public int getBackground(int position) {
                            return R.drawable.selector_category_indicator;
                        }
                    });
                    tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabView tabView, int i) {
                            // Title matching chooses the StatService event: exact matches for
                            // three titles and a contains check for any title with 作者. Every
                            // selection then calls setEvent on the fragment at that index, which
                            // relies on every entry being a CategoryCardFragment.
                            if (mTitles.get(i).equals("课本")) {
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_100, TongjiConfig.EVENT_100_LABEL);
                            }
                            if (mTitles.get(i).equals("分类")) {
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_111, TongjiConfig.EVENT_111_LABEL);
                            }
                            if (mTitles.get(i).contains("作者")) {
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_102, TongjiConfig.EVENT_102_LABEL);
                            }
                            if (mTitles.get(i).equals("古籍")) {
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_103, TongjiConfig.EVENT_103_LABEL);
                            }
                            ((CategoryCardFragment) mFragments.get(i)).setEvent();
                        }

                        @Override
                        public void onTabReselected(TabView tabView, int i) {

                        }
                    });
                    // Selects the first tab after each rebuild; when jieduan is below 4 and 课本 was
                    // returned, that tab is 课本.
                    tabLayout.setTabSelected(0);
                } else {
                    // On failure the previous tabs stay in place and only the server message is
                    // shown.
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_wenku;
    }
}
