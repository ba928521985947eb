/*
 * Lists users, one row per UserCenterModel, with avatar, nickname and an action label. In the
 * followed-users mode the label reads as followed. Tapping it asks for confirmation, then calls
 * the follow request for that user and drops the row on success. In any other mode the label only
 * reads view. In both modes, tapping the row opens the user's center page.
 */
package com.veldalin.community.main.adapter;

import com.veldalin.community.main.activity.UserCenterActivity;
import com.veldalin.community.main.activity.UserListActivity;
import com.veldalin.community.model.UserCenterModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class UserItemAdapter extends MQRecyclerViewAdapter<UserItemAdapter.UserItemViewHolder,UserCenterModel> {

    /**
     * Picks the row mode and must be set before rows bind. The default 0, like any value other
     * than UserListActivity.MyFollows, gives the view-only style.
     */
    int type;
    /**
     * Only changes how later binds style rows; rows already shown keep their look until they are
     * bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The manager becomes the inherited $, used for dialogs, loading, toasts and opening pages.
     */
    public UserItemAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(final UserItemViewHolder vh, final int position, final UserCenterModel model) {
        vh.iv_avatar.loadImageFadeIn(model.getAvatar());
        vh.iv_nickname.text(model.getNickName());
        // MyFollows: list of followed users, tapping unfollows
        if (type == UserListActivity.MyFollows){
            // The shared setFollow(true) style is used, so this mode looks like the holder's
            // followed state.
            vh.setFollow(true);
            vh.tv_guanzhu.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement self) {
                    // Nothing is sent until the user confirms; the second listener makes cancel
                    // close the dialog without action.
                    $.confirm("不再关注该用户？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            $.getActivity(BaseMainActivity.class).openLoading();
                            // The request is keyed by the model's user id, and the loading dialog
                            // stays open until the callback closes it.
                            ManagerFactory.instance($).createCommnuityUserManager().follow(model.getId(), new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult result) {
                                    $.closeLoading();
                                    if (result.isSuccess()) {
                                        // Removes by the position captured when this row was
                                        // bound; the full redraw that follows binds the remaining
                                        // rows again so later rows get their new positions.
                                        getDataSource().remove(position);
                                        notifyDataSetChanged();
                                    }else{
                                        // On failure the row stays and the server's message is
                                        // shown.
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

                }
            });
        }else{
            // Sets the label, background and white text directly, matching setFollow(false) except
            // for the label text.
            vh.tv_guanzhu.text("查看");
            vh.tv_guanzhu.background(R.drawable.bg_guanzhu);
            vh.tv_guanzhu.textColor(vh.tv_guanzhu.util().color().parse("#fff"));
        }
        // The whole row opens the user center for this model's id in every mode.
        vh.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                UserCenterActivity.open($,model.getId());
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.community_adapter_user_item;
    }

    public static class UserItemViewHolder extends MQRecyclerViewHolder{

        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.iv_nickname)
        ProElement iv_nickname;
        @MQBindElement(R.id.tv_guanzhu)
        ProElement tv_guanzhu;
        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        public UserItemViewHolder(MQElement $) {
            super($);
        }

        /**
         * Switches the label between the followed style, with a light background and orange text,
         * and the follow style, with white text.
         */
        public void setFollow(boolean follow){
            if (follow){
                tv_guanzhu.text("已关注");
                tv_guanzhu.background(R.drawable.bg_guanzhu_yes);
                tv_guanzhu.textColor(tv_guanzhu.util().color().parse("#e5ac74"));
            }else{
                tv_guanzhu.text("关注");
                tv_guanzhu.background(R.drawable.bg_guanzhu);
                tv_guanzhu.textColor(tv_guanzhu.util().color().parse("#fff"));
            }
        }
    }
}
