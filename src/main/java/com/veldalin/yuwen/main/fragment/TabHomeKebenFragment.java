/*
 * Builds a tab with a search bar and a vertical tab list. The search bar opens
 * SearchSingleActivity. The tabs come from the post manager's root categories, and each one is
 * backed by a CategoryKebenFragment that gets that category's children. Categories load once in
 * onInit and again whenever the updatejieduan event fires. Each successful load replaces the
 * titles and fragments, rebinds the tab layout and selects the first tab. The nav bar is hidden on
 * init and each time the tab becomes visible.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.activity.SearchSingleActivity;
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

public class TabHomeKebenFragment extends BaseFragment {
    @MQBindElement(R.id.tablayout_main)
    MQElement tlMain;
    @MQBindElement(R.id.layout_search)
    MQElement layout_search;

    /**
     * Set in onInit before the first category load or any event-triggered reload.
     */
    IPostManager postManager;

    void hideNav(){
        getBaseActivity().hideNavBar();
    }

    @Override
    public void onInit(MQElement element) {
        hideNav();
        postManager = ManagerFactory.instance($).createPostManager();

        StatService.onEvent($.getContext(), TongjiConfig.EVENT_5, TongjiConfig.EVENT_5_LABEL);
        // Pushes the search bar below the status bar plus $.px(12.0F). For example, a 24 px status
        // bar and a px value of 36 give a 60 px top margin.
        layout_search.marginTop($.statusHeight()+$.px(12.0F));
        // Each time updatejieduan is posted, the categories are fetched again and the tabs are
        // rebuilt.
        $.setEvent("updatejieduan", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                loadRootCategories();
            }
        });
        loadRootCategories();
        layout_search.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SearchSingleActivity.open($,"", TypeConfig.SearchKewen);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tabhome_keben;
    }

    /**
     * Both lists are replaced, not cleared, on each successful load. The tab adapter's getTitle
     * and getCount read these fields when they are called, so they see the newest lists.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private void loadRootCategories(){
        postManager.getAllCategory(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // A result that arrives after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                if(result.isSuccess()){
                    mTitles = new ArrayList<String>();
                    mFragments = new ArrayList<Fragment>();

                    List<CategoryModel> categoryModels = result.getResult();
                    // Tab order follows the returned list, so title i and fragment i always come
                    // from the same category.
                    for (CategoryModel categoryModel : categoryModels) {
                        CategoryKebenFragment fragment = new CategoryKebenFragment();
                        // Each tab fragment gets the category's child list.
                        fragment.setSubCategoryList(categoryModel.getChildren());
                        mFragments.add(fragment);
                        mTitles.add(categoryModel.getName());

                    }
                    VerticalTabLayout vtlayout = (VerticalTabLayout) tlMain.toView();

                    // The fragments are shown in fragment_container through the child fragment
                    // manager. Each tab uses the selected and normal title colors from resources
                    // and has no icon or badge.
                    vtlayout.setupWithFragment(getChildFragmentManager(), R.id.fragment_container, mFragments, new TabAdapter() {
                        @Override
                        public int getBackground(int position) {
                            return R.drawable.selector_category_indicator;
                        }

                        @Override
                        public ITabView.TabIcon getIcon(int position) {
                            return null;
                        }

                        @Override
                        public ITabView.TabTitle getTitle(int position) {
                            return new ITabView.TabTitle.Builder()
                                    .setContent(mTitles.get(position))
                                    .setTextColor(getResources().getColor(R.color.colorCategoryTitleSel), getResources().getColor(R.color.colorCategoryTitleNor))
                                    .build();
                        }

                        @Override
                        public int getCount() {
                            return mFragments.size();
                        }

                        @Override
                        public ITabView.TabBadge getBadge(int position) {
                            return null;
                        }
                    });
                    // The first tab is selected after every rebuild.
                    vtlayout.setTabSelected(0);
                }
                else {
                    // On failure the existing tabs are left as they are and the server message is
                    // shown as a toast.
                    $.toast(result.getMessage());
                }
                // The loading indicator is closed after both success and failure, but not when the
                // early return for a detached fragment was taken.
                getBaseActivity().closeLoading();
            }
        });
    }

    /**
     * Hides the nav bar again each time this tab comes back into view.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        hideNav();
    }
}
