/*
 * Lists, adds, checks and removes the user's collected posts. Each method builds a URL or form
 * parameters, sends it with the inherited authGet or authPost, and unpacks the ResponseApiModel
 * from the result in two steps. A failed request reports the transport message, a failed API
 * response reports the server message, and only a successful response reaches callBackSuccess or
 * callBackSuccessResult. get returns a CollectionModel list, exist returns a boolean, and add and
 * both remove variants return the server message.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;
import com.veldalin.yuwen.model.response.CollectionModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.HashMap;

import m.query.main.MQManager;

import org.json.JSONObject;

public class CollectionManager extends BaseManager implements ICollectionManager {


    public CollectionManager(MQManager $) {
        super($);
    }

    @Override
    public void get(int page, int pagesize, int type, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_COLLECTION, page, pagesize);
        // type filters the list only when it is positive. With 0 or less no type parameter is
        // sent. For example, type 2 appends "&type=2" to the formatted page URL.
        if (type > 0) {
            url += "&type=" + type;
        }
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult $result) {
                if ($result.isSuccess()) {
                    // The result already carries a parsed ResponseApiModel, unlike CardManager and
                    // FontManager, which build the model from the raw $.get response.
                    ResponseApiModel responseApiModel = $result.getResult(ResponseApiModel.class);

                    if (responseApiModel.isSuccess()) {
                        callBackSuccessResult(listener, responseApiModel.getDataList(CollectionModel.class));
                    } else {
                        callBackError(listener, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(listener, $result.getMessage());
                }
            }
        });
    }

    @Override
    public void add(String postId, int type, final AsyncManagerListener listener) {


        // The type travels as the "type" form field, converted to a string.
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("type", String.valueOf(type));

        authPost(APIConfig.API_POST_COLLECTION_ADD, params, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult $result) {
                if ($result.isSuccess()) {
                    ResponseApiModel responseApiModel = $result.getResult(ResponseApiModel.class);

                    if (responseApiModel.isSuccess()) {
                        // On success the listener receives the server message, not any data.
                        callBackSuccess(listener, responseApiModel.getMessage());
                    } else {
                        callBackError(listener, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(listener, $result.getMessage());
                }
            }
        });

    }

    @Override
    public void exist(String postId, int type, final AsyncManagerListener listener) {

        // postId and type fill API_GET_COLLECTION_EXIST in that order. This check is a GET, while
        // add and remove by post send POST form fields.
        String url = $.util().str().format(APIConfig.API_GET_COLLECTION_EXIST, postId, type);

        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult $result) {
                if ($result.isSuccess()) {
                    ResponseApiModel responseApiModel = $result.getResult(ResponseApiModel.class);

                    if (responseApiModel.isSuccess()) {
                        // The data field is read as a JSON object holding a boolean "exist", which
                        // is passed to the listener as the result.
                        JSONObject jsonObject = $.util().json().parse(responseApiModel.getData());

                        // A missing "exist" field or unparsable data reports an error carrying the
                        // exception message.
                        try {
                            callBackSuccessResult(listener, jsonObject.getBoolean("exist"));
                        } catch (Exception e) {
                            callBackError(listener,e.getMessage());
                        }

                    } else {
                        // An API-level failure here reports an error without the server message,
                        // unlike the other methods.
                        callBackError(listener);

                    }
                } else {
                    callBackError(listener, $result.getMessage());
                }
            }
        });
    }

    /**
     * Removes by post id and type, using the same two form fields that add sends, so an entry
     * added with a given pair is removed with that same pair.
     */
    @Override
    public void remove(String postId, int type, final AsyncManagerListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("type", String.valueOf(type));

        authPost(APIConfig.API_POST_COLLECTION_REMOVE, params, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult $result) {
                if ($result.isSuccess()) {
                    ResponseApiModel responseApiModel = $result.getResult(ResponseApiModel.class);

                    if (responseApiModel.isSuccess()) {
                        callBackSuccess(listener, responseApiModel.getMessage());
                    } else {
                        callBackError(listener, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(listener, $result.getMessage());
                }
            }
        });
    }

    /**
     * Removes by the record id fid instead, sent as a GET with fid filled into
     * API_POST_COLLECTION_REMOVEBYID.
     */
    @Override
    public void remove(String fid, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_COLLECTION_REMOVEBYID, fid);

        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult $result) {
                if ($result.isSuccess()) {
                    ResponseApiModel responseApiModel = $result.getResult(ResponseApiModel.class);

                    if (responseApiModel.isSuccess()) {
                        callBackSuccess(listener, responseApiModel.getMessage());
                    } else {
                        callBackError(listener, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(listener, $result.getMessage());
                }
            }
        });
    }
}
