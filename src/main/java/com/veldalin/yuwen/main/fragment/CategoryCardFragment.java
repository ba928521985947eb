/*
 * Shows the child categories of one parent category in a vertical list with nested scrolling
 * turned off. Data arrives through update, which runs from onInit, from setParentId, and on the
 * updatefontcategory event once setEvent has been called. update only fetches when a positive
 * parent id is set and the list view is bound, so whichever of onInit and setParentId comes last
 * does the load. For the parent named 课本, the result is reordered so that the category matching
 * the stored school stage comes first.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.JieDuanConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.CategoryCardAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQUtility;
import m.query.manager.MQEventManager;

public class CategoryCardFragment extends BaseFragment {

    /**
     * Parent category to list; update sends no request while this is 0 or negative.
     */
    private int mParentId;
    /**
     * Parent name; only the value 课本 turns on the stage-based reordering.
     */
    private String mParentName;
    CategoryCardAdapter categoryCardAdapter;

    @MQBindElement(R.id.second_cate_list)
    ProElement rvCateList;

    @Override
    public int onLayout() {
        return R.layout.fragment_category_card;
    }

    @Override
    public void onInit(MQElement $) {

        categoryCardAdapter = new CategoryCardAdapter(this.$);
        categoryCardAdapter.setDataSource(new ArrayList<CategoryModel>());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.$.getContext());
        rvCateList.toRecycleView().setLayoutManager(linearLayoutManager);
        rvCateList.toRecycleView().setAdapter(categoryCardAdapter);

        rvCateList.toRecycleView().setNestedScrollingEnabled(false);

        // Loads now if setParentId ran before the view was bound, because that earlier call
        // skipped the request.
        update();

    }

    /**
     * Registers a listener so that the updatefontcategory event reloads the list. The owner must
     * call this for that reload to happen.
     */
    public void setEvent() {
        this.$.setEvent("updatefontcategory", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                update();
            }
        });

    }


    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    /**
     * If this is called before onInit, update skips the request because rvCateList is still null,
     * and onInit loads later.
     */
    public void setParentId(int parentId, String parentName) {
        this.mParentId = parentId;

        this.mParentName=parentName;
        update();
    }

    void update() {
        if (this.mParentId > 0 && rvCateList != null) {
            // Requests the children of mParentId with the flag false. The callback replaces the
            // adapter's whole data set with the result.
            ManagerFactory.instance(this.$).createPostManager()
                    .getCategoriesByParentId(this.mParentId, false, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {

                        List<CategoryModel> list = result.getResult();


                        List<CategoryModel> newList = new ArrayList<>();

                        CategoryModel stageCategory  = null;


                        // Any other parent name keeps the server's order unchanged.
                        if(mParentName.equals("课本")){

                            int jieduan=ManagerFactory.instance($).createAppPropManager().getJieduan();
                            // Only values 1, 2 and 3 pick a stage; any other value below 4 leaves
                            // stageCategory null, and the list is copied in the same order.
                            if(jieduan<4){
                                // move the category matching the current school stage to the front
                                switch (jieduan){
                                    case JieDuanConfig.XIAOXUE:
                                        // Example: with jieduan equal to XIAOXUE and a list [初中…,
                                        // 小学…, 高中…], the first name containing 小学 goes into
                                        // newList. It is then removed from list and the rest are
                                        // appended, giving [小学…, 初中…, 高中…].
                                        for (CategoryModel item : list) {

                                            if (item.getName().contains("小学")) {
                                                stageCategory = item;
                                                newList.add(item);
                                                break;
                                            }
                                        }
                                        break;

                                    case JieDuanConfig.CHUZHONG:
                                        for (CategoryModel item : list) {
                                            if (item.getName().contains("初中")) {
                                                stageCategory = item;
                                                newList.add(item);
                                                break;

                                            }
                                        }

                                        break;

                                    case JieDuanConfig.GAOZHONG:
                                        for (CategoryModel item : list) {
                                            if (item.getName().contains("高中")) {
                                                stageCategory = item;
                                                newList.add(item);
                                                break;
                                            }
                                        }
                                        break;
                                }
                                // Removing the matched item before addAll keeps it from appearing
                                // twice. If nothing matched, newList is just a copy of list.
                                if (stageCategory != null) {
                                    list.remove(stageCategory);
                                }
                                newList.addAll(list);
                                list=newList;
                            }
                        }


                        // The list is handed to the adapter as is, and the whole list is redrawn.
                        categoryCardAdapter.setDataSource(list);
                        categoryCardAdapter.notifyDataSetChanged();

                    } else {
                        // On failure the adapter keeps its previous data, and only the server
                        // message is shown.
                        $.toast(result.getMessage());
                    }

                }
            });
            // This runs right after the request is sent, before its result arrives.
            MQUtility.instance().log().info(CategoryCardFragment.class, "onCreate==" + this.mParentId);
        }
    }

}
