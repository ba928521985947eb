/*
 * Connects four view fields of the image-editing screen, banner, the show-mark action row, the
 * bottom gallery and the main edit box. bind fetches each by resource id through the finder and
 * casts it to ProElement. unBind clears all four.
 */
package com.veldalin.yuwen.main.activity;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class EditImageActivity$MQBinder<T extends EditImageActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
    target.banner = (ProElement)finder.findView($,source,R.id.banner);
    target.rlActionShowMark = (ProElement)finder.findView($,source,R.id.rl_action_show_mark);
    target.bottomGallery = (ProElement)finder.findView($,source,R.id.bottom_gallery);
    target.rlEditMainBox = (ProElement)finder.findView($,source,R.id.rl_edit_main_box);
  }

  @Override
  public void unBind(T target) {
    // Clears the same four fields that bind set.
    target.banner = null;
    target.rlActionShowMark = null;
    target.bottomGallery = null;
    target.rlEditMainBox = null;
  }
}
