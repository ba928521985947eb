/*
 * Shows an undimmed dialog that loads picture categories asynchronously, builds one tab per
 * category in llCategory and shows the first category's pictures in a three-column grid. Tapping a
 * tab marks only that tab as selected and swaps the grid data through showPicture, which reuses
 * one adapter. Picking a picture stores its path through the app-prop manager's setCardPicture and
 * then notifies the optional listener. pictureCategoryModels is shared state: the load callback
 * sets it and initCategorys reads it.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.WindowManager;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.PictureAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.PictureCategoryModel;
import com.veldalin.yuwen.model.response.PictureModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class SelectPictureDialog extends BaseDialog {

    @MQBindElement(R.id.ll_category)
    ProElement llCategory;
    @MQBindElement(R.id.iv_back)
    ProElement ivBack;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    /**
     * Created once per successful load and reused for every category, and showPicture depends on
     * it being non-null.
     */
    PictureAdapter pictureAdapter;

    /**
     * Categories from the last load, kept in the order returned, and the first one is shown by
     * default.
     */
    List<PictureCategoryModel> pictureCategoryModels;

    /**
     * Optional, because the picture callback checks it for null before calling it.
     */
    OnSelectPictureListener onSelectPictureListener;

    public OnSelectPictureListener getOnSelectPictureListener() {
        return onSelectPictureListener;
    }

    public void setOnSelectPictureListener(OnSelectPictureListener onSelectPictureListener) {
        this.onSelectPictureListener = onSelectPictureListener;
    }


    public SelectPictureDialog(@NonNull Context context) {

        super(context, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ivBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                dismiss();
            }
        });
        ManagerFactory.instance($).createPictureManager().get(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {

                // Must be assigned before initCategorys, which iterates over it. A failed load or
                // an empty list shows no categories and no grid.
                pictureCategoryModels = result.getResult(List.class);
                if (!result.isSuccess() || pictureCategoryModels == null || pictureCategoryModels.isEmpty()) {
                    return;
                }
                initCategorys();
                pictureAdapter = new PictureAdapter($);
                pictureAdapter.setOnSelectPictureListener(new PictureAdapter.OnSelectPictureListener() {
                    @Override
                    public void onSelect(String path) {
                        // The path is stored before the listener runs, so the saved card picture
                        // is already updated when the listener is called.
                        ManagerFactory.instance($).createAppPropManager().setCardPicture(path);
                        if (onSelectPictureListener != null) {
                            onSelectPictureListener.onSelect(path);
                        }
                    }
                });
                // Starts on the first category, which matches the tab that initCategorys marks as
                // selected.
                pictureAdapter.setDataSource(pictureCategoryModels.get(0).getPictureList());
                // The 3 is the span count, so pictures fill rows of three columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);
                rvMain.toRecycleView().setLayoutManager(gridLayoutManager);
                rvMain.toRecycleView().setAdapter(pictureAdapter);
            }
        });
    }

    /**
     * 显示图片
     **/
    void showPicture(List<PictureModel> models) {
        // The same adapter gets the new list and is told to redraw all of its items, instead of a
        // new adapter being made for each tab.
        pictureAdapter.setDataSource(models);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化类别
     **/
    void initCategorys() {
        // Clears existing tabs so that a repeated call does not add duplicates.
        llCategory.removeAllChild();
        for (PictureCategoryModel item : pictureCategoryModels) {
            // With categories A, B and C this adds three tabs in that order, and tapping B resets
            // all three to unselected, then marks B as selected and shows B's pictures.
            MQElement itemElement = $.layoutInflateResId(R.layout.view_picture_category_item);
            itemElement.find(R.id.tv_category).text(item.getName());
            llCategory.add(itemElement);
            // The listener captures item, so each tab shows the pictures of its own category.
            itemElement.find(R.id.tv_category).click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    for (int i = 0; i < llCategory.childCount(); i++) {
                        llCategory.childAt(i).find(R.id.tv_category).background(R.drawable.shape_unselected_picture);
                    }
                    element.background(R.drawable.shape_selected_picture);
                    showPicture(item.getPictureList());
                }
            });
        }
        // Needs at least one child, which the empty-list check in the load callback guarantees.
        llCategory.childAt(0).find(R.id.tv_category).background(R.drawable.shape_selected_picture);
    }


    public interface OnSelectPictureListener {
        void onSelect(String path);
    }
}
