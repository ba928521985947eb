/*
 * Connects the five layout elements of a ReplyMeFragment to its fields by resource id: the reply
 * bar, its send button and input, the empty-state text and the list. It clears them again on
 * unbind. setReply and the comment callback touch these fields, so they depend on bind having run
 * first.
 */
package com.veldalin.community.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ReplyMeFragment$MQBinder<T extends ReplyMeFragment> implements MQBinderManager.MQBinder<T> {

	                public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $queryTag, T _this) {
		                _this.rl_actoon_bottom = (ProElement)$source.findView($, $queryTag, R.id.rl_actoon_bottom);
		                _this.tv_publish_comment = (ProElement)$source.findView($, $queryTag, R.id.tv_publish_comment);
		                _this.et_comment_content = (ProElement)$source.findView($, $queryTag, R.id.et_comment_content);
		                _this.tv_no_data = (ProElement)$source.findView($, $queryTag, R.id.tv_no_data);
		                _this.rv_list = (ProElement)$source.findView($, $queryTag, R.id.rv_list);
	}

                /**
                 * Nulls all five fields so the fragment keeps no view references after unbinding.
                 */
                public void unBind(T _this) {
		                _this.rl_actoon_bottom = null;
		                _this.tv_publish_comment = null;
		                _this.et_comment_content = null;
		                _this.tv_no_data = null;
		                _this.rv_list = null;
	}

}
