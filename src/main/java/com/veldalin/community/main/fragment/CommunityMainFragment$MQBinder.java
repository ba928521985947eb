/*
 * Fills the five element fields of a CommunityMainFragment by looking up their resource ids
 * through the binder source, and sets them back to null on unbind. onInit and the category
 * callback in the fragment read these fields, so they are usable only between bind and unBind.
 */
package com.veldalin.community.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommunityMainFragment$MQBinder<T extends CommunityMainFragment> implements MQBinderManager.MQBinder<T> {

	                public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $queryTag, T _this) {
		                _this.tlMain = (ProElement)$source.findView($, $queryTag, R.id.tl_main);
		                _this.banner = (ProElement)$source.findView($, $queryTag, R.id.banner);
		                _this.hvp_main = (ProElement)$source.findView($, $queryTag, R.id.hvp_main);
		                _this.vpMain = (ProElement)$source.findView($, $queryTag, R.id.vp_main);
		                _this.rl_main_box = (ProElement)$source.findView($, $queryTag, R.id.rl_main_box);
	}

                /**
                 * Clears exactly the fields bind filled, leaving the fragment with no view
                 * references.
                 */
                public void unBind(T _this) {
		                _this.tlMain = null;
		                _this.banner = null;
		                _this.hvp_main = null;
		                _this.vpMain = null;
		                _this.rl_main_box = null;
	}

}
