/*
 * Collects a title, content and category and sends them as a new community post. onInit sets up
 * the nav bar, loads categories in the background and makes the category row open an action sheet
 * of whatever has loaded. The pick is stored in category and shown in tv_category. submit
 * validates the inputs, then posts behind a loading overlay.
 */
package com.veldalin.community.main.activity;

import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.dialog.ActionSheetDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Composer for a community post: title, content and one category from the community categories.
 * "发布" sends it without a cover image.
 */
public class CreatePostActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_title)
    ProElement et_title;
    @MQBindElement(R.id.et_content)
    ProElement et_content;
    @MQBindElement(R.id.ll_category)
    ProElement ll_category;
    @MQBindElement(R.id.tv_category)
    ProElement tv_category;

    /**
     * Starts empty, not null, so tapping the category row before the load succeeds shows the
     * empty-list toast instead of throwing.
     */
    List<CategoryModel> categorys = new ArrayList<>();
    CategoryModel category;
    /**
     * Kept as a field so the sheet's listeners can dismiss it. It is assigned before show(), so it
     * is set by the time they run.
     */
    ActionSheetDialog mActionSheetDialog;

    @Override
    protected int onLayout() {
        return R.layout.activity_create_post;
    }

    @Override
    protected void onInit() {
        showNavBar("发布动态", true);
        getNavBar().setRightText("发布");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                submit();
            }
        });

        ManagerFactory.instance($).createCommnuityManager().categorys(false, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Only a successful, non-null result replaces the list. The loop below reads its
                // items as CategoryModel, so the result must hold that type.
                if (result.isSuccess() && result.getResult(List.class) != null) {
                    categorys = result.getResult(List.class);
                }
            }
        });

        ll_category.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (categorys.isEmpty()) {
                    $.toast("暂无可选分类");
                    return;
                }
                // Rebuilt on every tap from the current list, so categories that load later appear
                // on the next tap.
                ActionSheetDialog.DialogBuilder builder = ActionSheetDialog.createBuilder($);
                for (final CategoryModel item : categorys) {
                    builder.addSheet(item.getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            category = item;
                            tv_category.text(item.getName());
                            mActionSheetDialog.dismiss();
                        }
                    });
                }
                mActionSheetDialog = builder.addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionSheetDialog.dismiss();
                    }
                }).create();
                mActionSheetDialog.show();
            }
        });
    }

    void submit() {
        // Checks run title, then content, then category; the first failure shows its prompt and
        // stops, so at most one toast appears.
        if ($.util().str().isBlank(et_title.text())) {
            $.toast("请输入标题");
            return;
        }
        if ($.util().str().isBlank(et_content.text())) {
            $.toast("请输入内容");
            return;
        }
        if (category == null) {
            $.toast("请选择分类");
            return;
        }
        openLoading();
        // The image argument is an empty string, and the category id goes in as a one-element
        // list; for example, id 32385 is sent as [32385].
        ManagerFactory.instance($).createCommnuityManager().createPost(et_title.text(), et_content.text(), "",
                Collections.singletonList(category.getId()), new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        // On both success and failure the overlay closes and the server message
                        // shows. Only success finishes the activity, so a failed post keeps the
                        // typed text.
                        closeLoading();
                        $.toast(result.getMessage());
                        if (result.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    public static void open(MQManager $) {
        // A failed auth check returns without starting the activity.
        if (!ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
            return;
        }
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CreatePostActivity.class);
    }
}
