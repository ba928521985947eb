/*
 * Loads card lists from the server and reads the stored card style. get builds the request URL
 * from the caller's type and the jieduan value kept in the app property manager. It then reports
 * either the parsed CardModel list or an error to the listener. getCardStyle falls back to a fixed
 * default.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICardManager;
import com.veldalin.yuwen.model.response.CardModel;
import com.veldalin.yuwen.model.response.CardStyleModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class CardManager extends BaseManager implements ICardManager {


    public CardManager(MQManager $) {
        super($);
    }

    @Override
    public void get(int type, final AsyncManagerListener listener) {
        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();

        int jieduan = appPropManager.getJieduan();

        // Both values fill the placeholders of API_GET_CARDS in order: type first, then jieduan.
        String url = $.util().str().format(APIConfig.API_GET_CARDS, type, jieduan);

        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult $result) {

                ResponseApiModel responseApiModel = ResponseApiModel.create($, $result.getResult());

                if (responseApiModel.isSuccess()) {
                    // getDataList may throw while mapping the data to CardModel. In that case the
                    // exception is printed and the listener gets an error without a message
                    // instead.
                    try {
                        callBackSuccessResult(listener, responseApiModel.getDataList(CardModel.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackError(listener);
                    }
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }

            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult $result) {
                // Transport failures report an error with no message, unlike the API-level failure
                // above, which passes the server message.
                callBackError(listener);
            }
        });

    }

    @Override
    public int getCardStyle() {
        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();
        CardStyleModel cardStyleModel = appPropManager.getCardStyle();

        // Style 1 is used when no style has been stored yet.
        if (cardStyleModel == null) return 1;

        return cardStyleModel.getId();
    }

}
