/*
 * Hosts a PoemDetailedListFragment for the list type taken from the "type" extra and runs a button
 * for continuous recite, read or write. onInit creates and places the fragment, then the button
 * toggles the fragment's selection. When selection ends, the chosen poems and the list type are
 * stored through LianxuManager, and RecitePoemActivity opens if any poem was chosen. updateSelect
 * sets the button's label and visibility and logs one stats event per type.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.PoemDetailedListFragment;
import com.veldalin.yuwen.manager.main.impls.LianxuManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class PoemDetailedListActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_lianxu)
    ProElement rl_lianxu;
    @MQBindElement(R.id.tv_lianxu)
    ProElement tv_lianxu;

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_play_list;
    }

    @Override
    protected void onInit() {
        // The fragment must exist before the click handler and updateSelect read it.
        fragment = PoemDetailedListFragment.instance();
        fragment.setType(getType());
        fragment.setShowNavBar(true);
        $.replaceFragment(R.id.fl_main, fragment);

        tv_lianxu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // select() is called first, and isSelect() then decides the branch: true means
                // selection is on and the label becomes "选择完成"; false means selection has just
                // ended.
                fragment.select();
                if (fragment.isSelect()) {
                    tv_lianxu.text("选择完成");
                } else {
                    // The selection is stored even when it is empty; only the open below depends
                    // on it having items.
                    new LianxuManager($).set(fragment.getSelects(), fragment.getListType());
                    if (fragment.getListType() == TypeConfig.DetailedRecite) {
                        tv_lianxu.text("连续背诵");
                    } else if (fragment.getListType() == TypeConfig.DetailedRead) {
                        tv_lianxu.text("连续朗读");
                    } else if (fragment.getListType() == TypeConfig.DetailedWrite) {
                        tv_lianxu.text("连续默写");
                    }
                    // A null or empty selection opens nothing.
                    if (fragment.getSelects() != null && fragment.getSelects().size() > 0) {
                        RecitePoemActivity.open($, fragment.getListType(), true);
                    }
                }
            }
        });

        updateSelect();

    }

    /**
     * Public and safe to call again: visibility is reset to VISIBLE first, so only DetailedPlay
     * hides the button. Edit mode takes priority over the type, and a type that matches none of
     * the four leaves the label as it is and logs nothing.
     */
    public void updateSelect() {
        rl_lianxu.visible(View.VISIBLE);
        if (fragment.isEdit()) {
            tv_lianxu.text("选择完成");
        } else {
            if (fragment.getListType() == TypeConfig.DetailedPlay) {
                rl_lianxu.visible(View.GONE);
                // The event is logged on every call for this type, not only when the screen opens.
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_303, TongjiConfig.EVENT_303_LABEL);
            } else if (fragment.getListType() == TypeConfig.DetailedRecite) {
                tv_lianxu.text("连续背诵");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_301, TongjiConfig.EVENT_301_LABEL);
            } else if (fragment.getListType() == TypeConfig.DetailedRead) {
                tv_lianxu.text("连续朗读");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_300, TongjiConfig.EVENT_300_LABEL);
            } else if (fragment.getListType() == TypeConfig.DetailedWrite) {
                tv_lianxu.text("连续默写");
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_302, TongjiConfig.EVENT_302_LABEL);
            }
        }
    }

    PoemDetailedListFragment fragment;

    /**
     * Falls back to DetailedPlay when the extra is absent, which hides the continuous button.
     */
    private int getType() {
        return getIntent().getIntExtra("type", TypeConfig.DetailedPlay);
    }

    public static void open(MQManager $, int type) {
        Intent intent = new Intent($.getContext(), PoemDetailedListActivity.class);
        intent.putExtra("type", type);
        // The start goes through the hosting BaseMainActivity's startActivityAnimate, not
        // $.startActivity as PoemAudioPlayerActivity.open uses.
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
