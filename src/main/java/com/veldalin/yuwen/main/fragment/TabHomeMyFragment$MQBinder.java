package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMyFragment$MQBinder<T extends TabHomeMyFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object bindSource, T target) {
        // Each field gets the view with the same id as its annotation in the fragment. A
        // mismatched id would bind a different view to the field.
        target.ll_user_info = source.findView(manager, bindSource, R.id.ll_user_info);
        target.tvLevel = source.findView(manager, bindSource, R.id.tv_level);
        target.ll_jieduan = source.findView(manager, bindSource, R.id.ll_jieduan);
        target.tv_jieduan = source.findView(manager, bindSource, R.id.tv_jieduan);
        target.tv_grade_info = source.findView(manager, bindSource, R.id.tv_grade_info);
        target.pb_level = source.findView(manager, bindSource, R.id.pb_level);
        target.tv_level_grade = source.findView(manager, bindSource, R.id.tv_level_grade);
        target.ll_user_levels_desp = source.findView(manager, bindSource, R.id.ll_user_levels_desp);
        target.tv_login = source.findView(manager, bindSource, R.id.tv_login);
        target.llPingjia = source.findView(manager, bindSource, R.id.ll_pingjia);
        target.tvNickname = source.findView(manager, bindSource, R.id.tv_nickname);
        target.ivAvatar = source.findView(manager, bindSource, R.id.iv_avatar);
        target.llLogout = source.findView(manager, bindSource, R.id.ll_logout);
        target.llShezhi = source.findView(manager, bindSource, R.id.ll_shezhi);
        target.llGuanyu = source.findView(manager, bindSource, R.id.ll_guanyu);
        target.llTuijian = source.findView(manager, bindSource, R.id.ll_tuijian);
        target.ll_collection = source.findView(manager, bindSource, R.id.ll_collection);
        target.ll_recite_list = source.findView(manager, bindSource, R.id.ll_recite_list);
        target.ll_read_list = source.findView(manager, bindSource, R.id.ll_read_list);
        target.ll_my_moxie = source.findView(manager, bindSource, R.id.ll_my_moxie);
        target.llKefu = source.findView(manager, bindSource, R.id.ll_kefu);
        target.ll_leavemsg = source.findView(manager, bindSource, R.id.ll_leavemsg);
        target.ll_post_list = source.findView(manager, bindSource, R.id.ll_post_list);
        target.tv_msg_count = source.findView(manager, bindSource, R.id.tv_msg_count);
        target.ll_follows = source.findView(manager, bindSource, R.id.ll_follows);
        target.tv_follow = source.findView(manager, bindSource, R.id.tv_follow);
        target.tv_posts = source.findView(manager, bindSource, R.id.tv_posts);
        target.tv_collects = source.findView(manager, bindSource, R.id.tv_collects);
        target.tv_daka = source.findView(manager, bindSource, R.id.tv_daka);
        target.ll_my_task = source.findView(manager, bindSource, R.id.ll_my_task);
        target.rl_action_clock = source.findView(manager, bindSource, R.id.rl_action_clock);
        target.ll_message = source.findView(manager, bindSource, R.id.ll_message);
        target.tv_my_title = source.findView(manager, bindSource, R.id.tv_my_title);
        target.tv_level_val = source.findView(manager, bindSource, R.id.tv_level_val);
        target.ll_my_jindu = source.findView(manager, bindSource, R.id.ll_my_jindu);

    }

    /**
     * Sets every bound field back to null. After this, code in the fragment that still runs, such
     * as a late async result, finds these fields null.
     */
    @Override
    public void unBind(T target) {
        target.ll_user_info = null;
        target.tvLevel = null;
        target.ll_jieduan = null;
        target.tv_jieduan = null;
        target.tv_grade_info = null;
        target.pb_level = null;
        target.tv_level_grade = null;
        target.ll_user_levels_desp = null;
        target.tv_login = null;
        target.llPingjia = null;
        target.tvNickname = null;
        target.ivAvatar = null;
        target.llLogout = null;
        target.llShezhi = null;
        target.llGuanyu = null;
        target.llTuijian = null;
        target.ll_collection = null;
        target.ll_recite_list = null;
        target.ll_read_list = null;
        target.ll_my_moxie = null;
        target.llKefu = null;
        target.ll_leavemsg = null;
        target.ll_post_list = null;
        target.tv_msg_count = null;
        target.ll_follows = null;
        target.tv_follow = null;
        target.tv_posts = null;
        target.tv_collects = null;
        target.tv_daka = null;
        target.ll_my_task = null;
        target.rl_action_clock = null;
        target.ll_message = null;
        target.tv_my_title = null;
        target.tv_level_val = null;
        target.ll_my_jindu = null;

    }
}
