/*
 * Runs in two stages: pay asks the server through authGet for the signed order string, then hands
 * PayTask.payV2 to the thread utility, whose onFinish receives the raw result map. That map's
 * resultStatus is mapped to a PayConfig code and passed to finish. The listener is read only when
 * a result arrives, so it has to be set before pay is called; with none set, each outcome is
 * dropped.
 */
package com.veldalin.yuwen.sdk.alipay;

import com.alipay.sdk.app.PayTask;
import com.veldalin.clock.config.APIConfig;
import com.veldalin.yuwen.core.config.PayConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.Map;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Joins a clock challenge: the server builds and signs the order for the clock id, the Alipay SDK
 * pays it, and the listener gets a PayConfig status on the main thread. The client never decides
 * on its own that a payment went through; the server's record of the purchase does.
 */
public class AlipayManager extends BaseManager {

    public interface AlipayListener {
        void onFinish(int status, AliPayResult result);
    }

    AlipayListener alipayListener;

    public AlipayManager(MQManager $) {
        super($);
    }

    public void setAlipayListener(AlipayListener alipayListener) {
        this.alipayListener = alipayListener;
    }

    public void pay(int clockId) {
        // The clock id is formatted into the join endpoint; the reply's data field carries the
        // order string.
        authGet($.util().str().format(APIConfig.API_CLOCK_JOIN, clockId), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // A failed request, a response that is not a success, or blank data all end as
                // PAY_RESULT_FAIL with an AliPayResult whose status is null, so payV2 never starts
                // without an order.
                ResponseApiModel response = result.isSuccess() ? result.getResult(ResponseApiModel.class) : null;
                if (response == null || !response.isSuccess() || $.util().str().isBlank(response.getData())) {
                    finish(PayConfig.PAY_RESULT_FAIL, new AliPayResult(null));
                    return;
                }
                // Final so the anonymous thread listener can capture it.
                final String orderInfo = response.getData();
                $.util().thread().run(new ThreadUtils.MQThreadListener() {
                    @Override
                    public Object run() {
                        // payV2 blocks until the Alipay flow ends, which is why it runs in run()
                        // rather than in the HTTP callback; it needs the scope's Activity.
                        return new PayTask($.getActivity()).payV2(orderInfo, true);
                    }

                    @Override
                    public void onFinish(Object rawResult) {
                        // A null map leaves the status null, which falls through to
                        // PAY_RESULT_FAIL below.
                        AliPayResult payResult = new AliPayResult((Map<String, String>) rawResult);
                        // Comparing on the literal keeps a null status from throwing; "9000" is
                        // success, "6001" cancel, anything else, null included, is failure.
                        if ("9000".equals(payResult.getResultStatus())) {
                            finish(PayConfig.PAY_RESULT_SUCCESS, payResult);
                        } else if ("6001".equals(payResult.getResultStatus())) {
                            finish(PayConfig.PAY_RESULT_CANCEL, payResult);
                        } else {
                            finish(PayConfig.PAY_RESULT_FAIL, payResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every outcome of pay passes through here.
     */
    void finish(int status, AliPayResult result) {
        if (alipayListener != null) alipayListener.onFinish(status, result);
    }
}
