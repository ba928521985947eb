/*
 * Fetches categories, post lists, post details and recite lines from the server, and submits
 * shared knowledge, handing each outcome to an AsyncManagerListener. Most methods format an
 * APIConfig URL template with their arguments and send an asynchronous GET through the MQManager $
 * held by BaseManager. The body is parsed with ResponseApiModel.create, and the listener gets the
 * decoded data when isSuccess() holds or the server's message when it does not. Transport failures
 * report an error with no message. getAllCategory alone checks a response cache before going to
 * the network, and searchPoemList also records its keywords in the search history through the
 * search manager from ManagerFactory.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.model.response.CategoryModel;
import com.veldalin.yuwen.model.response.PostModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.HashMap;
import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class PostManager extends BaseManager implements IPostManager {
    /**
     * $ is handed to BaseManager and is then used by every method here for requests, string
     * formatting and ManagerFactory lookups.
     */
    public PostManager(MQManager $) {
        super($);
    }

    @Override
    public void getAllCategory(final AsyncManagerListener listener) {
        final String url = APIConfig.API_GET_ALL_CATEGORY;
        // When createForCache yields a response for this URL, its category list is reported
        // straight away and no request is sent.
        final ResponseApiModel cacheResponseApiModel = ResponseApiModel.createForCache($, url);
        if (cacheResponseApiModel != null) {
            callBackSuccessResult(listener, cacheResponseApiModel.getDataList(CategoryModel.class));
        } else {
            // Only without a cached copy is the list fetched.
            $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        // A successful response is handed to setCache with the same URL that
                        // createForCache was given above.
                        responseApiModel.setCache(url);
                        if (cacheResponseApiModel == null) {
                            callBackSuccessResult(listener, responseApiModel.getDataList(CategoryModel.class));
                        }
                    } else {
                        // The body parsed but the server reported failure, so its message is
                        // passed on and nothing is cached.
                        callBackError(listener, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // A transport failure leaves nothing to parse, so the error goes out without a
                    // message.
                    callBackError(listener);
                }
            });
        }
    }

    @Override
    public void getCategoriesByParentId(int parentId, boolean isChildren, final AsyncManagerListener listener) {
        // isChildren chooses the template, API_GET_SUBCATES when true and API_GET_CATES otherwise,
        // and parentId is formatted into whichever is chosen.
        String url = $.util().str().format(isChildren ? APIConfig.API_GET_SUBCATES : APIConfig.API_GET_CATES, parentId);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<CategoryModel> list = responseApiModel.getDataList(CategoryModel.class);
                    callBackSuccessResult(listener, list);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void getCategoryInfo(int cateId, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_CATEINFO, cateId);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // One CategoryModel is decoded with getData, not a list.
                    CategoryModel categoryModel = responseApiModel.getData(CategoryModel.class);
                    callBackSuccessResult(listener, categoryModel);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void getPoemList(int categoryId, int page, int pageSize, final AsyncManagerListener listener) {
        // categoryId, page and pageSize fill the template in that order; none of them is
        // range-checked before sending.
        String url = $.util().str().format(APIConfig.API_GET_POSTLIST, categoryId, page, pageSize);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<PostModel> poemModelList = responseApiModel.getDataList(PostModel.class);
                    callBackSuccessResult(listener, poemModelList);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void searchPoemList(String keyword, int page, int pageSize, final AsyncManagerListener listener) {
        // Spaces become commas before splitting, so "li bai" turns into "li,bai" and yields the
        // keywords "li" and "bai"; keyword must not be null.
        keyword = keyword.replace(" ", ",");
        String[] keywords = keyword.split(",");
        for (String k : keywords) {
            // Each piece is recorded on its own; empty pieces from adjacent spaces are passed on
            // too, but getHistorySearchKey skips pieces that fail isNotBlank when reading.
            ManagerFactory.instance($).createSearchManager().addHistorySearchKey(k);
        }
        // The server receives the comma-joined form, not the text as typed.
        String url = $.util().str().format(APIConfig.API_GET_POSTSEARCHLIST, keyword, page, pageSize);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<PostModel> poemModelList = responseApiModel.getDataList(PostModel.class);
                    callBackSuccessResult(listener, poemModelList);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void getPostInfo(int postId, String keyword, final AsyncManagerListener listener) {
        // keyword goes into the URL unchanged next to postId.
        String url = $.util().str().format(APIConfig.API_GET_POSTINFO, postId, keyword);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // The reply decodes to a single PostModel, which is reported as the result.
                    PostModel postModel = responseApiModel.getData(PostModel.class);
                    callBackSuccessResult(listener, postModel);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void getPostInfo(int postId, final AsyncManagerListener listener) {
        // Delegates to the two-argument form with an empty keyword.
        getPostInfo(postId, "", listener);
    }

    @Override
    public void getReciteList(final PostModel postModel, final AsyncManagerListener listener) {
        // A null post fails at once through the listener and sends no request, since its id is
        // needed for the URL.
        if (postModel == null) {
            callBackError(listener);
            return;
        }
        String url = $.util().str().format(APIConfig.API_GET_POEM_RECITE, postModel.getId());
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // The lines are decoded as plain strings and stored on the caller's own
                    // PostModel; the listener gets only success, so callers read the lines from
                    // that object.
                    List<String> list = responseApiModel.getValueList(String.class);
                    postModel.setReciteList(list);
                    callBackSuccess(listener);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void shareKnowledge(int postId, int referenceType, String referenceContent, final AsyncManagerListener listener) {
        final String url = APIConfig.API_REFERENCE_CREATE;
        // All three values travel as string parameters, so the ints are turned into text with +
        // "".
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", postId + "");
        params.put("reference_type", referenceType + "");
        params.put("reference_content", referenceContent);
        // Signed-in users post through authPost, while others post the same parameters directly
        // with $.post; both branches report success or the server's message the same way.
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            // The URL carries a {TOKEN} placeholder in its query and is handed to authPost as it
            // is.
            authPost(url + "?token={TOKEN}", params, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        // An unsuccessful AsyncManagerResult is treated like a network failure
                        // with no message; otherwise the ResponseApiModel it carries decides
                        // between success and the server's message.
                        ResponseApiModel responseApiModel = result.getResult(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            callBackSuccess(listener);
                        } else {
                            callBackError(listener, responseApiModel.getMessage());
                        }
                    } else {
                        callBackError(listener);
                    }
                }
            });
        } else {
            $.post(url, params, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        callBackSuccess(listener);
                    } else {
                        callBackError(listener, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackError(listener);
                }
            });
        }
    }
}
