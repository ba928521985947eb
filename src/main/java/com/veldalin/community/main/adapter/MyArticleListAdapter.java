/*
 * Shows the current user's own articles as a recycler list, one row per ArticleModel. The base
 * adapter inflates the layout from onLayout and creates a MyArticleListViewHolder for it, with its
 * element fields filled in by the matching binder. It then calls onBind with each row's model.
 * Each row shows the excerpt, a fading-in picture and the time, and a tap on the row opens that
 * article.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 我的帖子，列表控制器
 */
public class MyArticleListAdapter extends MQRecyclerViewAdapter<MyArticleListAdapter.MyArticleListViewHolder,ArticleModel> {


    /**
     * The manager passed here becomes the inherited $ field, which onBind uses to open the post
     * page.
     */
    public MyArticleListAdapter(MQManager $) {
        super($);
    }

    /**
     * Runs for every visible row, including recycled holders, so every field is set again from the
     * new model.
     */
    @Override
    public void onBind(MyArticleListViewHolder vh, int position, final ArticleModel model) {
        vh.tv_descript.text(model.getExcerpt());
        vh.iv_pic.loadImageFadeIn(model.getImage());
        vh.tv_time.text(model.getTime());
        // A new listener is set on every bind, so a recycled row opens the id of its current model
        // rather than the previous one.
        vh.ll_main_box.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                PostActivity.open($,model.getId());
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.community_adapter_my_article_list;
    }

    public static class MyArticleListViewHolder extends MQRecyclerViewHolder{

        @MQBindElement(R.id.tv_descript)
        ProElement tv_descript;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;
        @MQBindElement(R.id.ll_main_box)
        ProElement ll_main_box;

        public MyArticleListViewHolder(MQElement $) {
            super($);
        }
    }
}
