/*
 * Builds a shareable card after one of three poem exercises, showing the poem, the current date,
 * and the user's name and avatar when signed in. open passes the exercise type and the poem text
 * as intent extras. onInit reads them, reports a statistics event for the type, fills the card and
 * adds a share button to the nav bar. saveAndShare renders the card view rl_main to a bitmap,
 * saves it through CardHelper and hands the file path to the share manager.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.UserModel;

import java.util.Calendar;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 朗读、背诵、默写成功
 */
public class PoemResultActivity extends BaseMainActivity {
    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;//头像

    @MQBindElement(R.id.tv_name)
    ProElement tv_name;//名字

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;//主要内容

    @MQBindElement(R.id.tv_day)
    ProElement tv_day;//日

    @MQBindElement(R.id.tv_week)
    ProElement tv_week;//星期几

    @MQBindElement(R.id.tv_date)
    ProElement tv_date;//年月信息

    @MQBindElement(R.id.tv_desp)
    ProElement tv_desp;//描述

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;//标题

    @MQBindElement(R.id.tv_content)
    ProElement tv_content;//内容

    @MQBindElement(R.id.ll_login)
    ProElement ll_login;//已登录

    @MQBindElement(R.id.ll_not_login)
    ProElement ll_not_login;//未登录

    @MQBindElement(R.id.tv_desp_nl)
    ProElement tv_desp_nl;//描述

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_result;
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();

        // A missing "type" extra falls back to DetailedRead. Any value other than DetailedRecite
        // or DetailedWrite keeps the label "朗读".
        int type = intent.getIntExtra("type", TypeConfig.DetailedRead);
        String title = intent.getStringExtra("title");
        String author = intent.getStringExtra("auth");
        String content = intent.getStringExtra("content");

        String typeStr = "朗读";
        if (type == TypeConfig.DetailedRecite) {
            typeStr = "背诵";
        }
        if (type == TypeConfig.DetailedWrite) {
            typeStr = "默写";
        }

        // Each type sends its own statistics event; a type that matches none of the three sends
        // nothing.
        if (type == TypeConfig.DetailedRead) {
            StatService.onEvent($.getContext(),TongjiConfig.EVENT_310,TongjiConfig.EVENT_310_LABEL);
        }
        if (type == TypeConfig.DetailedRecite) {
            StatService.onEvent($.getContext(),TongjiConfig.EVENT_314,TongjiConfig.EVENT_314_LABEL);
        }
        if (type == TypeConfig.DetailedWrite) {
            StatService.onEvent($.getContext(),TongjiConfig.EVENT_318,TongjiConfig.EVENT_318_LABEL);
        }

        // A missing title or author is shown as "null" by the string concatenation.
        tv_title.text("《" + title + "》 " + author);
        tv_content.text(content);

        showNavBar(typeStr + "成功", true);
        getNavBar().setRightText("分享");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                saveAndShare();
            }
        });

        Calendar calendar = $.util().date().now();//当前日期

        // Pads single-digit days with a zero: day 7 gives "07", and day 15 stays "15".
        tv_day.text(calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) + "" : calendar.get(Calendar.DATE) + "");
        String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array
        // index; Wednesday = 4 -> weekNames[3].
        tv_week.text(weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        // The character index is (year - 4) % 12. A year that is 4 more than a multiple of 12 maps
        // to the first character, and each following year maps to the next one.
        tv_date.text("【" + "鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt((calendar.get(Calendar.YEAR) - 4) % 12) + "年】" + $.util().date().toString(calendar, "yyyy年MM月"));
        tv_desp.text("在【语文通】完成" + typeStr + "古诗");
        tv_desp_nl.text("我在【语文通】完成" + typeStr + "古诗");

        // Shows exactly one of the two panels: ll_login with the nickname and avatar when
        // authenticated, and ll_not_login otherwise.
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            ll_login.visible($.VISIBLE);
            ll_not_login.visible($.GONE);
            //获取用户信息
            UserModel model = ManagerFactory.instance($).createUserAuthManager().getUserInfo();
            tv_name.text(model.getNickName());
            iv_avatar.loadImageFadeIn(model.getAvatar());//加载头像
        } else {
            ll_login.visible($.GONE);
            ll_not_login.visible($.VISIBLE);
        }
    }

    /**
     * 打开页面
     */
    public static void open(MQManager $, int type, String title, String author, String content) {
        // These keys must match the ones onInit reads, including "auth" for the author.
        Intent intent = new Intent($.getContext(), PoemResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("auth", author);
        intent.putExtra("content", content);

        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * 保存卡片图片并分享
     */
    public void saveAndShare() {
        // Nothing is saved or shared while the card is hidden.
        if (rl_main.visible() == $.VISIBLE) {
            // The drawing cache is enabled only long enough to take the bitmap from it, then
            // disabled again.
            rl_main.toView(View.class).setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rl_main.toView(View.class)
                    .getDrawingCache());
            rl_main.toView(View.class).setDrawingCacheEnabled(false);
            // The file is named after the current time in milliseconds; for example, 1000 gives
            // "1000.jpg", so shares made in different milliseconds get different names.
            String name = $.util().date().timeInMillis() + ".jpg";
            String path = CardHelper.saveBitmap($.getContext(), bitmap, name);
            //分享图片
            ManagerFactory.instance($).createShareManager().shareImage(path, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {

                }
            });

            // The type is read from the intent again with the same DetailedRead default as in
            // onInit, because it is not kept in a field.
            int type = getIntent().getIntExtra("type", TypeConfig.DetailedRead);
            if (type == TypeConfig.DetailedRead) {
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_311,TongjiConfig.EVENT_311_LABEL);
            }
            if (type == TypeConfig.DetailedRecite) {
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_315,TongjiConfig.EVENT_315_LABEL);
            }
            if (type == TypeConfig.DetailedWrite) {
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_319,TongjiConfig.EVENT_319_LABEL);
            }
        }
    }
}
