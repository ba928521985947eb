/*
 * Shows a paged list of comments on one article and lets the user post a comment or a reply. The
 * article comes in as a serializable intent extra set by open and is read lazily through
 * getArticle. onInit sets up a refresh manager whose refresh and load-more callbacks both call
 * load. load asks the community manager for the refresh manager's current page and passes the
 * result back to it. setReply fills the reply state, resetReply clears it, and comment uses it
 * when the post is sent; an "update_comments" event also triggers a refresh.
 */
package com.veldalin.community.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.veldalin.community.main.adapter.CommentAdapter;
import com.veldalin.community.manager.interfaces.ICommnuityManager;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQRefreshManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQRecyclerView;

@SuppressWarnings("unchecked")
public class PostCommentActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.rl_actoon_bottom)
    ProElement rl_actoon_bottom;

    @MQBindElement(R.id.tv_publish_comment)
    ProElement tv_publish_comment;


    MQRefreshManager<CommentAdapter> refreshManager;

    /**
     * Passed once to createRefreshManager; load reads the page size back from the refresh manager,
     * not from this field.
     */
    int pageSize = 20;

    ICommnuityManager commnuityManager;

    @MQBindElement(R.id.et_comment_content)
    ProElement et_comment_content;

    ArticleModel articleModel;

    /**
     * The extra key "article" must match the one getArticle reads. The activity is started through
     * the BaseMainActivity that mq resolves.
     */
    public static void open(MQManager mq, ArticleModel model) {
        Intent intent = new Intent(mq.getContext(), PostCommentActivity.class);
        intent.putExtra("article", model);
        mq.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.community_activity_post_comment;
    }

    /**
     * Caches the extra on the first call. If the intent has no "article" extra, it returns null
     * and keeps rereading the intent on later calls.
     */
    public ArticleModel getArticle() {
        if (articleModel != null) {
            return articleModel;
        }
        return articleModel = (ArticleModel) getIntent().getSerializableExtra("article");
    }

    @Override
    protected void onInit() {
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_508, TongjiConfig.EVENT_508_LABEL);
        showNavBar("全部评论", true);
        commnuityManager = ManagerFactory.instance($).createCommnuityManager();
        // Neither callback shows the loading overlay. onRefresh passes isRefresh true and
        // onLoadMore passes false, so the refresh manager knows whether to replace or append.
        refreshManager = $.createRefreshManager(CommentAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }
        });
        rv_main.toView(MQRecyclerView.class).setLayoutManager(new LinearLayoutManager($.getContext()));
        // The first load is the only one that shows the overlay. It also calls getArticle, which
        // fills articleModel before comment reads that field directly.
        load(true, true);

        tv_publish_comment.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                comment();
            }
        });

        // Tapping the input drops any pending reply, so the next send goes to the article's author
        // unless setReply runs again.
        et_comment_content.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                resetReply();
                et_comment_content.toView(EditText.class).setHint("我想说两句...");
            }
        });

        // Lets other screens ask this list to reload through the "update_comments" event.
        $.addEvent("update_comments", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                load(false, true);
            }
        });
    }

    /**
     * Does nothing when checkAuth returns false. Otherwise it builds the recipient and content
     * from the reply fields and sends the comment.
     */
    void comment() {
        IUserAuthManager userAuthManager = ManagerFactory.instance($).createUserAuthManager();
        if (userAuthManager.checkAuth()) {
            openLoading();
            String content = et_comment_content.text();
            // Uses 0 as the author uid when the article has no author.
            int articleUid = articleModel.getAuthor() != null ? articleModel.getAuthor().getUid() : 0;
            // The stored target is used only when it is non-zero and has a non-blank name. For
            // example, setReply(42, 7, "Ann", true) sends to user 42 with content "@<b>Ann
            // </b>hello". After resetReply it falls back to the article author.
            int toUserId = this.toUserId != 0 && $.util().str().isNotBlank(toUserName) ? this.toUserId : articleUid;
            if (appendToUserName) {
                content = "@<b>" + toUserName + " </b>" + content;
            }
            commnuityManager.createComment(getArticle().getId(), toUserId, parentId, content, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult asyncManagerResult) {
                    // Runs on every result: shows the returned message and reloads from the first
                    // page. The input is cleared only on success, so a failed comment can be
                    // resent.
                    if (asyncManagerResult.isSuccess()) {
                        et_comment_content.text("");
                    }
                    $.toast(asyncManagerResult.getMessage());
                    $.closeLoading();
                    load(false, true);
                    // Waits 200 ms after the reload starts before hiding the keyboard.
                    $.util().thread().delayed(200, new ThreadUtils.MQThreadDelayedListener() {
                        @Override
                        public void onFinish() {
                            $.inputHide(et_comment_content);
                        }
                    });
                }
            });
        }
    }


    /**
     * Reply state. Zero ids and a null name mean the comment goes to the article itself.
     */
    int toUserId;
    int parentId;
    boolean appendToUserName;
    String toUserName;

    public void resetReply() {
        toUserId = 0;
        toUserName = null;
        parentId = 0;
        appendToUserName = false;
    }

    public void setReply(int toUserId, int parentId, String toUserName, boolean appendToUserName) {
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.parentId = parentId;
        this.appendToUserName = appendToUserName;
        et_comment_content.toView(EditText.class).setHint("@" + toUserName);
        et_comment_content.toView(EditText.class).requestFocus();
        et_comment_content.text("");
        $.inputShow(et_comment_content);
    }

    /**
     * isLoading controls the overlay around this request. isRefresh is passed to loadData or error
     * so the refresh manager knows which kind of load finished.
     */
    void load(final boolean isLoading, final boolean isRefresh) {
        if (isLoading) {
            openLoading();
        }
        // Page and page size are read from the refresh manager at call time, so they follow its
        // own paging state.
        commnuityManager.comments(getArticle().getId(), refreshManager.getPage(), refreshManager.getPageSize(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult asyncManagerResult) {
                if (isLoading) {
                    closeLoading();
                }
                if (asyncManagerResult.isSuccess()) {
                    refreshManager.loadData(isRefresh, asyncManagerResult.getResult(List.class));
                } else {
                    // On failure the refresh manager is told which load failed, and the server
                    // message is shown.
                    refreshManager.error(isRefresh);
                    $.toast(asyncManagerResult.getMessage());
                }

            }
        });
    }

}
