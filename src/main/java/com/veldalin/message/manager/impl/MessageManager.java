/*
 * Calls the message-center endpoints to page through messages, mark one read, delete one and count
 * the unread ones. Each method fills the positional slots of an APIConfig template and sends it
 * through the inherited authGet. Its callback then parses the reply as a ResponseApiModel. Only
 * when both the request result and the parsed model report success does it pass success, with a
 * list, a count or nothing, to the caller's listener through the inherited callback helpers;
 * otherwise the listener gets an error.
 */
package com.veldalin.message.manager.impl;

import com.veldalin.message.config.APIConfig;
import com.veldalin.message.manager.interfaces.IMessageManager;
import com.veldalin.message.model.MessageCenterModel;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.main.MQManager;

public class MessageManager extends BaseManager implements IMessageManager {
    public MessageManager(MQManager mq) {
        super(mq);
    }

    @Override
    public void get(int page, int pageSize,AsyncManagerListener listener) {
        // page goes into the {0} slot and pageSize into {1}, in argument order, so page 2 with
        // pageSize 20 gives page=2&pageSize=20 in the query.
        String url = $.util().str().format(APIConfig.API_GET_MESSAGE, page, pageSize);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                ResponseApiModel response = result.getResult(ResponseApiModel.class);
                // The && short-circuits, so response.isSuccess() is only called when the request
                // itself succeeded; both checks must pass to report success.
                if (result.isSuccess() && response.isSuccess()) {
                    // The reply's data list is read as MessageCenterModel items and handed to the
                    // caller as the result.
                    MessageManager.this.callBackSuccessResult(listener, response.getDataList(MessageCenterModel.class));
                } else {
                    MessageManager.this.callBackError(listener);
                }
            }
        });
    }

    @Override
    public void setRead(int id, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_SET_READ, id);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                ResponseApiModel response = result.getResult(ResponseApiModel.class);
                if (result.isSuccess() && response.isSuccess()) {
                    // Success here carries no payload; the listener only learns the outcome.
                    MessageManager.this.callBackSuccess(listener);
                } else {
                    MessageManager.this.callBackError(listener);
                }
            }
        });
    }

    @Override
    public void delete(int id, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_DELETE_MESSAGE, id);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                ResponseApiModel response = result.getResult(ResponseApiModel.class);
                if (result.isSuccess() && response.isSuccess()) {
                    MessageManager.this.callBackSuccess(listener);
                } else {
                    MessageManager.this.callBackError(listener);
                }
            }
        });
    }

    @Override
    public void notReadCount(AsyncManagerListener listener) {
        // This template has no positional slots, so it is passed without formatting.
        authGet(APIConfig.API_NOT_READ_MESSAGE_COUNT, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                ResponseApiModel response = result.getResult(ResponseApiModel.class);
                if (result.isSuccess() && response.isSuccess()) {
                    // The reply's single value is read as an Integer and passed as the result.
                    MessageManager.this.callBackSuccessResult(listener, response.getValue(Integer.class));
                } else {
                    MessageManager.this.callBackError(listener);
                }
            }
        });
    }
}
