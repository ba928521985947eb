/*
 * Feedback form screen where the nav bar's right-hand text button sends the current text of
 * et_main through the leave-message manager. On success the screen closes, and in both outcomes
 * the manager's result message is toasted. open starts this screen through the current
 * BaseMainActivity's startActivityAnimate.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class LeaveMessageActivity extends BaseMainActivity{

    @MQBindElement(R.id.et_main)
    ProElement et_main;
    @Override
    protected int onLayout() {
        return R.layout.activity_leave_message;
    }

    @Override
    protected void onInit() {
        showNavBar("投诉意见反馈",true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ManagerFactory.instance($).createLeaveMessageManager()
                        .create(et_main.text(), new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                if (result.isSuccess()){
                                    finish();
                                }
                                // Runs after finish, so the success message is still shown as the
                                // screen closes.
                                $.toast(result.getMessage());
                            }
                        });
            }
        });
    }

    public static void open(MQManager $){
        $.getActivity(BaseMainActivity.class).startActivityAnimate(LeaveMessageActivity.class);
    }
}
