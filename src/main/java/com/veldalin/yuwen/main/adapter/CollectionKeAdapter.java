/*
 * Shows saved posts as list rows. Each row has an optional title, a text body rendered from HTML,
 * a tap target that opens a screen chosen by the post type, and a delete button. Delete first
 * drops the row locally, then calls the collection manager by the collection id and puts the row
 * back if the call fails.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.Html;
import android.view.View;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.KebenDetailActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CollectionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class CollectionKeAdapter extends MQRecyclerViewAdapter<CollectionKeAdapter.CollectionKeViewHolder, CollectionModel> {
    public CollectionKeAdapter(MQManager mq) {
        super(mq);
    }


    @Override
    public void onBind(CollectionKeViewHolder vh, int i, CollectionModel keting) {

        // The title is hidden first so a reused holder does not keep an earlier row's title. It is
        // shown again only when this post's title is not blank. Each entry must carry a post,
        // because getPost() is used here without a null check.
        vh.tv_title.visible(View.GONE);
        if ($.util().str().isNotBlank(keting.getPost().getPost_title())) {
            vh.tv_title.text(keting.getPost().getPost_title());
            vh.tv_title.visible(View.VISIBLE);
        }

        vh.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                // Tests the post type in order against two TypeConfig values, a pair of TypeConfig
                // values, and the literals 5 and 3. A type that matches none of them makes the tap
                // do nothing.
                if (keting.getPost().getPost_type() == TypeConfig.PostKewen) {
                    KebenDetailActivity.open($, keting.getPost().getId());
                } else if (keting.getPost().getPost_type() == TypeConfig.PostKewai || keting.getPost().getPost_type() == TypeConfig.PostZuowen) {
                    PostActivity.open($, keting.getPost().getId(), true);
                } else if (keting.getPost().getPost_type() == 5) {
                    PostActivity.openLianbi($, keting.getPost().getId(), true, "");
                } else if (keting.getPost().getPost_type() == 3) {
                    PostActivity.open($, keting.getPost().getId());
                }
            }
        });

        // Confirm first, then drop the row locally and redraw, then ask the server to remove it by
        // the collection's id; if the server fails, the row is put back and the message shown.
        vh.iv_delete.click(view -> {
            $.confirm("确定要删除吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    getDataSource().remove(i);
                    notifyDataSetChanged();
                    ManagerFactory.instance($).createCollectionManager().remove(keting.getId(), new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if (!result.isSuccess()) {
                                $.toast(result.getMessage());
                                // Clamps the saved position to the current size, because rows may
                                // have been removed while the request ran. For example, i = 4 with
                                // two rows left reinserts at 2.
                                getDataSource().add(Math.min(i, getDataSource().size()), keting);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                }
            });
        });

        // The excerpt is preferred, and the full content is used only when the excerpt is blank.
        // Either one goes through Html.fromHtml, so tags become styled text instead of appearing
        // literally.
        if ($.util().str().isBlank(keting.getPost().getPost_excerpt())) {
            vh.tv_desp.text(Html.fromHtml(keting.getPost().getPost_content()));
        } else {
            vh.tv_desp.text(Html.fromHtml(keting.getPost().getPost_excerpt()));
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_collectionke;
    }


    public static class CollectionKeViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;
        @MQBindElement(R.id.ll_action)
        ProElement ll_action;
        @MQBindElement(R.id.iv_delete)
        ProElement iv_delete;

        public CollectionKeViewHolder(MQElement element) {
            super(element);
        }
    }
}
