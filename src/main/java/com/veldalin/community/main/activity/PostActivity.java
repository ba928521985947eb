/*
 * Article detail screen: onInit sets up the nav bar and share action, hides the content behind a
 * loading state and calls load. load fetches the post by the "id" extra and fills the title, body,
 * counts, like and collection toggles and the comment list. comment() sends the input text either
 * to the author or to a reply target that setReply stores and resetReply clears. load runs again
 * after each send and on the "update_comments" event to refresh the page. The static open and
 * openLianbi methods build the intent extras that getId and load read.
 */
package com.veldalin.community.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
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

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.utils.ThreadUtils;

/**
 * 文章页面
 */
public class PostActivity extends BaseMainActivity {

    /**
     * Created on the first successful load and reused afterwards, so later loads only swap its
     * data source.
     */
    CommentAdapter commentAdapter;

    /**
     * Reply target for the next comment. Zero, null and false are the reset state set by
     * resetReply; setReply fills these fields, and comment() reads them.
     */
    int toUserId;
    String toUserName;
    int parentId;
    boolean appendToUserName;

    @MQBindElement(R.id.tv_publish_comment)
    ProElement tv_publish_comment;

    @MQBindElement(R.id.sv_main)
    ProElement sv_main;

    @MQBindElement(R.id.tv_like)
    ProElement tv_like;

    @MQBindElement(R.id.tv_collects)
    ProElement tv_collects;

    @MQBindElement(R.id.tv_content)
    ProElement tv_content;

    @MQBindElement(R.id.ll_comment_box)
    ProElement ll_comment_box;

    @MQBindElement(R.id.et_comment_content)
    ProElement et_comment_content;

    @MQBindElement(R.id.rv_comments)
    ProElement rv_comments;

    @MQBindElement(R.id.tv_all_comments)
    ProElement tvAllComments;

    @MQBindElement(R.id.tv_no_comment)
    ProElement tvNoComment;

    @MQBindElement(R.id.ll_action_collection)
    ProElement llActionCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.ll_zan)
    ProElement ll_zan;

    @MQBindElement(R.id.iv_zan)
    ProElement iv_zan;

    @MQBindElement(R.id.tv_comment_count)
    ProElement tv_comment_count;

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    @MQBindElement(R.id.tv_author)
    ProElement tv_author;

    /**
     * Assigned in onInit before load runs; load and comment both call through it.
     */
    ICommnuityManager commnuityManager;
    /**
     * Null until the first successful load. The share, like and collection handlers all read it.
     */
    ArticleModel articleModel;

    public PostActivity() {
        // Set in the constructor so the value is already in place when any lifecycle callback
        // runs.
        STATUS_BAR_TEXT_COLOR_DARK = false;
    }

    @Override
    protected int onLayout() {
        return R.layout.commnuity_activity_post;
    }


    @Override
    protected void onInit() {

        //统计
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_507, TongjiConfig.EVENT_507_LABEL);

        showNavBar("详情", true);
        getNavBar().hideShadow();

        //分享
        getNavBar().setRightIcon(R.mipmap.icon_share_article);
        // Shares the articleModel stored by the latest successful load; the share result is
        // ignored.
        getNavBar().setRightIconClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                ManagerFactory
                        .instance($).createShareManager()
                        .shareArticle(articleModel, new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult asyncManagerResult) {

                            }
                        });
            }
        });

        getNavBar().setBackgroundColor($.util().color().parse("#de7586"));

        // Must be assigned before the load() call below, which calls commnuityManager.post.
        this.commnuityManager = ManagerFactory.instance($).createCommnuityManager();


        // The content stays hidden and the loading state stays open until load's callback closes
        // it. On success that callback shows sv_main; on failure it finishes the screen instead.
        openLoading();
        sv_main.visible($.GONE);
        load();
        // Reports a hit for the same id, passing no listener.
        commnuityManager.addHit(getId(), null);

        tv_publish_comment.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                comment();
            }
        });

        // Tapping the input drops any reply target chosen earlier, so the next comment() goes to
        // the author again with the default hint.
        et_comment_content.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                resetReply();
                et_comment_content.toView(EditText.class).setHint("我想说两句...");
            }
        });

        // Reloads the whole post each time the "update_comments" event is delivered.
        $.setEvent("update_comments", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption mqEventOption) {
                load();
            }
        });

    }

    /**
     * Fetches the post by getId() and rebuilds the page from it. It runs from onInit, after every
     * comment, and on the update event, so each step below must cope with being repeated on a page
     * that is already filled.
     */
    void load() {
        commnuityManager.post(getId(), new AsyncManagerListener() {
            @Override
            public void onResult(final AsyncManagerResult asyncManagerResult) {
                // The loading state closes on both outcomes.
                closeLoading();
                if (asyncManagerResult.isSuccess()) {

                    sv_main.visible($.VISIBLE);
                    // Every successful reload clears the reply target, so after a comment is sent
                    // the next one goes to the author unless setReply is called again.
                    resetReply();


                    articleModel
                            = asyncManagerResult.getResult(ArticleModel.class);
                    tv_content.text(Html.fromHtml(articleModel.getContentHtml()));
                    tv_title.text(articleModel.getTitle());

                    // The title override and hint change apply only to lianbi opens without
                    // zuowen. A blank or missing "from" extra keeps the article title.
                    if (!getIntent().getBooleanExtra("zuowen", false)) {
                        if (getIntent().getBooleanExtra("lianbi", false)) {
                            if ($.util().str().isNotBlank(getIntent().getStringExtra("from"))) {
                                tv_title.text(getIntent().getStringExtra("from"));
                            }
                            et_comment_content.toTextView().setHint("我也来练练笔...");
                        } else {
                            articleModel.getAuthor();
                        }
                    }

                    // Shown only when the post author is not blank, with the name wrapped in 【】
                    // brackets.
                    if ($.util().str().isNotBlank(articleModel.getPostAuthor())) {
                        tv_author.visible($.VISIBLE);
                        tv_author.text("【" + articleModel.getPostAuthor() + "】");
                    }


                    // Concatenating with "" turns the numeric counts into text for the views.
                    tv_collects.text(articleModel.getCollections() + "");
                    tv_like.text(articleModel.getLike() + "");

                    // The first load builds the adapter and attaches it with a vertical
                    // LinearLayoutManager. Later loads reuse it and call notifyDataSetChanged so
                    // the list redraws with the new comments.
                    if (commentAdapter == null) {

                        commentAdapter = new CommentAdapter($);
                        commentAdapter.setDataSource(articleModel.getComments());

                        rv_comments.toMQRecycleView()
                                .setLayoutManager(new LinearLayoutManager($.getContext()));
                        rv_comments.toMQRecycleView().setAdapter(commentAdapter);
                        rv_comments.toMQRecycleView().setNestedScrollingEnabled(false);

                    } else {
                        commentAdapter.setDataSource(articleModel.getComments());
                        commentAdapter.notifyDataSetChanged();
                    }

                    // Registered again on every load. Once checkAuth passes, it flips
                    // articleModel's like flag and the heart icon at once, then sends addLike or
                    // removeLike. The reply callbacks are empty, so the icon follows the local
                    // flag: for example, isLike false gives setLike(true), then addLike, then the
                    // filled heart.
                    ll_zan.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement mqElement) {

                            if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                                if (!articleModel.isLike()) {
                                    articleModel.setLike(true);
                                    ManagerFactory.instance($).createCommnuityManager().addLike(articleModel.getId(), new AsyncManagerListener() {
                                        @Override
                                        public void onResult(AsyncManagerResult asyncManagerResult) {

                                        }
                                    });
                                    iv_zan.image(R.mipmap.icon_heart_fill);
                                } else {
                                    articleModel.setLike(false);
                                    ManagerFactory.instance($).createCommnuityManager().removeLike(articleModel.getId(), new AsyncManagerListener() {
                                        @Override
                                        public void onResult(AsyncManagerResult asyncManagerResult) {

                                        }
                                    });
                                    iv_zan.image(R.mipmap.icon_heart);
                                }
                            }

                        }
                    });

                    // Sets the heart from the loaded state, because the click handler only changes
                    // it on taps.
                    if (articleModel.isLike()) {
                        iv_zan.image(R.mipmap.icon_heart_fill);
                    } else {
                        iv_zan.image(R.mipmap.icon_heart);
                    }


                    // Hidden first so that a reload after the count falls to 5 or below does not
                    // leave the link visible from an earlier load.
                    tvAllComments.visible($.GONE);

                    // The link appears only above five comments. For example, a count of 6 shows
                    // the link with 6 in its text, and tapping it opens PostCommentActivity for
                    // this article.
                    if (articleModel.getCommentCount() > 5) {
                        tvAllComments.text("查看全部" + articleModel.getCommentCount() + "条评论");
                        tvAllComments.visible($.VISIBLE);
                        tvAllComments.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement mqElement) {
                                PostCommentActivity.open($, articleModel);
                            }
                        });
                    }

                    tv_comment_count.text(articleModel.getCommentCount() + "条评价");

                    // Same pattern as the like handler: after checkAuth, remove or add is sent
                    // with the id as a string. The local collected flag flips without waiting for
                    // the reply, and the icon is redrawn from the new flag.
                    llActionCollection.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement mqElement) {
                            if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                                if (articleModel.isCollected()) {
                                    //取消收藏
                                    ManagerFactory.instance($).createCollectionManager()
                                            .remove(articleModel.getId() + "", 3, new AsyncManagerListener() {
                                                @Override
                                                public void onResult(AsyncManagerResult asyncManagerResult) {
                                                }
                                            });
                                    articleModel.setCollected(false);
                                } else {
                                    //收藏
                                    //统计
                                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_510, TongjiConfig.EVENT_510_LABEL);
                                    ManagerFactory.instance($).createCollectionManager()
                                            .add(articleModel.getId() + "", articleModel.getType(), new AsyncManagerListener() {
                                                @Override
                                                public void onResult(AsyncManagerResult asyncManagerResult) {
                                                }
                                            });
                                    articleModel.setCollected(true);
                                }

                                iv_collection.image(articleModel.isCollected()
                                        ? R.mipmap.community_icon_collected : R.mipmap.community_icon_collected_no);
                            }
                        }
                    });

                    // Initial collection icon, taken from the loaded state.
                    iv_collection.image(articleModel.isCollected()
                            ? R.mipmap.community_icon_collected : R.mipmap.community_icon_collected_no);

                    // The placeholder is visible only when the count is exactly 0.
                    tvNoComment.visible(articleModel.getCommentCount() == 0
                            ? $.VISIBLE : $.GONE);

                    $.util().log().debug(PostActivity.class,
                            "==" + articleModel.getComments().size());

                    if (articleModel.getAuthor() != null
                            && ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                        ManagerFactory.instance($).createUserAuthManager().getUserInfo().getId();
                        articleModel.getAuthor().getUid();
                    }
                } else {
                    // On failure the server message is shown and the screen closes, leaving no
                    // empty detail page.
                    $.toast(asyncManagerResult.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Sends the input text as a comment on this post once checkAuth passes. The recipient defaults
     * to the author's uid, or 0 when there is no author. The stored reply target replaces it only
     * when its id is non-zero and its name is not blank; for example, toUserId 42 with toUserName
     * null still goes to the author.
     */
    void comment() {

        if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {

            openLoading();

            String content = et_comment_content.text();

            // This local variable shadows the field; this.toUserId below reads the stored reply
            // target.
            int toUserId = articleModel.getAuthor() != null ?
                    articleModel.getAuthor().getUid() : 0;
                if (this.toUserId != 0 && $.util().str().isNotBlank(toUserName)) {
                    toUserId = this.toUserId;
                }
                String commentText = content;
                // With appendToUserName set, the name is prefixed in bold HTML: name Lee and text
                // hi give "@<b>Lee </b>hi". parentId is sent as stored, which is 0 after
                // resetReply.
                if (appendToUserName) {
                    commentText = "@" + "<b>" + toUserName + " </b>" + content;
                }
                commnuityManager.createComment(
                        getId(),
                        toUserId,
                        parentId,
                        commentText,
                        new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult asyncManagerResult) {
                                // The input is cleared only on success, so a failed comment can be
                                // sent again. The server message is shown and the article is
                                // reloaded either way.
                                if (asyncManagerResult.isSuccess()) {
                                    et_comment_content.text("");
                                }
                                $.toast(asyncManagerResult.getMessage());

                                // The reload refreshes counts and comments and, through load's
                                // success path, also clears the reply target.
                                $.closeLoading();
                                load();
                                // The keyboard is hidden 200 ms later, after the reload has been
                                // started.
                                $.util().thread().delayed(200L, new ThreadUtils.MQThreadDelayedListener() {
                                    @Override
                                    public void onFinish() {
                                        //隐藏键盘
                                        $.inputHide(et_comment_content);
                                    }
                                });

                            }
                        });

        }

    }

    public void resetReply() {
        // Returns the reply fields to the state that comment() treats as writing to the author.
        this.toUserId = 0;
        this.toUserName = null;
        this.parentId = 0;
        this.appendToUserName = false;
    }

    /**
     * The input is cleared, its hint becomes "@" plus the name, and it takes focus with the
     * keyboard shown.
     */
    public void setReply(int toUserId, int parentId, String toUserName, boolean appendToUserName) {
        // The stored values are read by the next comment() and cleared by the next resetReply,
        // including the one in each successful load.
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.parentId = parentId;
        this.appendToUserName = appendToUserName;
        et_comment_content.toView(EditText.class).setHint("@" + toUserName);
        et_comment_content.toView(EditText.class).requestFocus();
        et_comment_content.text("");
        //显示键盘
        $.inputShow(et_comment_content);
    }

    /**
     * Returns 0 when the intent has no "id" extra. load, addHit and createComment all use this
     * value.
     */
    public int getId() {
        return getIntent().getIntExtra("id", 0);
    }

    /**
     * Sets no zuowen or lianbi extras, so load reads both flags as false.
     */
    public static void open(MQManager $, int id) {

        Intent intent = new Intent($.getContext(), PostActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);

    }

    /**
     * With zuowen true, load skips the lianbi title and hint handling.
     */
    public static void open(MQManager $, int id, boolean zuowen) {

        Intent intent = new Intent($.getContext(), PostActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("zuowen", zuowen);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);

    }

    /**
     * lianbiZhengwen becomes the "lianbi" flag and lianbiTitle the "from" extra. load shows that
     * title when it is not blank and zuowen is absent.
     */
    public static void openLianbi(MQManager $, int id, boolean lianbiZhengwen, String lianbiTitle) {

        Intent intent = new Intent($.getContext(), PostActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lianbi", lianbiZhengwen);
        intent.putExtra("from", lianbiTitle);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);

    }


}
