/*
 * Shows one check-in challenge, chosen by the int id in the launching intent, and lets the user
 * pay to join it. onInit sets up the nav bar and calls load, which fetches a ClockModel through
 * the clock manager and switches the screen into one of four states. A paying user sees either the
 * in-progress check-in panel or a countdown to the start. A non-paying user sees either the ended
 * result, with a ranking or a "calculating" note, or the sign-up page with rule, question and
 * notice HTML and an Alipay payment button. A successful payment calls load again with force set
 * and no spinner, which redraws the screen in the participant state.
 */
package com.veldalin.clock.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.clock.adapter.ClockRankUserAdapter;
import com.veldalin.clock.model.ClockModel;
import com.veldalin.clock.model.ClockUserModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.sdk.alipay.AliPayResult;
import com.veldalin.yuwen.sdk.alipay.AlipayManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.DateUtils;

public class ClockActivity extends BaseMainActivity {
    /**
     * Root container. Its background is switched between #f5f0e7 (loading and sign-up states) and
     * #ffffff (participant and ended states) on every load.
     */
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.ll_start_clock)
    ProElement ll_start_clock;
    @MQBindElement(R.id.ll_no_start)
    ProElement ll_no_start;
    @MQBindElement(R.id.tv_no_start)
    ProElement tv_no_start;
    @MQBindElement(R.id.tv_clock_start)
    ProElement tv_clock_start;

    @MQBindElement(R.id.ll_guize)
    ProElement ll_guize;
    @MQBindElement(R.id.wl_guize)
    ProElement wl_guize;
    @MQBindElement(R.id.ll_wenti)
    ProElement ll_wenti;
    @MQBindElement(R.id.wl_wenti)
    ProElement wl_wenti;
    @MQBindElement(R.id.ll_shixiang)
    ProElement ll_shixiang;
    @MQBindElement(R.id.wl_shixiang)
    ProElement wl_shixiang;

    @MQBindElement(R.id.ll_main)
    ProElement ll_main;

    @MQBindElement(R.id.tv_amount)
    ProElement tv_amount;

    @MQBindElement(R.id.tv_user_cout)
    ProElement tv_user_cout;

    @MQBindElement(R.id.ll_clock_box)
    ProElement ll_clock_box;
    @MQBindElement(R.id.tv_pay)
    ProElement tv_pay;
    @MQBindElement(R.id.ll_huodong_info)
    ProElement ll_huodong_info;


    @MQBindElement(R.id.ll_users)
    ProElement ll_users;
    @MQBindElement(R.id.tv_clock)
    ProElement tv_clock;
    @MQBindElement(R.id.tv_success)
    ProElement tv_success;
    @MQBindElement(R.id.tv_fail)
    ProElement tv_fail;
    @MQBindElement(R.id.ll_no1)
    ProElement ll_no1;
    @MQBindElement(R.id.ll_no2)
    ProElement ll_no2;
    @MQBindElement(R.id.ll_no3)
    ProElement ll_no3;
    @MQBindElement(R.id.iv_no1_avatar)
    ProElement iv_no1_avatar;
    @MQBindElement(R.id.iv_no2_avatar)
    ProElement iv_no2_avatar;
    @MQBindElement(R.id.iv_no3_avatar)
    ProElement iv_no3_avatar;
    @MQBindElement(R.id.iv_no1_nickname)
    ProElement iv_no1_nickname;
    @MQBindElement(R.id.iv_no2_nickname)
    ProElement iv_no2_nickname;
    @MQBindElement(R.id.iv_no3_nickname)
    ProElement iv_no3_nickname;
    @MQBindElement(R.id.iv_no1_time)
    ProElement iv_no1_time;
    @MQBindElement(R.id.iv_no2_time)
    ProElement iv_no2_time;
    @MQBindElement(R.id.iv_no3_time)
    ProElement iv_no3_time;
    @MQBindElement(R.id.tv_shouyilv)
    ProElement tv_shouyilv;
    @MQBindElement(R.id.iv_yaoqing)
    ProElement iv_yaoqing;
    @MQBindElement(R.id.tv_guize)
    ProElement tv_guize;

    @MQBindElement(R.id.tv_avg)
    ProElement tv_avg;
    @MQBindElement(R.id.iv_clock_rank)
    ProElement iv_clock_rank;
    /**
     * Created on the first result that is ended and accounted, then reused on later loads. Only
     * its data source is replaced.
     */
    ClockRankUserAdapter clockRankUserAdapter;

    @MQBindElement(R.id.ll_rank_box)
    ProElement ll_rank_box;
    @MQBindElement(R.id.tv_calc_rank)
    ProElement tv_calc_rank;
    @MQBindElement(R.id.ll_clock_result)
    ProElement ll_clock_result;

    /**
     * Challenge id from the intent extra "id", defaulting to 0 when absent. It is used for the
     * info request, the nav-bar record screen and the Alipay payment.
     */
    int id;

    @Override
    protected int onLayout() {
        return R.layout.clock_activity_clock;
    }

    /**
     * Sets the base-class status-bar flag to false here, before any lifecycle callback runs.
     */
    public ClockActivity() {
        STATUS_BAR_TEXT_COLOR_DARK = false;
    }

    @Override
    protected void onInit() {
        // Starts with an empty title. load sets the real title from the model's base info once the
        // request succeeds.
        showNavBar("", true);

        getNavBar().setRightText("我的战绩");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The record screen opens only when checkAuth returns true. It then shows this
                // challenge's records for the logged-in user's id.
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_207, TongjiConfig.EVENT_207_LABEL);
                    ClockLogActivity.open($, id, ManagerFactory.instance($).createUserAuthManager().getUserInfo().getId());
                }
            }
        });

        getNavBar().setBackgroundColor($.util().color().parse("#b04952"));
        getNavBar().hideShadow();


        // Must run before load, because load and the payment click both read this field.
        id = getIntent().getIntExtra("id", 0);

        // The first load shows the spinner and does not set force.
        load(true, false);
    }

    /**
     * isLoading decides whether a spinner is shown and the sections are reset first. force is
     * passed unchanged to the clock manager's info call. onInit calls load(true, false), and a
     * successful payment calls load(false, true) so the screen refreshes in place.
     */
    void load(boolean isLoading, boolean force) {
        // Hides every state section so that only the ones chosen by the result become visible.
        // webResponsive is applied to the three web views before any HTML is loaded into them.
        if (isLoading) {
            openLoading();
            ll_guize.visible(View.GONE);
            ll_wenti.visible(View.GONE);
            ll_shixiang.visible(View.GONE);
            ll_main.visible(View.GONE);
            wl_guize.webResponsive();
            rl_main.backgroundColor($.util().color().parse("#f5f0e7"));

            wl_wenti.webResponsive();
            wl_shixiang.webResponsive();

            ll_clock_box.visible(View.GONE);
            ll_huodong_info.visible(View.GONE);
            ll_no_start.visible(View.GONE);
            ll_rank_box.visible(View.GONE);
        }
        // The listener runs after the request finishes. isLoading is captured so that only the
        // call that opened the spinner closes it.
        ManagerFactory.instance($).createClockManager().info(id, force, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (isLoading) {
                    $.closeLoading();
                }
                if (result.isSuccess()) {
                    // Reset on every result, not only on the spinner path, because a forced reload
                    // can move the screen from the sign-up state to the participant state.
                    ll_rank_box.visible(View.GONE);
                    ll_clock_result.visible(View.GONE);
                    ClockModel clockModel = result.getResult(ClockModel.class);
                    getNavBar().setTitle(clockModel.getBaseInfo().getTitle());
                    tv_avg.text("挑战成功后随机瓜分奖金池");
                    // Rebound on each result so the rules screen always gets the latest
                    // ClockModel.
                    tv_guize.click(element -> {
                        ClockGuizeActivity.open($, clockModel);
                    });

                    tv_amount.text(clockModel.getBaseInfo().getAmount() + "");
                    // Html.fromHtml colors only the participant count inside the sentence.
                    tv_user_cout.text(Html.fromHtml("当前有<font color='#f1b555'>" + clockModel.getBaseInfo().getUsersTotal() + "</font>人参与打卡挑战"));

                    // Old avatars are removed first so repeated loads do not pile up duplicates. A
                    // null or empty last-user list hides the row.
                    ll_users.removeAllChild();
                    if (clockModel.getBaseInfo().getLastUsers() != null && clockModel.getBaseInfo().getLastUsers().size() > 0) {
                        ll_users.visible(View.VISIBLE);
                        for (ClockUserModel item : clockModel.getBaseInfo().getLastUsers()) {
                            MQElement lastUserView = $.layoutInflateResId(R.layout.clock_view_last_user);
                            lastUserView.find(R.id.iv_avatar).loadImageFadeIn(item.getAvatar(), true);
                            ll_users.add(lastUserView);
                        }
                    } else {
                        ll_users.visible(View.GONE);
                    }

                    // Records a statistics event and starts sharing this model. The share result
                    // is ignored.
                    iv_yaoqing.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            StatService.onEvent($.getContext(), TongjiConfig.EVENT_208, TongjiConfig.EVENT_208_LABEL);
                            ManagerFactory.instance($).createShareManager().shareClock(clockModel, new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult result) {

                                }
                            });
                        }
                    });

                    // A null user case counts as not bought, so such users fall into the
                    // non-participant branch below.
                    if (clockModel.getUserCase() != null && clockModel.getUserCase().hasBuy()) {
                        ll_rank_box.visible(View.GONE);
                        rl_main.backgroundColor($.util().color().parse("#ffffff"));
                        tv_pay.visible(View.GONE);
                        ll_huodong_info.visible(View.GONE);
                        ll_clock_box.visible(View.VISIBLE);

                        // isProgress splits the bought state into the check-in panel, shown during
                        // the challenge, and the start-time countdown, shown before it.
                        if (clockModel.getBaseInfo().isProgress()) {
                            ll_no_start.visible(View.GONE);
                            // Today's success and fail counts are wrapped in font tags so each
                            // number gets its own color.
                            tv_success.text(Html.fromHtml("<font color='#f95b4f'>" + clockModel.getDayCase().getSuccess() + "</font>成功"));
                            tv_fail.text(Html.fromHtml("<font color='#97ca89'>" + clockModel.getDayCase().getFail() + "</font>失败"));
                            ll_start_clock.visible(View.VISIBLE);
                            tv_clock.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement element) {
                                    goClock(clockModel);
                                }
                            });

                            // All three podium slots are hidden first, then shown one by one by
                            // list size. For example, with 2 users slots 1 and 2 are filled and
                            // slot 3 stays hidden. A null or empty list leaves all three hidden.
                            ll_no1.visible(View.GONE);
                            ll_no2.visible(View.GONE);
                            ll_no3.visible(View.GONE);

                            List<ClockUserModel> users = clockModel.getDayCase().getUsers();
                            if (users != null && users.size() > 0) {
                                if (users.size() > 0) {
                                    ll_no1.visible(View.VISIBLE);
                                    iv_no1_nickname.text(users.get(0).getNickname());
                                    iv_no1_time.text(users.get(0).getClockTimeStr() + "打卡");
                                    iv_no1_avatar.loadImageFadeIn(users.get(0).getAvatar());
                                    // Each slot's click handler captures the users list and a
                                    // fixed index. It opens that user's record screen for this
                                    // challenge's base-info id.
                                    ll_no1.click(new MQElement.MQOnClickListener() {
                                        @Override
                                        public void onClick(MQElement element) {
                                            ClockLogActivity.open($, clockModel.getBaseInfo().getId(), users.get(0).getUid());
                                        }
                                    });
                                }
                                if (users.size() > 1) {
                                    ll_no2.visible(View.VISIBLE);
                                    iv_no2_nickname.text(users.get(1).getNickname());
                                    iv_no2_time.text(users.get(1).getClockTimeStr() + "打卡");
                                    iv_no2_avatar.loadImageFadeIn(users.get(1).getAvatar());
                                    ll_no2.click(new MQElement.MQOnClickListener() {
                                        @Override
                                        public void onClick(MQElement element) {
                                            ClockLogActivity.open($, clockModel.getBaseInfo().getId(), users.get(1).getUid());
                                        }
                                    });
                                }
                                if (users.size() > 2) {
                                    ll_no3.visible(View.VISIBLE);
                                    iv_no3_nickname.text(users.get(2).getNickname());
                                    iv_no3_time.text(users.get(2).getClockTimeStr() + "打卡");
                                    iv_no3_avatar.loadImageFadeIn(users.get(2).getAvatar());
                                    ll_no3.click(new MQElement.MQOnClickListener() {
                                        @Override
                                        public void onClick(MQElement element) {
                                            ClockLogActivity.open($, clockModel.getBaseInfo().getId(), users.get(2).getUid());
                                        }
                                    });
                                }
                            }


                        } else {
                            ll_start_clock.visible(View.GONE);
                            ll_no_start.visible(View.VISIBLE);
                            // Both ends of the window are formatted with the ALL_TIME pattern and
                            // joined with " ~ ".
                            tv_clock_start.text("打卡时间：" + $.util().date().toString(clockModel.getBaseInfo().getStartTimeCalendar(), DateUtils.DatePattern.ALL_TIME.getValue()) + " ~ " + $.util().date().toString(clockModel.getBaseInfo().getEndTimeCalendar(), DateUtils.DatePattern.ALL_TIME.getValue()));
                            tv_no_start.text("距离打卡开始还有 " + clockModel.getBaseInfo().getDaysForClockStart() + "天");
                        }

                    } else {
                        // Not-bought state. tv_pay defaults to an "activity ended" label whose tap
                        // only shows a toast. The sign-up branch below may replace both.
                        ll_no_start.visible(View.GONE);
                        ll_huodong_info.visible(View.GONE);
                        tv_pay.visible(View.VISIBLE);
                        tv_pay.text("活动已结束");
                        tv_pay.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                $.toast("活动已结束");
                            }
                        });

                        if (clockModel.getBaseInfo().isEnd()) {
                            ll_clock_result.visible(View.VISIBLE);
                            rl_main.backgroundColor($.util().color().parse("#ffffff"));

                            // After the end, the ranking list is shown only once accounting is
                            // done. Otherwise a "calculating" note is shown. Both cases show the
                            // price and rate line.
                            if (clockModel.getBaseInfo().getIsAccounting()) {
                                ll_rank_box.visible(View.VISIBLE);
                                tv_calc_rank.visible(View.GONE);
                                if (clockRankUserAdapter == null) {
                                    clockRankUserAdapter = new ClockRankUserAdapter($);
                                }

                                // The layout manager and adapter are reassigned on every such
                                // result, then the pay-user list is handed to the adapter and it
                                // is told to refresh.
                                iv_clock_rank.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
                                iv_clock_rank.toMQRecycleView().setAdapter(clockRankUserAdapter);

                                clockRankUserAdapter.setDataSource(clockModel.getBaseInfo().getPayUsers());
                                clockRankUserAdapter.notifyDataSetChanged();

                                // For example, a price of 10 and a rate of 5 produce "10元参与
                                // 本期收益率约为5%".
                                tv_shouyilv.text(clockModel.getBaseInfo().getPrice() + "元参与 本期收益率约为" + clockModel.getBaseInfo().getRate() + "%");
                            } else {
                                tv_calc_rank.visible(View.VISIBLE);
                                tv_shouyilv.text(clockModel.getBaseInfo().getPrice() + "元参与 本期收益率约为" + clockModel.getBaseInfo().getRate() + "%");
                            }

                        } else {
                            ll_rank_box.visible(View.GONE);
                            ll_huodong_info.visible(View.VISIBLE);
                            rl_main.backgroundColor($.util().color().parse("#f5f0e7"));
                            // The asset template is read once. Its {CONTENT} placeholder is
                            // replaced separately for each section. A section with blank content
                            // is not made visible here, so it keeps the hidden state set in load.
                            String html = $.readAssetsFile("html/detail.html");
                            if ($.util().str().isNotBlank(clockModel.getBaseInfo().getGuize())) {
                                ll_guize.visible(View.VISIBLE);
                                String guizeHtml = html.replace("{CONTENT}", clockModel.getBaseInfo().getGuize());
                                wl_guize.webLoadHtml(guizeHtml);
                            }

                            if ($.util().str().isNotBlank(clockModel.getBaseInfo().getWenti())) {
                                ll_wenti.visible(View.VISIBLE);
                                String wentiHtml = html.replace("{CONTENT}", clockModel.getBaseInfo().getWenti());
                                wl_wenti.webLoadHtml(wentiHtml);
                            }

                            if ($.util().str().isNotBlank(clockModel.getBaseInfo().getShixiang())) {
                                ll_shixiang.visible(View.VISIBLE);

                                String shixiangHtml = html.replace("{CONTENT}", clockModel.getBaseInfo().getShixiang());
                                wl_shixiang.webLoadHtml(shixiangHtml);
                            }


                            // Only this branch rebinds tv_pay to the payment flow. The enclosing
                            // else branch first gives tv_pay an "activity ended" toast on tap, and
                            // that stays in place whenever joining is not allowed.
                            if (clockModel.getBaseInfo().isAllowJoin()) {
                                tv_pay.backgroundColor($.util().color().parse("#cc445a"));
                                tv_pay.text("支付" + clockModel.getBaseInfo().getPrice() + "元参与挑战");
                                tv_pay.click(new MQElement.MQOnClickListener() {
                                    @Override
                                    public void onClick(MQElement element) {
                                        StatService.onEvent($.getContext(), "205", "点击支付参与打卡挑战");
                                        // Alipay must be installed before the login check runs. If
                                        // it is missing, only a toast is shown and no payment
                                        // starts.
                                        if (checkAliPayInstalled($.getContext())) {
                                            if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                                                // The spinner opened here is closed in onFinish
                                                // whatever the status is.
                                                openLoading();
                                                AlipayManager alipayManager = new AlipayManager($);
                                                alipayManager.setAlipayListener(new AlipayManager.AlipayListener() {
                                                    @Override
                                                    public void onFinish(int status, AliPayResult result) {
                                                        closeLoading();
                                                        // Only status 1 counts as paid. It records the
                                                        // event, adds an alert from the challenge's start
                                                        // and end times, and reloads with force and no
                                                        // spinner so the participant view replaces the
                                                        // sign-up view. Any other status just closes the
                                                        // spinner.
                                                        if (status == 1) {
                                                            StatService.onEvent($.getContext(), "206", "支付打卡挑战成功");
                                                            ManagerFactory.instance($).createClockManager().addAlert(clockModel.getBaseInfo().getStartTime(), clockModel.getBaseInfo().getEndTime());
                                                            load(false, true);
                                                        }
                                                    }
                                                });
                                                // Payment is requested with the activity's id field,
                                                // not the base-info id.
                                                alipayManager.pay(id);
                                            }
                                        } else {
                                            $.toast("报名失败，没有安装支付宝，无法报名！");
                                        }
                                    }
                                });

                            } else {
                                // When joining is not allowed the button is greyed, but its click
                                // still shows the "activity ended" toast set above.
                                tv_pay.backgroundColor($.util().color().parse("#aaa"));
                                if (clockModel.getBaseInfo().isEnd()) {
                                    tv_pay.text("活动已结束");
                                } else {
                                    tv_pay.text("活动已截止报名");
                                }
                            }
                        }
                    }

                    // The main content becomes visible only after a successful result has filled
                    // in every section.
                    ll_main.visible(View.VISIBLE);
                } else {
                    // On failure the server message is toasted and the activity closes. No partial
                    // screen is shown.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent for the alipays URI and asks the package manager to resolve it.
     * It returns true only when some activity can handle that intent.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean flag = componentName != null;
        return flag;
    }

    /**
     * Puts the challenge id under the "id" extra, which onInit reads back. It starts the activity
     * through the BaseMainActivity's animated start.
     */
    public static void open(MQManager $, int id) {
        Intent intent = new Intent($.getContext(), ClockActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
