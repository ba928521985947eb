/*
 * Submits one feedback text as a plain, unauthenticated POST. The listener hears one of three
 * outcomes: a local rejection of blank text, a thank-you message on success, or the server's own
 * message on refusal.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ILeaveMessageManager;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class LeaveMessageManager extends BaseManager implements ILeaveMessageManager {
    public LeaveMessageManager(MQManager manager) {
        super(manager);
    }

    @Override
    public void create(String content, AsyncManagerListener listener) {
        // Blank content is rejected before any request is made, with a message asking the user to
        // enter feedback.
        if ($.util().str().isBlank(content)) {
            callBackError(listener, "请输入意见内容");
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("content", content);
        $.post(APIConfig.API_POST_CREATE_LEAVE_MESSAGE, body, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel model = ResponseApiModel.create(LeaveMessageManager.this.$, result.getResult());
                if (model.isSuccess()) {
                    // The success text says the submission went through and thanks the user for
                    // the feedback.
                    LeaveMessageManager.this.callBackSuccess(listener, "提交成功，谢谢您的宝贵意见。");
                } else {
                    LeaveMessageManager.this.callBackError(listener, model.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A transport failure passes no message, unlike the server refusal handled above.
                LeaveMessageManager.this.callBackError(listener);
            }
        });
    }
}
