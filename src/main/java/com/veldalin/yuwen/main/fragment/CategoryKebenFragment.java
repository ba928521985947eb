/*
 * Shows a subcategory list supplied by the caller, using the same layout and adapter as
 * CategoryCardFragment, and sends no network request of its own. The list may be given before or
 * after the view is built, because onInit hands whatever list is held to the adapter.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.CategoryCardAdapter;
import com.veldalin.yuwen.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CategoryKebenFragment extends BaseFragment {

    /**
     * Starts empty so that onInit has a data source even when no list was supplied.
     */
    private List<CategoryModel> subCategoryList=new ArrayList<>();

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
        categoryCardAdapter.setDataSource(subCategoryList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.$.getContext());
        rvCateList.toRecycleView().setLayoutManager(linearLayoutManager);
        rvCateList.toRecycleView().setAdapter(categoryCardAdapter);

        rvCateList.toRecycleView().setNestedScrollingEnabled(false);

    }


    /**
     * Before onInit the list is kept for it; after onInit it is shown at once.
     */
    public void setSubCategoryList(List<CategoryModel> subCategoryList) {
        this.subCategoryList=subCategoryList;
        if (categoryCardAdapter != null) categoryCardAdapter.setDataSource(subCategoryList);
    }


}
