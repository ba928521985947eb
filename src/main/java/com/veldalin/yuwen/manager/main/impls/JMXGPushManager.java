/*
 * Binds and unbinds this device to an account alias with the XGPushManager SDK. alias first
 * deletes all bound accounts and then, whatever the outcome, calls aliasReal. aliasReal registers
 * for push when no device token exists yet, then binds the alias. A failed bind reports failure to
 * the caller at once and also starts one delayed retry on a background thread whose outcome is
 * only logged. Every listener call passes null as its set.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.manager.BaseManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.Set;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class JMXGPushManager extends BaseManager {

    /**
     * Creates a new manager on every call; nothing is cached.
     */
    public static JMXGPushManager instance(MQManager $) {
        return new JMXGPushManager($);
    }

    public JMXGPushManager(MQManager $) {
        super($);
    }

    /**
     * Turns on SDK debug output and third-party push channels for the current context.
     */
    public void init() {
        // 开启logcat输出，方便debug，发布时请关闭
        XGPushConfig.enableDebug($.getContext(), true);


        //开启第三方API对接

        XGPushConfig.enableOtherPush($.getContext(), true);

    }

    /**
     * Both unbind callbacks go on to aliasReal, so a failed unbind does not stop the new alias
     * from being bound.
     */
    public void alias(final String alias, final OnAliasListener onAliasListener) {
        //先解绑定再绑定
        XGPushManager.delAllAccount($.getContext(), new XGIOperateCallback() {

            @Override
            public void onSuccess(Object o, int i) {
                aliasReal(alias, onAliasListener);

            }

            @Override
            public void onFail(Object o, int i, String s) {
                aliasReal(alias, onAliasListener);
            }
        });


    }

    /**
     * Unbinds only the given alias and reports the result. Unlike a failed bind, a failure here is
     * not retried.
     */
    public void removeAlias(String alias, final OnAliasListener onAliasListener) {
        XGPushManager.delAccount($.getContext(), alias, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                if (onAliasListener != null) {

                    onAliasListener.onSuccess(null);
                }

            }

            @Override
            public void onFail(Object o, int i, String s) {
                if (onAliasListener != null) {

                    onAliasListener.onFail(null);
                }
            }
        });
    }

    /**
     * Retries a bind on a worker thread: it waits 2000 ms, then binds with the given callback. An
     * interruption or SDK exception is printed and the bind is skipped, and onFinish does nothing.
     */
    void threadAlias(final String alias, final XGIOperateCallback callback) {

        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                try {
                    Thread.sleep(2000);
                    XGPushManager.bindAccount($.getContext(), alias, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onFinish(Object $result) {

            }
        });
    }

    void aliasReal(final String alias, final OnAliasListener onAliasListener) {

        // The device token decides the path below. A blank token or the string "0" leads to
        // registerPush before binding, and any other value binds at once.
        String token = XGPushConfig.getToken($.getContext());


        //如果为空从新重新注册一次
        final XGIOperateCallback retryCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                $.util().log().debug(JMXGPushManager.class, "aliasReal onSuccess = " + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                $.util().log().debug(JMXGPushManager.class, "aliasReal onFail = " + msg);
            }
        };

        $.util().log().debug(JMXGPushManager.class, "xg deviceToken = " + token);

        if ($.util().str().isBlank(token) || token.equals("0")) {
            XGPushManager.registerPush($.getContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    $.util().log().debug(JMXGPushManager.class, "registerPush onSuccess = " + String.valueOf(data));


                    XGPushManager.bindAccount($.getContext(), alias, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object o, int i) {
                            if (onAliasListener != null) {
                                onAliasListener.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFail(Object o, int i, String s) {

                            // The retry runs in the background while the listener is told about
                            // the failure immediately. A later successful retry is never reported
                            // to it.
                            threadAlias(alias, retryCallback);

                            if (onAliasListener != null) {
                                onAliasListener.onFail(null);
                            }
                        }
                    });


                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                    // A failed registration is reported as failure and not retried, unlike a
                    // failed bind.
                    $.util().log().debug(JMXGPushManager.class, "registerPush onFail = " + String.valueOf(data) + "==" + errCode + "==" + msg);

                    if (onAliasListener != null) {
                        onAliasListener.onFail(null);
                    }

                }
            });
        } else {
            //绑定account
            XGPushManager.bindAccount($.getContext(), alias, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    $.util().log().debug(JMXGPushManager.class, " bindAccount = onSuccess" + String.valueOf(data) + " alias = " + alias);
                    if (onAliasListener != null) {
                        onAliasListener.onSuccess(null);
                    }
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                    $.util().log().debug(JMXGPushManager.class, " bindAccount = onFail" + String.valueOf(data));

                    // Same retry as after registration: one delayed bind attempt whose result only
                    // reaches the log.
                    threadAlias(alias, retryCallback);
                    if (onAliasListener != null) {
                        onAliasListener.onFail(null);
                    }

                }
            });
        }
    }


    /**
     * Callback for alias and removeAlias. Every call in this class passes null for the set.
     */
    public interface OnAliasListener {


        void onSuccess(Set<String> $set);


        void onFail(Set<String> $set);
    }
}
