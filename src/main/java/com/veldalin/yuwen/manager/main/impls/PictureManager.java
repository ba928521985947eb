package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IPictureManager;
import com.veldalin.yuwen.model.response.PictureCategoryModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class PictureManager extends BaseManager implements IPictureManager {
    public PictureManager(MQManager $) {
        super($);
    }

    /**
     * Fetches the picture categories. Success passes a List<PictureCategoryModel> to the listener;
     * an API error calls callBackError with its message, a transport failure with no message.
     */
    @Override
    public void get(final AsyncManagerListener listener) {
        String url = APIConfig.API_GET_PICTURES;
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult httpResult) {
                // The parsed list is handed to the listener as is; an API error gives its message.
                ResponseApiModel response = ResponseApiModel.create($, httpResult.getResult());
                if (response.isSuccess()) {
                    List<PictureCategoryModel> pictures = response.getDataList(PictureCategoryModel.class);
                    callBackSuccessResult(listener,pictures);
                } else {
                    callBackError(listener, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult httpResult) {
                callBackError(listener);
            }
        });
    }
}
