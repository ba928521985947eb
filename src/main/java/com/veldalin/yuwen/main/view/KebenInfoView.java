/*
 * Renders a post's author and its title as a row of word segments. setPost stores the post and
 * calls initPost. initPost writes the author and rebuilds ll_title_box with one inflated
 * item_title view per segment, each showing the word and, when present, its pym text.
 */
package com.veldalin.yuwen.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class KebenInfoView extends MQLinearLayout {

    @MQBindElement(R.id.tv_author)
    ProElement tv_author;
    @MQBindElement(R.id.ll_title_box)
    ProElement ll_title_box;

    public KebenInfoView(Context context) {
        super(context);
    }

    public KebenInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KebenInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    PostModel post;


    public void setPost(PostModel post) {
        this.post = post;
        initPost();
    }

    void initPost() {
        if (post == null) return;
        // Rendering is skipped while the views are unbound. The post stays stored, but onInit is
        // empty and does not redraw it.
        if (tv_author == null) return;

        tv_author.text(post.getPost_author());

        // Clearing first keeps repeated setPost calls from stacking old title items.
        ll_title_box.removeAllChild();

        for (PostModel.PostWordModel seg : post.getTitles()) {

            MQElement item = $.layoutInflateResId(R.layout.item_title);

            // A blank pym makes tv_pym INVISIBLE rather than GONE. The item keeps its space, so
            // items with and without pym stay the same height.
            if ($.util().str().isNotBlank(seg.getPym())) {
                item.find(R.id.tv_pym).visible($.VISIBLE);
                item.find(R.id.tv_pym).text(seg.getPym());
            } else
                item.find(R.id.tv_pym).visible($.INVISIBLE);

            item.find(R.id.tv_text).text(seg.getWord());

            ll_title_box.add(item);
        }

    }

    @Override
    public int onLayout() {
        return R.layout.view_keben_info;
    }

    @Override
    public void onInit() {

    }

}
