/*
 * Sends learning records and pages through them with BaseManager's authPost and authGet. Each
 * reply is unwrapped from ResponseApiModel and the outcome is reported to the caller's
 * AsyncManagerListener.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ILearnManager;
import com.veldalin.yuwen.model.request.LearnModel;
import com.veldalin.yuwen.model.response.LearnInfoModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.main.MQManager;

public class LearnManager extends BaseManager implements ILearnManager {
    public LearnManager(MQManager manager) {
        super(manager);
    }

    /**
     * The request body comes from model.toBody(). Success reports only completion, with no data
     * attached.
     */
    @Override
    public void create(LearnModel model, AsyncManagerListener listener) {
        String url = APIConfig.API_POST_LEARN_CREATE;
        authPost(url, model.toBody(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    // This local model shadows the LearnModel parameter, so from here on the name
                    // refers to the server response.
                    ResponseApiModel model = result.getResult(ResponseApiModel.class);
                    if (model.isSuccess()) {
                        LearnManager.this.callBackSuccess(listener);
                    } else {
                        LearnManager.this.callBackError(listener);
                    }
                } else {
                    // A transport failure and a server refusal both end in an error with no
                    // message, so the caller cannot tell them apart.
                    LearnManager.this.callBackError(listener);
                }
            }
        });
    }

    @Override
    public void get(int pageIndex, int pageSize, AsyncManagerListener listener) {
        // API_GET_LEARN takes pageIndex and then pageSize. On success the listener gets one LearnInfoModel.
        authGet($.util().str().format(APIConfig.API_GET_LEARN, pageIndex, pageSize), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel model = result.getResult(ResponseApiModel.class);
                    if (model.isSuccess()) {
                        LearnManager.this.callBackSuccessResult(listener, model.getData(LearnInfoModel.class));
                    } else {
                        LearnManager.this.callBackError(listener);
                    }
                } else {
                    LearnManager.this.callBackError(listener);
                }
            }
        });
    }
}
