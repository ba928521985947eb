/*
 * Shows saved collection entries as list rows that can be deleted. Each row holds either a card or
 * a post, and onBind fills the shared description, byline and extra-line elements differently for
 * each. Delete asks for confirmation, changes the local list at once, then calls the collection
 * manager and restores the row if the server reports failure.
 */
package com.veldalin.yuwen.main.adapter;

import android.text.TextUtils;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.CreationActivity;
import com.veldalin.yuwen.main.activity.PoemActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CardModel;
import com.veldalin.yuwen.model.response.CollectionModel;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * Rows are CollectionModel items kept in the base adapter's data source; onBind receives each one
 * with its position.
 */
public class CollectionAdapter extends MQRecyclerViewAdapter<CollectionAdapter.CollectionViewHolder, CollectionModel> {
    public CollectionAdapter(MQManager mq) {
        super(mq);
    }


    @Override
    public void onBind(CollectionViewHolder vh, int i, CollectionModel collection) {
        // The handler captures this binding's position i and item, so a later delete uses the
        // index the row had when it was bound.
        vh.ivDelete.click(view -> {
            $.confirm("确定要删除吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // The row is dropped from the local list and the list is redrawn before the
                    // server call runs, so the view does not wait on the network. If the server
                    // fails, the row is put back and the message shown.
                    getDataSource().remove(i);
                    notifyDataSetChanged();
                    ManagerFactory.instance($).createCollectionManager().remove(collection.getId(), new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if (!result.isSuccess()) {
                                $.toast(result.getMessage());
                                // By the time the server answers, the list may have shrunk, so the
                                // saved index is clamped to the size. For example, i = 5 with
                                // three rows left puts the item back at index 3, the end, instead
                                // of throwing.
                                getDataSource().add(Math.min(i, getDataSource().size()), collection);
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
        // Holders are reused, so the extra line is hidden first and only the post branch shows it
        // again. If an entry has neither a card nor a post, only this line changes and the other
        // elements keep what they showed before.
        vh.tvCd.visible(View.GONE);

        if (collection.getCard() != null) {
            CardModel cardModel = collection.getCard();
            vh.tvDesc.text(cardModel.getContent());
            // Builds the byline from the card's author and its title in book-title marks, e.g.
            // author "A" and title "B" give "A 《B》".
            vh.tvBt.text(cardModel.getAuthor() + " 《" + cardModel.getTitle() + "》");
            vh.llAction.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                    CreationActivity.open($, cardModel);
                }
            });
        } else if (collection.getPost() != null) {
            PostModel postModel = collection.getPost();
            vh.llAction.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                    PoemActivity.open($, postModel.getId());
                }
            });
            vh.tvDesc.text(postModel.getPost_title());
            // Removes only these eight tag spellings as literal text and leaves all other markup
            // in place. For example, "x<br>y</p>" becomes "xy".
            vh.tvBt.text(postModel.getPost_content().replace("<br>", "").replace("<p>", "").replace("<BR>", "").replace("<P>", "").replace("<br/>", "").replace("</p>", "").replace("<BR/>", "").replace("</P>", ""));

            vh.tvCd.visible(View.VISIBLE);

            // An empty or null dynasty shows the author alone. Otherwise the dynasty goes in
            // brackets before the author, e.g. "D" and "A" give "[D]A".
            vh.tvCd.text(TextUtils.isEmpty(collection.getPost().getPost_dynasty()) ? collection.getPost().getPost_author() : ("[" + collection.getPost().getPost_dynasty() + "]" + collection.getPost().getPost_author()));

        }


    }

    @Override
    public int onLayout() {
        return R.layout.adapter_collection;
    }


    /**
     * Its fields are filled and cleared by the matching MQBinder class, using the ids named in the
     * annotations.
     */
    public static class CollectionViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_delete)
        ProElement ivDelete;
        @MQBindElement(R.id.tv_desc)
        ProElement tvDesc;
        @MQBindElement(R.id.tv_bt)
        ProElement tvBt;
        @MQBindElement(R.id.tv_cd)
        ProElement tvCd;

        @MQBindElement(R.id.ll_action)
        ProElement llAction;

        public CollectionViewHolder(MQElement element) {
            super(element);
        }
    }
}
