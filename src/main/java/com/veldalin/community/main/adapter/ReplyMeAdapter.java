/*
 * Lists replies addressed to the user, one row per CommentModel. Each row shows the author's
 * avatar, name, time and HTML content. Tapping the post link opens the post. Tapping reply hands
 * the post, author and comment ids to the hosting MyPostActivity, which can then start a reply.
 * Rows are bound again whenever the list recycles them, so every element is set from the current
 * model.
 */
package com.veldalin.community.main.adapter;

import android.text.Html;

import com.veldalin.community.main.activity.MyPostActivity;
import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.community.model.CommentModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 回复我的列表Adapter
 *
 */
public class ReplyMeAdapter extends MQRecyclerViewAdapter<ReplyMeAdapter.ReplyMeViewHolder,CommentModel> {
    public ReplyMeAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(ReplyMeViewHolder vh, int position, final CommentModel model) {
        // A blank or missing avatar URL falls back to the bundled default image rather than trying
        // to load nothing.
        if ($.util().str().isNotBlank(model.getAuthor().getAvatar())){
            vh.iv_avatar.loadImageFadeIn(model.getAuthor().getAvatar(), true);
        }else{
            vh.iv_avatar.image(R.mipmap.avatar_def);
        }
        vh.tv_name.text(model.getAuthor().getName());
        vh.tv_time.text(model.getCreateTime());
        // Content arrives as HTML and is rendered as styled text, so tags in the comment body show
        // as formatting, not as raw markup.
        vh.tv_content.text(Html.fromHtml(model.getContent()));
        // The post link is optional; when the layout has no tv_post the lookup leaves the field
        // null and no click is set.
        if (vh.tv_post != null){
            vh.tv_post.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement self) {
                    PostActivity.open($,model.getPostId());
                }
            });
        }
        vh.tv_reply.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // Reply only works when the hosting activity is a MyPostActivity; anywhere else
                // the tap does nothing.
                if ($.getActivity() != null && $.getActivity() instanceof MyPostActivity){
                    // Passes the post id, the replied-to author's uid, the comment id and the
                    // author's name, in that order, so the activity can target the reply.
                    $.getActivity(MyPostActivity.class).setReply(model.getPostId(),model.getAuthor().getUid(),model.getId(),model.getAuthor().getName());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.community_adapter_reply_me;
    }

    public static class ReplyMeViewHolder extends MQRecyclerViewHolder{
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
        @MQBindElement(R.id.tv_post)
        ProElement tv_post;

        public ReplyMeViewHolder(MQElement $) {
            super($);
        }

    }
}
