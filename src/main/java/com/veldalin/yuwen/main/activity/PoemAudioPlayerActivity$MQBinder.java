/*
 * Puts the player screen's views into its annotated fields and clears them again. bind looks up
 * thirteen resource ids through the binder source and casts each result to ProElement. unBind sets
 * the same thirteen fields back to null. The type bound T also lets subclasses of the activity be
 * bound.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PoemAudioPlayerActivity$MQBinder<T extends PoemAudioPlayerActivity> implements MQBinderManager.MQBinder<T> {

    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object msManager, T msActivity) {
    
        msActivity.ivPlayMode = (ProElement) source.findView($, msManager, R.id.iv_play_mode);
        msActivity.rlNav = (ProElement) source.findView($, msManager, R.id.rl_nav);
        msActivity.ivClose = (ProElement) source.findView($, msManager, R.id.iv_close);
        msActivity.tvAuthor = (ProElement) source.findView($, msManager, R.id.tv_author);
        msActivity.tvTitle = (ProElement) source.findView($, msManager, R.id.tv_title);
        msActivity.tvContent = (ProElement) source.findView($, msManager, R.id.tv_content);
        msActivity.ivPlay = (ProElement) source.findView($, msManager, R.id.iv_play);
        msActivity.seekAudio = (ProElement) source.findView($, msManager, R.id.seek_audio);
        msActivity.tvCurrTime = (ProElement) source.findView($, msManager, R.id.tv_curr_time);
        msActivity.tvTime = (ProElement) source.findView($, msManager, R.id.tv_time);
        msActivity.ivPlayPrevious = (ProElement) source.findView($, msManager, R.id.iv_play_previous);
        msActivity.ivPlayNext = (ProElement) source.findView($, msManager, R.id.iv_play_next);
        msActivity.ivPlayMenu = (ProElement) source.findView($, msManager, R.id.iv_play_menu);
    }

    /**
     * This clears exactly the fields that bind set. Any callback that runs after this sees null
     * views, which is why the activity's play-finish listener checks ivPlay for null.
     */
    public void unBind(T msActivity) {
        msActivity.ivPlayMode = null;
        msActivity.rlNav = null;
        msActivity.ivClose = null;
        msActivity.tvAuthor = null;
        msActivity.tvTitle = null;
        msActivity.tvContent = null;
        msActivity.ivPlay = null;
        msActivity.seekAudio = null;
        msActivity.tvCurrTime = null;
        msActivity.tvTime = null;
        msActivity.ivPlayPrevious = null;
        msActivity.ivPlayNext = null;
        msActivity.ivPlayMenu = null;
    }
}
