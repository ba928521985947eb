/*
 * Binds one MessageCenterModel per row. onBind also installs new click and long-click listeners
 * that capture that row's model, so a recycled row acts on the model it was last bound to. readIds
 * is the state shared between the tap callback and onBind: both treat a row as read when the
 * server flag or the set says so.
 */
package com.veldalin.message.adapter;

import android.view.View;

import com.veldalin.message.model.MessageCenterModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.HashSet;
import java.util.Set;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * Message rows. A tap shows the message and marks it read; a long press offers to delete it. Both
 * fire "update_new_message" so the unread badges recount.
 */
public class MessageAdapter extends MQRecyclerViewAdapter<MessageAdapter.MessageViewHolder, MessageCenterModel> {

    /**
     * Ids marked read during this visit, since the rows keep the read flag they were loaded with.
     */
    Set<Integer> readIds = new HashSet<>();

    public MessageAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(MessageViewHolder vh, int position, final MessageCenterModel data) {
        vh.tv_title.text(data.getTitle());
        vh.tv_content.text(data.getContent());
        vh.tv_time.text(data.getTime());
        // The dot is hidden when either the loaded flag or readIds marks the row read. For
        // example, with is_read 0 but id 7 in readIds, the dot is hidden after a successful tap.
        vh.v_unread.visible(data.isRead() || readIds.contains(data.getId()) ? View.GONE : View.VISIBLE);

        vh.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The alert is shown before the read check, so tapping an already read message
                // still opens it.
                $.alert(data.getContent());
                // Read rows stop here, so tapping them again sends no setRead request.
                if (data.isRead() || readIds.contains(data.getId())) return;
                ManagerFactory.instance($).createMessageManager().setRead(data.getId(), new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        // A failed setRead changes nothing and shows no message, so the dot stays
                        // and a later tap tries again.
                        if (result.isSuccess()) {
                            readIds.add(data.getId());
                            // Redraws every row so onBind rereads readIds and hides this row's
                            // dot.
                            notifyDataSetChanged();
                            $.fireEvent("update_new_message");
                        }
                    }
                });
            }
        });

        vh.ll_action.longClick(new MQElement.MQOnLongClickListener() {
            @Override
            public boolean onLongClick(MQElement element) {
                // The first listener runs on confirm; the empty second one makes cancelling do
                // nothing.
                $.confirm("确定要删除这条消息吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        ManagerFactory.instance($).createMessageManager().delete(data.getId(), new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                if (result.isSuccess()) {
                                    // Removes the captured model itself rather than the bound
                                    // position, which may no longer match once rows change.
                                    getDataSource().remove(data);
                                    notifyDataSetChanged();
                                    $.fireEvent("update_new_message");
                                } else {
                                    // Unlike setRead, a failed delete reports the server message.
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
                // Returns true to mark the long press as handled.
                return true;
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.item_message;
    }

    public static class MessageViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_action)
        ProElement ll_action;
        @MQBindElement(R.id.v_unread)
        ProElement v_unread;
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_content)
        ProElement tv_content;

        public MessageViewHolder(MQElement element) {
            super(element);
        }
    }
}
