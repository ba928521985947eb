/*
 * Shows the comments of a post, one CommentModel per row, with each comment's replies listed
 * underneath. onBind fills the row and shows a delete action only on the signed-in user's own
 * comments. Likes toggle with an immediate local update followed by a request. Taps on the
 * content, the reply action or a reply line become calls to setReply on the hosting PostActivity
 * or PostCommentActivity. Deleting asks for confirmation, shows the loading state around the
 * request, and fires the update_comments event on success so that listeners can reload the list.
 */
package com.veldalin.community.main.adapter;

import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.community.main.activity.PostCommentActivity;
import com.veldalin.community.model.CommentModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class CommentAdapter extends MQRecyclerViewAdapter<CommentAdapter.CommentViewHolder, CommentModel> {
    @Override
    public void onBind(CommentViewHolder viewHolder, int i, CommentModel model) {
        // Without an author, or with a blank avatar link, the default avatar is set instead.
        if (model.getAuthor() != null && $.util().str().isNotBlank(model.getAuthor().getAvatar())) {
            viewHolder.iv_avatar.loadImageFadeIn(model.getAuthor().getAvatar(), true);
        } else {
            viewHolder.iv_avatar.image(R.mipmap.avatar_def);
        }
        if (model.getAuthor() != null) {
            viewHolder.tv_name.text(model.getAuthor().getName());
        } else {
            viewHolder.tv_name.text("佚名");
        }
        // A reply to a comment without an author goes to 佚名 with uid 0, which the hosts treat as
        // no reply target.
        final int authorUid = model.getAuthor() != null ? model.getAuthor().getUid() : 0;
        final String authorName = model.getAuthor() != null ? model.getAuthor().getName() : "佚名";
        viewHolder.tv_delete_comment.visible(View.GONE);
        // The delete action appears only when a user is signed in, the comment has an author, and
        // the user's id equals the author's uid. E.g. user 42 sees it on comments by uid 42 and on
        // no others.
        UserModel userModel = ManagerFactory.instance($).createUserAuthManager().getUserInfo();
        if (userModel != null && model.getAuthor() != null && userModel.getId() == model.getAuthor().getUid()) {
            viewHolder.tv_delete_comment.visible(View.VISIBLE);
            viewHolder.tv_delete_comment.click(v -> {
                // The first listener runs on confirmation. The second is empty, so cancelling does
                // nothing further.
                $.confirm("删除后无法恢复，确定要删除吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // The loading state opened here is closed in the result callback whatever
                        // the outcome. The list is asked to refresh only after a successful
                        // delete.
                        $.getActivity(BaseMainActivity.class).openLoading();
                        ManagerFactory.instance($).createCommnuityManager().deleteComment(
                            model.getId(),
                            new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult asyncManagerResult) {
                                    $.getActivity(BaseMainActivity.class).closeLoading();
                                    if (asyncManagerResult.isSuccess()) {
                                        $.fireEvent("update_comments");
                                    }
                                }
                            }
                        );
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            });
        }
        if (model.isLike()) {
            viewHolder.iv_zan.image(R.mipmap.icon_comment_zan);
        } else {
            viewHolder.iv_zan.image(R.mipmap.icon_comment_zan_no);
        }
        viewHolder.tv_like.text(model.getLike() + "");
        viewHolder.ll_zan.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    // Same toggle as in the article list: the model, icon and count change at
                    // once, e.g. 3 likes becomes 4 and the next tap brings it back to 3. The empty
                    // listeners mean the request's result never changes the row.
                    if (model.isLike()) {
                        model.setLike(false);
                        viewHolder.iv_zan.image(R.mipmap.icon_comment_zan_no);
                        model.setLike(model.getLike() - 1);
                        viewHolder.tv_like.text(model.getLike() + "");
                        ManagerFactory.instance($).createCommnuityManager().commentRemoveLike(model.getId(), new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult asyncManagerResult) {
                            }
                        });
                    } else {
                        model.setLike(true);
                        viewHolder.iv_zan.image(R.mipmap.icon_comment_zan);
                        viewHolder.iv_zan_ani.visible(View.VISIBLE);
                        model.setLike(model.getLike() + 1);
                        viewHolder.tv_like.text(model.getLike() + "");
                        ManagerFactory.instance($).createCommnuityManager().commentAddLike(model.getId(), new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult asyncManagerResult) {
                            }
                        });
                        // iv_zan_ani, made visible just above, doubles in size around its centre
                        // while fading out, both over 500 ms. It is hidden again when the set
                        // ends.
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2, 1f, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500);
                        animationSet.addAnimation(scaleAnimation);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.iv_zan_ani.visible(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        viewHolder.iv_zan_ani.toView().startAnimation(animationSet);
                    }
                }
            }
        });
        viewHolder.tv_time.text(model.getCreateTime());
        // The content is trimmed before display, so getContent() must not be null.
        viewHolder.tv_content.text(model.getContent().trim());
        viewHolder.ll_comments.visible(View.GONE);
        // Replies are shown only for a non-null, non-empty list. removeAllChild is needed because
        // a reused row may still hold the lines of another comment.
        if ((model.getReply() != null) && (model.getReply().size() > 0)) {
            viewHolder.ll_comments.visible(View.VISIBLE);
            viewHolder.ll_comments.removeAllChild();
            for (CommentModel commentModel : model.getReply()) {
                MQElement element = $.layoutInflateResId(R.layout.community_comment_reply_item);
                // Each line shows the reply author's name in a colored font tag, or 佚名 when the
                // reply has no author, then a full-width colon and the reply text. Html.fromHtml
                // turns the whole string into styled text.
                element.find(R.id.tv_content).text(Html.fromHtml("<font color='#5a7cab'>" + (commentModel.getAuthor() != null ? commentModel.getAuthor().getName() : "佚名") + "：" + "</font>" + commentModel.getContent()));
                // A tap on a reply line targets the parent comment and its author, not the reply's
                // own author. It passes true as the last argument, whereas the reply action passes
                // false.
                element.find(R.id.tv_content).click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement e) {
                        // setReply is reached only in a PostActivity or PostCommentActivity host.
                        // With any other host, or with no activity, the tap does nothing.
                        if ($.getActivity() != null && $.getActivity() instanceof PostActivity) {
                            $.getActivity(PostActivity.class).setReply(authorUid, model.getId(), authorName, true);
                        } else if ($.getActivity() != null && $.getActivity() instanceof PostCommentActivity) {
                            $.getActivity(PostCommentActivity.class).setReply(authorUid, model.getId(), authorName, true);
                        }
                    }
                });
                viewHolder.ll_comments.add(element);
            }
        }
        // The content handler calls click() on tv_reply, so the content and the reply action lead
        // to the same handler. The tv_reply handler is set just below and is in place before any
        // tap arrives.
        viewHolder.tv_content.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                viewHolder.tv_reply.click();
            }
        });
        viewHolder.tv_reply.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if ($.getActivity() != null && $.getActivity() instanceof PostActivity) {
                    $.getActivity(PostActivity.class).setReply(authorUid, model.getId(), authorName, false);
                } else if ($.getActivity() != null && $.getActivity() instanceof PostCommentActivity) {
                    $.getActivity(PostCommentActivity.class).setReply(authorUid, model.getId(), authorName, false);
                }
            }
        });
    }

    /**
     * Holds the row's views. The matching MQBinder class fills each field from the id in its
     * annotation.
     */
    public static class CommentViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_reply)
        ProElement tv_reply;
        @MQBindElement(R.id.tv_content)
        ProElement tv_content;
        @MQBindElement(R.id.ll_comments)
        ProElement ll_comments;
        @MQBindElement(R.id.ll_zan)
        ProElement ll_zan;
        @MQBindElement(R.id.iv_zan)
        ProElement iv_zan;
        @MQBindElement(R.id.iv_zan_ani)
        ProElement iv_zan_ani;
        @MQBindElement(R.id.tv_like)
        ProElement tv_like;
        @MQBindElement(R.id.tv_delete_comment)
        ProElement tv_delete_comment;

        public CommentViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public int onLayout() {
        // The layout resource for each comment row must contain every id annotated in
        // CommentViewHolder.
        return R.layout.community_adapter_comment;
    }

    public CommentAdapter(MQManager mqManager) {
        super(mqManager);
    }
}
