/*
 * Runs a third-party login through the ShareSDK on a background thread and hands the result to a
 * ThirdAuthListener. Platform callbacks become messages to MobAuthHandler, which builds an
 * SNAuthResult through toAuthResult, calls the stored listener once, and clears it. The listener
 * and the auth type are static, so all instances share them and only one login is tracked at a
 * time.
 */
package com.veldalin.yuwen.manager.main.impls;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.main.interfaces.IThirdAuthManager;
import com.veldalin.yuwen.sdk.mob.models.SNAuthResult;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.utils.ThreadUtils;

public class MobThirdAuthManager extends BaseManager implements IThirdAuthManager {

    public MobThirdAuthManager(MQManager $) {
        super($);
    }

    /**
     * These codes serve both as Message.what and as the result code passed to onAuthResult.
     */
    static final int HANDLE_ACTION_CANCEL   = 0;
    static final int HANDLE_ACTION_COMPLETE = 1;
    static final int HANDLE_ACTION_ERROR    = -1;

    /**
     * Cleared after its single callback, so any later message finds it null and is dropped.
     */
    static ThirdAuthListener _onAuth;
    public static String currentAuthType = "SinaWeibo";

    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that builds this
     * manager, so that thread must have one, and handleMessage runs there.
     */
    MobAuthHandler resultHandler = new MobAuthHandler();

    static class MobAuthHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 and any unknown what fall to default and are reported as errors.
            switch (msg.what) {
                case HANDLE_ACTION_CANCEL:
                    if (_onAuth != null) {
                        _onAuth.onAuthResult(HANDLE_ACTION_CANCEL, null);
                        _onAuth = null;
                    }
                    break;
                case HANDLE_ACTION_COMPLETE:
                    if (_onAuth != null) {
                        // A platform that is null or lacks valid auth yields null, which is
                        // reported as HANDLE_ACTION_ERROR.
                        SNAuthResult authResult = toAuthResult((Platform)msg.obj);
                        if (authResult != null) {
                            _onAuth.onAuthResult(HANDLE_ACTION_COMPLETE, authResult);
                            _onAuth = null;
                        } else {
                            _onAuth.onAuthResult(HANDLE_ACTION_ERROR, authResult);
                            _onAuth = null;
                        }
                    }
                    break;
                default:
                    if (_onAuth != null) {
                        _onAuth.onAuthResult(HANDLE_ACTION_ERROR, null);
                        _onAuth = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void auth(final String authType, ThirdAuthListener listener) {
        // Stored before the thread starts; a second call before the first result replaces it, and
        // the first listener is never called.
        _onAuth = listener;
        MQUtility.instance().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                MobThirdAuthManager.currentAuthType = authType;
                Platform plat = ShareSDK.getPlatform(authType);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        Message msg = new Message();
                        msg.what = HANDLE_ACTION_COMPLETE;
                        msg.obj = platform;
                        resultHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        resultHandler.sendEmptyMessage(HANDLE_ACTION_ERROR);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        resultHandler.sendEmptyMessage(HANDLE_ACTION_CANCEL);
                    }
                });

                plat.authorize();

                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

    /**
     * Returns null unless the platform is non-null and isAuthValid; otherwise it copies id, token,
     * icon and name from the db and adds currentAuthType.
     */
    static SNAuthResult toAuthResult(Platform platform) {
        if (platform != null && platform.isAuthValid()) {
            PlatformDb db = platform.getDb();
            SNAuthResult authResult = new SNAuthResult();
            authResult.setUid(db.getUserId());
            authResult.setToken(db.getToken());

            // For example, a SinaWeibo login gets a unionid equal to its uid, while Wechat reads
            // the separate "unionid" entry.
            if (platform.getName().equals(Wechat.NAME)) {
                authResult.setUnionid(db.get("unionid"));
            } else {
                authResult.setUnionid(db.getUserId());
            }

            authResult.setIcon(db.getUserIcon());
            authResult.setName(db.getUserName());

            authResult.setAuthType(currentAuthType);
            return authResult;
        }

        return null;
    }
}
