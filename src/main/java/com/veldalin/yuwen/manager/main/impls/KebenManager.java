/*
 * Fetches lesson lists, lesson details, word and dictionary entries and mingju lists, and sends
 * the user's level, grade and term. Each request method fills an APIConfig template, sends it
 * through the MQManager `$` or BaseManager's authGet/authPost, and unwraps the ResponseApiModel
 * reply. Results reach the caller only through the AsyncManagerListener, via
 * callBackSuccessResult, callBackSuccess or callBackError. The request methods return nothing.
 * Three plain lookups turn grade, level and term codes into Chinese labels.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.DictModel;
import com.veldalin.yuwen.model.response.GradeLearnsModel;
import com.veldalin.yuwen.model.response.PostModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.model.response.WordModel;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class KebenManager extends BaseManager implements IKebenManager {
    public KebenManager(MQManager manager) {
        super(manager);
    }

    /**
     * Loads one page of the list filtered by cid; response handling is shared with the
     * five-argument overload through the private get.
     */
    @Override
    public void get(int cid, int page, int pageSize, AsyncManagerListener listener) {
        // The arguments must follow the placeholder order of API_GET_KEBEN_BYCID: cid, page,
        // pageSize.
        String url = $.util().str().format(APIConfig.API_GET_KEBEN_BYCID, cid, page, pageSize);
        get(url, listener);
    }

    @Override
    public void get(int type, int grade, int level, int page, int pageSize, AsyncManagerListener listener) {
        // There are five int placeholders, filled as type, grade, level, page, pageSize. Swapping two
        // still compiles but asks for the wrong list.
        String url = $.util().str().format(APIConfig.API_GET_KEBEN_BYTYPE, type, grade, level, page, pageSize);
        get(url, listener);
    }

    /**
     * Chooses the transport by login state at the moment of the call. Both branches give the
     * listener a list of PostModel on success, and a message-less error when either the request or
     * the server's ResponseApiModel reports failure.
     */
    private void get(String url, AsyncManagerListener listener) {
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            // logged-in users fetch through the authenticated request with their token
            authGet(url + "&token={TOKEN}", new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        // authGet's result converts straight to ResponseApiModel, while the
                        // anonymous branch below builds one from the raw response with
                        // ResponseApiModel.create.
                        ResponseApiModel responseApiModel = result.getResult(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            KebenManager.this.callBackSuccessResult(listener, responseApiModel.getDataList(PostModel.class));
                        } else {
                            KebenManager.this.callBackError(listener);
                        }
                    } else {
                        KebenManager.this.callBackError(listener);
                    }
                }
            });
        } else {
            $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel model = ResponseApiModel.create(KebenManager.this.$, result.getResult());
                    if (model.isSuccess()) {
                        KebenManager.this.callBackSuccessResult(listener, model.getDataList(PostModel.class));
                    } else {
                        KebenManager.this.callBackError(listener);
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    KebenManager.this.callBackError(listener);
                }
            });
        }
    }

    /**
     * Fetches one lesson by kid without the authenticated path; success yields a single PostModel
     * rather than a list.
     */
    @Override
    public void detail(int kid, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_KEBEN_DETAIL, kid);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel model = ResponseApiModel.create(KebenManager.this.$, result.getResult());
                if (model.isSuccess()) {
                    KebenManager.this.callBackSuccessResult(listener, model.getData(PostModel.class));
                } else {
                    KebenManager.this.callBackError(listener);
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                KebenManager.this.callBackError(listener);
            }
        });
    }

    @Override
    public void detailWord(int wid, AsyncManagerListener listener) {
        detail(wid, 1, listener);
    }

    @Override
    public void detailDict(int did, AsyncManagerListener listener) {
        detail(did, 2, listener);
    }

    /**
     * type selects the payload: 2 gives a DictModel and any other value a WordModel. detailWord
     * passes 1 and detailDict passes 2 to reach these two cases.
     */
    private void detail(int id, int type, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_DETAIL_INFO, id, type);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel model = ResponseApiModel.create(KebenManager.this.$, result.getResult());
                if (model.isSuccess()) {
                    if (type == 2) {
                        KebenManager.this.callBackSuccessResult(listener, model.getData(DictModel.class));
                    } else {
                        KebenManager.this.callBackSuccessResult(listener, model.getData(WordModel.class));
                    }
                } else {
                    // A server refusal here forwards the server's message to the listener, unlike
                    // the list requests; a transport failure below still reports none.
                    KebenManager.this.callBackError(listener, model.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                KebenManager.this.callBackError(listener);
            }
        });
    }

    /**
     * count is the only value put into API_GET_MINGJU. Success yields a list of PostModel, and a
     * refusal forwards the server's message.
     */
    @Override
    public void mingju(int count, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_MINGJU, count);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel model = ResponseApiModel.create(KebenManager.this.$, result.getResult());
                if (model.isSuccess()) {
                    KebenManager.this.callBackSuccessResult(listener, model.getDataList(PostModel.class));
                } else {
                    KebenManager.this.callBackError(listener, model.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                KebenManager.this.callBackError(listener);
            }
        });
    }

    /**
     * Posts the level, grade and term currently held by the app property manager, each turned into
     * a string with + "". Success reports only completion, through callBackSuccess with no data.
     */
    @Override
    public void updateJieduan(AsyncManagerListener listener) {
        String url = APIConfig.API_POST_UPDATE_JIEDUAN;
        HashMap<String, String> body = new HashMap<>();
        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();
        body.put("level", appPropManager.getLevel() + "");
        body.put("grade", appPropManager.getGrade() + "");
        body.put("term", appPropManager.getTerm() + "");
        authPost(url, body, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel model = result.getResult(ResponseApiModel.class);
                    if (model.isSuccess()) {
                        KebenManager.this.callBackSuccess(listener);
                    } else {
                        KebenManager.this.callBackError(listener);
                    }
                } else {
                    KebenManager.this.callBackError(listener);
                }
            }
        });
    }


    /**
     * Authenticated fetch that yields one GradeLearnsModel on success. Transport failure and
     * server refusal both give an error without a message.
     */
    @Override
    public void getGradeLearns(AsyncManagerListener listener) {
        authGet(APIConfig.API_GET_LEARNS, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel model = result.getResult(ResponseApiModel.class);
                    if (model.isSuccess()) {
                        KebenManager.this.callBackSuccessResult(listener, model.getData(GradeLearnsModel.class));
                    } else {
                        KebenManager.this.callBackError(listener);
                    }
                } else {
                    KebenManager.this.callBackError(listener);
                }
            }
        });
    }

    /**
     * Codes 1 to 6 map to the first- through sixth-grade labels. Any other value, e.g. 0 or 7,
     * falls back to the first-grade label, so the result is never null.
     */
    @Override
    public String getGrade(int grade) {
        if (grade == 1) {
            return "一年级";
        }
        if (grade == 2) {
            return "二年级";
        }
        if (grade == 3) {
            return "三年级";
        }
        if (grade == 4) {
            return "四年级";
        }
        if (grade == 5) {
            return "五年级";
        }
        if (grade == 6) {
            return "六年级";
        }
        return "一年级";
    }

    /**
     * Codes 1, 2 and 3 give primary, junior middle and senior high school; every other value falls
     * back to the primary-school label.
     */
    @Override
    public String getLevel(int level) {
        if (level == 1) {
            return "小学";
        }
        if (level == 2) {
            return "初中";
        }
        if (level == 3) {
            return "高中";
        }
        return "小学";
    }

    /**
     * 1 gives the first-term label and 2 the second-term label; every other value falls back to
     * the first-term label.
     */
    @Override
    public String getTerm(int term) {
        if (term == 1) {
            return "上学期";
        }
        if (term == 2) {
            return "下学期";
        }
        return "上学期";
    }
}
