/*
 * Feedback form for a post: the user picks a category (codes 0–4) and types text. The nav bar's
 * submit button sends the post id, category code and text through the post manager. The post id
 * and starting category come from the intent that the open methods build, and tv_type and mType
 * are kept in step both at start-up and in the picker.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.ActionSheetDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class BuchongActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_action_type)
    ProElement rl_action_type;

    @MQBindElement(R.id.tv_type)
    ProElement tv_type;

    @MQBindElement(R.id.et_content)
    ProElement et_content;

    /**
     * mType is the category code 0–4 sent on submit; pid is the post being commented on, and it is
     * 0 when the extra is absent.
     */
    int mType = 0;
    int pid = 0;

    @Override
    protected int onLayout() {
        return R.layout.activity_buchong;
    }

    ActionSheetDialog mActionSheetDialog;

    @Override
    protected void onInit() {
        showNavBar("意见填写", true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                openLoading();
                // Reads pid, mType and the text at tap time, so they can be set after this
                // listener is registered. The loading overlay closes on either result; the screen
                // closes only on success, and otherwise the server message is shown as a toast.
                ManagerFactory.instance($).createPostManager().shareKnowledge(pid, mType, et_content.text(), new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        closeLoading();
                        if (result.isSuccess()) {
                            $.toast("提交成功");
                            finish();
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
        // Without a type extra the category defaults to 0, the correction label; a value outside
        // 0–4 leaves the layout's own label in place but is still submitted.
        mType = getIntent().getIntExtra("type", 0);
        pid = getIntent().getIntExtra("post_id", 0);
        if (mType == 0)
            tv_type.text("纠错");
        if (mType == 1)
            tv_type.text("正文");
        if (mType == 2)
            tv_type.text("注释");
        if (mType == 3)
            tv_type.text("译文");
        if (mType == 4)
            tv_type.text("鉴赏");
        rl_action_type.click(mqElement -> {
            // A new action sheet is built on every tap; each entry sets the code and the label
            // together and dismisses the sheet, and cancel only dismisses it.
            mActionSheetDialog = ActionSheetDialog.createBuilder($).addSheet("纠错", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = 0;
                    tv_type.text("纠错");
                    mActionSheetDialog.dismiss();
                }
            }).addSheet("正文", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = 1;
                    tv_type.text("正文");
                    mActionSheetDialog.dismiss();
                }
            }).addSheet("注释", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = 2;
                    tv_type.text("注释");
                    mActionSheetDialog.dismiss();
                }
            }).addSheet("译文", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = 3;
                    tv_type.text("译文");
                    mActionSheetDialog.dismiss();
                }
            }).addSheet("鉴赏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = 4;
                    tv_type.text("鉴赏");
                    mActionSheetDialog.dismiss();
                }
            }).addCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionSheetDialog.dismiss();
                }
            }).create();
            mActionSheetDialog.show();
        });
    }

    /**
     * Opens the form without a type extra, so it starts with code 0.
     */
    public static void open(MQManager $, int post_id) {
        Intent intent = new Intent($.getContext(), BuchongActivity.class);
        intent.putExtra("post_id", post_id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * Opens the form with the given category code preselected.
     */
    public static void open(MQManager $, int post_id, int type) {
        Intent intent = new Intent($.getContext(), BuchongActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("post_id", post_id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

}
