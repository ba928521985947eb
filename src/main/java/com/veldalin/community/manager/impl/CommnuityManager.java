/*
 * Wraps the community HTTP API. Each public method fills an APIConfig URL template with its
 * arguments, sends the request, parses the body as a ResponseApiModel and reports to the listener
 * through BaseManager's callBackSuccess, callBackSuccessResult or callBackError. Requests go
 * either through plain $.get, where onSuccess and onFailure split the transport outcome, or
 * through authGet and authPost. Their single onResult carries both outcomes, so ret.isSuccess must
 * be checked before the server's own success flag. The article, post and comment reads take the
 * authenticated path when a user is signed in, while the personal lists, likes and deletions
 * always use it.
 */
package com.veldalin.community.manager.impl;

import com.baidu.mobstat.StatService;
import com.veldalin.community.core.config.APIConfig;
import com.veldalin.community.manager.interfaces.ICommnuityManager;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.model.response.CategoryModel;
import com.veldalin.community.model.CommentModel;
import com.veldalin.community.model.RequestCreateCommentModel;
import com.veldalin.community.model.RequestCreatePostModel;
import com.veldalin.community.model.UserCenterModel;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager.MQHttpRequestListener;
import m.query.manager.MQHttpRequestManager.MQHttpResult;

/**
 * 社区管理器
 */
public class CommnuityManager extends BaseManager implements ICommnuityManager {

    public CommnuityManager(MQManager $) {
        super($);
    }

    /**
     * is_all becomes 1 or 0 in the URL. Any answer that arrives is reported as success with the
     * parsed CategoryModel list, without consulting the server's success flag; only a failed
     * request reaches callBackError, with no message.
     */
    @Override
    public void categorys(boolean is_all, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_CATEGORYS,is_all?1:0);
        $.get(url, new MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpResult ret) {
                ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());
                CommnuityManager.this.callBackSuccessResult(listener, apiModel.getDataList(CategoryModel.class));
            }

            @Override
            public void onFailure(MQHttpResult ret) {
                CommnuityManager.this.callBackError(listener);
            }
        });
    }

    /**
     * Sends title, content, image and category ids as one request body and leaves the URL as it
     * is. Two levels decide the outcome: ret.isSuccess means an answer came back, and
     * result.isSuccess means the server accepted it. Success carries a fixed message, and each
     * failure carries the message that explains it.
     */
    @Override
    public void createPost(String title, String content, String image, List<Integer> cates, final AsyncManagerListener listener) {
        String url = APIConfig.API_POST_CREATE_POST;

        RequestCreatePostModel model = new RequestCreatePostModel($);

        model.setImage(image);
        model.setContent(content);
        model.setTitle(title);
        model.setCates(cates);

        this.authPost(url, model.toBody(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                if (ret.isSuccess()) {
                    //获取自定义结果
                    ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                    if (result.isSuccess()) {

                        CommnuityManager.this.callBackSuccess(listener, "发布成功");
                    }
                    //错误
                    else {
                        CommnuityManager.this.callBackError(listener, result.getMessage());
                    }

                }
                //其它错误
                else {
                    CommnuityManager.this.callBackError(listener, ret.getMessage());
                }

            }
        });
    }

    /**
     * Signed-in users, detected by getUserInfo returning non-null, get the authenticated request
     * with a token placeholder appended to the formatted URL. Everyone else gets a plain GET of
     * the same URL. Both paths return an ArticleModel list on success.
     */
    @Override
    public void articles(final int uid, final String cates, final int page, final int pageSize, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_POST_LIST, uid, cates, page, pageSize);
        if (ManagerFactory.instance($).createUserAuthManager().getUserInfo() != null) {
            this.authGet(url+"&token={TOKEN}", new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult ret) {
                    ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                    // Errors from this path carry no message, whether the request failed or the
                    // server refused it.
                    if (ret.isSuccess() && result.isSuccess()) {
                        CommnuityManager.this.callBackSuccessResult(listener, result.getDataList(ArticleModel.class));
                    } else {
                        CommnuityManager.this.callBackError(listener);
                    }
                }
            });

        }
        else {
            $.get(url, new MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpResult ret) {
                    ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());
                    if (apiModel.isSuccess()) {
                        CommnuityManager.this.callBackSuccessResult(listener, apiModel.getDataList(ArticleModel.class));
                    }
                    else {
                        CommnuityManager.this.callBackError(listener);
                    }
                }

                @Override
                public void onFailure(MQHttpResult ret) {
                    CommnuityManager.this.callBackError(listener);
                }
            });
        }
    }

    /**
     * Unlike articles and comments, this method uses isAuth to choose the path, and it uses a
     * separate URL template for the authenticated request instead of appending a token. Only the
     * authenticated path passes a message with its errors.
     */
    @Override
    public void post(final int id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_POST, id);

        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            this.authGet($.util().str().format(APIConfig.API_GET_POST_TOKEN, id), new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult ret) {
                    if (ret.isSuccess()) {

                        ResponseApiModel response = ret.getResult(ResponseApiModel.class);

                        if (response.isSuccess()) {
                            // getData yields a single ArticleModel, where the list methods use
                            // getDataList.
                            ArticleModel post = response.getData(ArticleModel.class);
                            CommnuityManager.this.callBackSuccessResult(listener, post);
                        }
                        //错误
                        else {
                            CommnuityManager.this.callBackError(listener, response.getMessage());
                        }
                    }
                    //错误
                    else {
                        CommnuityManager.this.callBackError(listener, ret.getMessage());
                    }

                }
            });
        }
        else {
            $.get(url, new MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpResult ret) {
                    ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());
                    if (apiModel.isSuccess()) {
                        CommnuityManager.this.callBackSuccessResult(listener, apiModel.getData(ArticleModel.class));
                    }
                    else {
                        CommnuityManager.this.callBackError(listener);
                    }
                }

                @Override
                public void onFailure(MQHttpResult ret) {
                    CommnuityManager.this.callBackError(listener);
                }
            });
        }

    }

    @Override
    public void createComment(int post_id, int to_userid, int parent_id, String content, final AsyncManagerListener listener) {
        String url = APIConfig.API_POST_CREATE_COMMENT;
        // Blank content is rejected with a prompt message before any request is made.
        if ($.util().str().isBlank(content)) {
            this.callBackError(listener, "请输入评论内容");
        } else {
            RequestCreateCommentModel model = new RequestCreateCommentModel($);
            model.setPostId(post_id);
            model.setToUserid(to_userid);
            model.setParentId(parent_id);
            model.setContent(content);

            this.authPost(url, model.toBody(), new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult ret) {
                    if (ret.isSuccess()) {
                        //获取自定义结果
                        ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                        if (result.isSuccess()) {
                            // The statistics event is sent before the caller is told of success.
                            StatService.onEvent($.getContext(),TongjiConfig.EVENT_509,TongjiConfig.EVENT_509_LABEL);
                            CommnuityManager.this.callBackSuccess(listener, "评论成功");
                        } else {
                            CommnuityManager.this.callBackError(listener, result.getMessage());
                        }

                    } else {
                        // A failed request is reported here without its message, unlike the server
                        // refusal branch above.
                        CommnuityManager.this.callBackError(listener);
                    }

                }
            });

        }

    }

    /**
     * Makes the same path choice as articles, but appends the token placeholder to url itself. The
     * plain GET is reached only when no user is signed in, so it never carries the placeholder.
     */
    @Override
    public void comments(int id, int page, int size, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_POST_COMMENTS, id, page, size);

        if (ManagerFactory.instance($).createUserAuthManager().getUserInfo() != null) {
            url+="&token={TOKEN}";
            this.authGet(url, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult ret) {
                    if (ret.isSuccess()) {
                        ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                        if (result.isSuccess()) {
                            CommnuityManager.this.callBackSuccessResult(listener, result.getDataList(CommentModel.class));
                        } else {
                            CommnuityManager.this.callBackError(listener);
                        }
                    } else {
                        // Here a failed request carries ret's message while a server refusal
                        // carries none, the reverse of createComment.
                        CommnuityManager.this.callBackError(listener, ret.getMessage());
                    }

                }
            });
        }
        else {
            $.get(url, new MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpResult ret) {
                    ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());

                    if (apiModel.isSuccess()) {
                        CommnuityManager.this.callBackSuccessResult(listener, apiModel.getDataList(CommentModel.class));
                    }
                    else {
                        CommnuityManager.this.callBackError(listener);
                    }

                }

                @Override
                public void onFailure(MQHttpResult ret) {
                    CommnuityManager.this.callBackError(listener);
                }
            });
        }

    }

    /**
     * myCreate and myCollect differ only in their URL template. Both always authenticate and share
     * call_list for parsing.
     */
    @Override
    public void myCreate(int page, int size, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_MYCREATE, page, size);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                call_list(ret, listener);
            }
        });
    }

    @Override
    public void myCollect(int page, int size, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_COLLECTION, page, size);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                call_list(ret, listener);
            }
        });
    }

    /**
     * Deletion goes through an authenticated GET. The server's message is passed back on both
     * success and failure, or ret's message when no answer came.
     */
    @Override
    public void delete(int id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_DELETE, id);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && result.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener, result.getMessage());
                } else {
                    CommnuityManager.this.callBackError(listener, ret.isSuccess() ? result.getMessage() : ret.getMessage());
                }
            }
        });
    }

    /**
     * Returns CommentModel items rather than articles. The error message comes from the server
     * when it answered, and from ret otherwise.
     */
    @Override
    public void reply(int page, int pageSize, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_REPLY, page, pageSize);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel result = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && result.isSuccess()) {
                    CommnuityManager.this.callBackSuccessResult(listener, result.getDataList(CommentModel.class));
                } else {
                    CommnuityManager.this.callBackError(listener, ret.isSuccess() ? result.getMessage() : ret.getMessage());
                }
            }
        });
    }

    /**
     * A plain GET with no authentication. As in categorys, any arriving answer is passed on as
     * UserCenterModel data without checking the server's success flag.
     */
    @Override
    public void userCenter(int user_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_USERCENTER, user_id);
        $.get(url, new MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpResult ret) {
                ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());
                CommnuityManager.this.callBackSuccessResult(listener, apiModel.getData(UserCenterModel.class));
            }

            @Override
            public void onFailure(MQHttpResult ret) {
                CommnuityManager.this.callBackError(listener);
            }
        });
    }

    /**
     * Shared result handler for the personal article lists. It returns an ArticleModel list on
     * success, otherwise the server's message, or ret's message if no answer came.
     */
    void call_list(AsyncManagerResult ret, AsyncManagerListener listener) {
        if (ret.isSuccess()) {
            ResponseApiModel result = ret.getResult(ResponseApiModel.class);
            if (result.isSuccess()) {
                this.callBackSuccessResult(listener, result.getDataList(ArticleModel.class));
            } else {
                this.callBackError(listener, result.getMessage());
            }
        }
        //错误
        else {
            this.callBackError(listener, ret.getMessage());
        }
    }

    /**
     * Needs no sign-in and reports success with no payload. A server refusal carries its message;
     * a failed request carries none.
     */
    @Override
    public void addHit(int post_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_ADD_HIT, post_id);
        $.get(url, new MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpResult ret) {
                ResponseApiModel apiModel = ResponseApiModel.create($, ret.getResult());

                if (apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,apiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpResult ret) {
                CommnuityManager.this.callBackError(listener);
            }
        });
    }

    /**
     * addLike, removeLike, commentAddLike, commentRemoveLike and deleteComment share one shape. On
     * success the caller gets no payload, and on failure the server message, or ret's message when
     * no answer came.
     */
    @Override
    public void addLike(int post_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_ADD_LIKE, post_id);
        // Likes require the authenticated request. The conditional error message reads apiModel
        // only after ret.isSuccess has held.
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel apiModel = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,ret.isSuccess() ? apiModel.getMessage() : ret.getMessage());
                }
            }
        });
    }

    @Override
    public void removeLike(int post_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_REMOVE_LIKE, post_id);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel apiModel = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,ret.isSuccess() ? apiModel.getMessage() : ret.getMessage());
                }
            }
        });
    }

    @Override
    public void commentAddLike(int comment_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_COMMENT_ADD_LIKE, comment_id);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel apiModel = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,ret.isSuccess() ? apiModel.getMessage() : ret.getMessage());
                }
            }
        });
    }

    @Override
    public void commentRemoveLike(int comment_id, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_POST_COMMENT_REMOVE_LIKE, comment_id);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel apiModel = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,ret.isSuccess() ? apiModel.getMessage() : ret.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteComment(int comment_id, final AsyncManagerListener listener) {
        // Takes a comment id and uses its own delete template, separate from the post deletion in
        // delete.
        String url = $.util().str().format(APIConfig.API_DELETE_COMMENT, comment_id);
        this.authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult ret) {
                ResponseApiModel apiModel = ret.getResult(ResponseApiModel.class);
                if (ret.isSuccess() && apiModel.isSuccess()) {
                    CommnuityManager.this.callBackSuccess(listener);
                }
                else {
                    CommnuityManager.this.callBackError(listener,ret.isSuccess() ? apiModel.getMessage() : ret.getMessage());
                }
            }
        });
    }

}
