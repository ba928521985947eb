/*
 * Shows the success screen after a clock-in. onInit sets the nav bar with a share action, fills
 * the date header from the current time with a random background, then hides the main card behind
 * a loading indicator while the clock manager fetches the record for the "cid" extra. When the
 * result arrives the card is shown again and, if the record has day data, filled with the user's
 * name, avatar, surpass percentage, clock count and a line naming the clock type. open starts the
 * screen only for an authenticated user, and saveAndShare snapshots the visible card to a JPEG and
 * passes its path to the share manager.
 */
package com.veldalin.clock.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.clock.model.ClockModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.UserModel;

import java.util.Calendar;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ClockResultActivity extends BaseMainActivity {

    @Override
    protected int onLayout() {
        return R.layout.clock_activity_clock_result;
    }

    /**
     * Each of these fields is assigned by ClockResultActivity$MQBinder.bind from the same id and
     * cleared by its unBind.
     */
    @MQBindElement(R.id.tv_chaoyue)
    ProElement tv_chaoyue;
    @MQBindElement(R.id.tv_count)
    ProElement tv_count;
    @MQBindElement(R.id.tv_desp)
    ProElement tv_desp;

    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;
    @MQBindElement(R.id.tv_name)
    ProElement tv_name;
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.tv_day)
    ProElement tv_day;
    @MQBindElement(R.id.tv_week)
    ProElement tv_week;
    @MQBindElement(R.id.tv_date)
    ProElement tv_date;

    @MQBindElement(R.id.iv_img)
    ProElement iv_img;

    @Override
    protected void onInit() {
        showNavBar("打卡成功", true);
        getNavBar().setRightText("分享");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ClockResultActivity.this.saveAndShare();
            }
        });

        Calendar date = $.util().date().now();
        // Math.random() is in [0, 1), so this yields an integer from 1 to 10; for example 0.37
        // gives 4.7, truncated to 4, which selects the mipmap "bg_clock_success_4".
        int bg = (int)(Math.random() * 10 + 1);
        iv_img.image($.resource("bg_clock_success_" + bg, "mipmap"));

        // Zero-pads the day of month to two digits: 7 becomes "07", while 15 stays "15".
        tv_day.text(date.get(Calendar.DATE) < 10 ? ("0" + date.get(Calendar.DATE)) : (date.get(Calendar.DATE) + ""));
        String chinaWeek[] = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
        // Sunday-first array.
        tv_week.text(chinaWeek[date.get(Calendar.DAY_OF_WEEK) - 1]);
        // The zodiac index moves one place per year and repeats every 12 years; a year where (year
        // - 4) is a multiple of 12 takes the first character of the string.
        tv_date.text("【" + "鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt((date.get(Calendar.YEAR) - 4) % 12) + "年】" + $.util().date().toString(date, "yyyy年MM月"));

        // The card stays hidden until a result arrives, and saveAndShare checks this visibility,
        // so sharing does nothing before then.
        rl_main.visible($.GONE);
        openLoading();

        // refresh is true, so ClockManager.info skips the cached copy and this listener fires only
        // for the network outcome.
        ManagerFactory.instance($).createClockManager().info(
                getIntent().getIntExtra("cid", 0),
                true,
                new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        closeLoading();

                        // The card is shown on success and on failure alike, so the date header
                        // still appears when loading fails.
                        rl_main.visible($.VISIBLE);

                        if(result.isSuccess()) {
                            ClockModel clock = result.getResult(ClockModel.class);

                            // Without day data the card stays visible with only the date fields
                            // and background set.
                            if(clock.getDayCase() != null) {
                                // Name and avatar come from the logged-in user held by the auth
                                // manager, not from the clock result.
                                UserModel user = ManagerFactory.instance($).createUserAuthManager().getUserInfo();
                                tv_name.text(user.getNickName());
                                iv_avatar.loadImageFadeIn(user.getAvatar());
                                tv_chaoyue.text(clock.getUserCase().getSurpass() + "%");
                                tv_count.text(clock.getUserCase().getClockCount() + "");

                                // Clock type 2 and 3 each pick their own label, and any other
                                // value keeps this default.
                                String clock_type = "朗读";
                                if(clock.getBaseInfo().getClockType() == 2) {
                                    clock_type = "背诵";
                                }
                                if(clock.getBaseInfo().getClockType() == 3) {
                                    clock_type = "默写";
                                }
                                tv_desp.text("在【语文通】完成" + clock_type + "古诗打卡");
                            }
                        }
                    }
                }
        );
    }

    /**
     * When checkAuth returns false no activity is started here; the caller's $ must host a
     * BaseMainActivity to start the screen.
     */
    public static void open(MQManager $, int cid) {
        if(ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
            Intent intent = new Intent($.getContext(), ClockResultActivity.class);
            intent.putExtra("cid", cid);

            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
        }
    }

    public void saveAndShare()
    {
        // The card becomes visible only once onInit's result has arrived, so a tap on share before
        // that is ignored.
        if(rl_main.visible() == $.VISIBLE) {
            // The drawing cache is copied with createBitmap before it is disabled, because turning
            // the cache off releases the cached bitmap.
            rl_main.toView(View.class).setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rl_main.toView(View.class).getDrawingCache());
            rl_main.toView(View.class).setDrawingCacheEnabled(false);

            // Naming the file by the current time in milliseconds gives each share its own file.
            String fileName = $.util().date().timeInMillis() + ".jpg";
            String path = CardHelper.saveBitmap($.getContext(), bitmap, fileName);

            // The share result is not used; the listener is left empty.
            ManagerFactory.instance($).createShareManager().shareImage(
                    path,
                    new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                        }
                    }
            );
        }
    }
}
