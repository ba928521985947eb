/*
 * Copies the three layout elements that an ArticleListFragment marks with MQBindElement into its
 * fields, looking each up by resource id through the binder source. On unbind it nulls them again,
 * so the fragment holds view references only between the two calls.
 */
package com.veldalin.community.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleListFragment$MQBinder<T extends ArticleListFragment> implements MQBinderManager.MQBinder<T> {

	                public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $queryTag, T _this) {
		                _this.rvArticleList = (ProElement)$source.findView($, $queryTag, R.id.rv_article_list);
		                _this.tv_no_data = (ProElement)$source.findView($, $queryTag, R.id.tv_no_data);
		                _this.rl_article_list = (ProElement)$source.findView($, $queryTag, R.id.rl_article_list);
	}

                /**
                 * Clears the same fields bind set, so afterwards getScrollableView in the fragment
                 * falls back to its placeholder view.
                 */
                public void unBind(T _this) {
		                _this.rvArticleList = null;
		                _this.tv_no_data = null;
		                _this.rl_article_list = null;
	}

}
