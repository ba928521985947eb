/*
 * Wraps outcomes in AsyncManagerResult and hands them to an AsyncManagerListener, and runs
 * token-authenticated HTTP calls for subclasses. Each authenticated call first asks a newly
 * created user-auth manager for the current token and puts it in place of the {TOKEN} placeholder
 * in the api string. It then either returns that URL or sends a GET, POST or PUT through the
 * shared MQManager. Results of both the token lookup and the request come back asynchronously
 * through the same callBack path, which ignores a null listener.
 */
package com.veldalin.yuwen.manager;

import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.model.response.UserAuthModel;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class BaseManager {
    /**
     * Framework handle that subclasses use for HTTP, context and activity access; the same handle
     * is passed on to every manager created from here.
     */
    public MQManager $;

    /**
     * Returns a new BaseManager on each call; nothing is cached.
     */
    public static BaseManager instance(MQManager $this) {
        return new BaseManager($this);
    }

    public BaseManager(MQManager $this) {
        $ = $this;
        // Runs inside the superclass constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body.
        onInitManager();
    }

    protected void onInitManager(){}

    public void callBackSuccessResult(AsyncManagerListener listener, Object result) {
        callBack(listener, AsyncManagerResult.createSuccessResult(result));
    }

    public void callBackErrorResult(AsyncManagerListener listener, Object result) {
        callBack(listener, AsyncManagerResult.createErrorResult(result));
    }

    public void callBackSuccess(AsyncManagerListener listener){
        callBack(listener, AsyncManagerResult.createSuccess());
    }

    public void callBackSuccess(AsyncManagerListener listener, String message){
        callBack(listener, AsyncManagerResult.createSuccess(message));
    }

    public void callBackError(AsyncManagerListener listener, String message){
        callBack(listener, AsyncManagerResult.createError(message));
    }

    public void callBackError(AsyncManagerListener listener){
        callBack(listener, AsyncManagerResult.createError());
    }

    public void callBackWarning(AsyncManagerListener listener, String message){
        callBack(listener, AsyncManagerResult.createWarning(message));
    }

    public void callBackWarningResult(AsyncManagerListener listener, Object result) {
        callBack(listener, AsyncManagerResult.createWarningResult(result));
    }

    public void callBackWarning(AsyncManagerListener listener){
        callBack(listener, AsyncManagerResult.createWarning());
    }

    /**
     * Every callBack helper ends here; a null listener means the result is dropped, so callers may
     * pass null when they do not need the outcome.
     */
    public void callBack(AsyncManagerListener listener, AsyncManagerResult result){
        if(listener != null){
            listener.onResult(result);
        }
    }

    /**
     * Resolves the token-bearing URL without sending anything. For api "/x?t={TOKEN}" and token
     * "abc", the listener gets a success carrying "/x?t=abc"; an api without the placeholder comes
     * back unchanged. An auth failure forwards the auth manager's message as an error.
     */
    public void authUrl(final String api, final AsyncManagerListener listener) {
        ManagerFactory.instance($).createUserAuthManager().getUserAuth(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    String token = result.getResult(UserAuthModel.class).getToken();
                    String url = api.replace("{TOKEN}", token);
                    callBackSuccessResult(listener, url);
                } else {
                    callBackError(listener, result.getMessage());
                }
            }
        });
    }

    public void authRequest(final String api, final MQHttpRequestManager.MQHttpRequestMethod requestMethod,
                            final HashMap<String, String> headers, final HashMap<String, String> bodys,
                            final boolean isCache, final AsyncManagerListener listener) {
        // The request is built only inside the auth callback, so nothing is sent until a token is
        // available.
        ManagerFactory.instance($).createUserAuthManager().getUserAuth(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    String token = result.getResult(UserAuthModel.class).getToken();
                    String url = api.replace("{TOKEN}", token);


                    MQHttpRequestManager.MQHttpRequestListener httpRequestListener = new MQHttpRequestManager.MQHttpRequestListener() {
                        @Override
                        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {

                            ResponseApiModel responseApi = ResponseApiModel.create($, result.getResult());
                            if(isCache){
                                if(responseApi.isSuccess()){
                                    // The cache key is the api template, not the resolved url, so
                                    // the key stays the same whatever the token is. Only responses
                                    // whose parsed body reports success are stored.
                                    $.prop(api, result.getResult());
                                }
                            }

                            // A transport success reaches the listener as a success carrying the
                            // parsed ResponseApiModel even when the API body reports failure, so
                            // callers must check responseApi themselves.
                            callBackSuccessResult(listener, responseApi);
                        }
                        @Override
                        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                            // A transport failure yields an error with no message.
                            callBackError(listener);
                        }
                    };

                    // Only GET, POST and PUT are dispatched; any other method sends nothing and
                    // delivers no result. GET ignores bodys.
                    if(requestMethod == MQHttpRequestManager.MQHttpRequestMethod.GET){
                        $.get(url,headers,httpRequestListener);
                    }
                    if(requestMethod == MQHttpRequestManager.MQHttpRequestMethod.POST){
                        $.post(url,headers,bodys,httpRequestListener);
                    }
                    if(requestMethod == MQHttpRequestManager.MQHttpRequestMethod.PUT){
                        $.put(url,headers,bodys,httpRequestListener);
                    }
                } else {
                    callBackError(listener, result.getMessage());
                }
            }
        });
    }

    /**
     * GET overloads fill in null for missing headers and false for missing isCache, so only the
     * two overloads that take isCache can cache.
     */
    public void authGet(final String api, final boolean isCache, final HashMap<String, String> headers, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.GET,headers,null,isCache,listener);
    }

    public void authGet(final String api, final boolean isCache, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.GET,null,null,isCache,listener);
    }

    public void authGet(final String api, final HashMap<String, String> headers, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.GET,headers,null,false,listener);
    }

    public void authGet(final String api, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.GET,null,null,false,listener);
    }

    /**
     * POST overloads never cache; the shorter form sends no headers.
     */
    public void authPost(final String api, final HashMap<String, String> headers, final HashMap<String, String> bodys, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.POST,headers,bodys,false,listener);
    }

    public void authPost(final String api, final HashMap<String, String> bodys, final AsyncManagerListener listener) {
        authRequest(api,MQHttpRequestManager.MQHttpRequestMethod.POST,null,bodys,false,listener);
    }
}
