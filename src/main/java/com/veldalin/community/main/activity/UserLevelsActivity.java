/*
 * Shows the experience-level table. onInit reads the level list synchronously from the community
 * user manager and clears ll_levels. It then inflates one item per level with its label, score
 * range, and name with description. open starts the screen with the current activity's animated
 * start.
 */
package com.veldalin.community.main.activity;

import com.veldalin.community.model.UserLevelModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class UserLevelsActivity extends BaseMainActivity {

    @MQBindElement(R.id.ll_levels)
    ProElement ll_levels;

    @Override
    protected void onInit() {
        showNavBar("经验等级说明", true);

        List<UserLevelModel> levels = ManagerFactory.instance($).createCommnuityUserManager().getUserLevels();
        // Clearing first leaves the container holding only the rows built below.
        ll_levels.removeAllChild();
        for (UserLevelModel level : levels) {
            MQElement item = $.layoutInflateResId(R.layout.community_view_user_level_item);

            // The label is "lv" plus the level number; for example, level 3 shows lv3.
            item.find(R.id.tv_level).text("lv" + level.getLevel());
            // a max score of -1 means the level has no upper bound
            item.find(R.id.tv_exp).text(level.getMinScore() + "-" + (level.getMaxScore()==-1?"无上限":level.getMaxScore()));
            item.find(R.id.tv_desp).text(level.getName() + "：" + level.getDescription());
            ll_levels.add(item);
        }
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(UserLevelsActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.community_user_levels;
    }
}
