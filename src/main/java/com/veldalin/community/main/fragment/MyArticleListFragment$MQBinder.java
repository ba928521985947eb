/*
 * Looks up the list and the empty-state elements of a MyArticleListFragment by resource id when
 * bound, and nulls both fields on unbind, so they are valid only between the two calls.
 */
package com.veldalin.community.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyArticleListFragment$MQBinder<T extends MyArticleListFragment> implements MQBinderManager.MQBinder<T> {

	                public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $queryTag, T _this) {
		                _this.rv_list = (ProElement)$source.findView($, $queryTag, R.id.rv_list);
		                _this.tv_no_data = (ProElement)$source.findView($, $queryTag, R.id.tv_no_data);
	}

                public void unBind(T _this) {
		                _this.rv_list = null;
		                _this.tv_no_data = null;
	}

}
