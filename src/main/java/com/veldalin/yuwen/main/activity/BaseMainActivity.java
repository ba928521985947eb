/*
 * Shared base for the app's main screens: it routes a daily check-in to the read, recite or write
 * list, shows a floating shortcut to the audio player, sets the status-bar style, shows a loading
 * overlay, strips page sections from a WebView, and runs an app-store rating prompt. The rating
 * flow spans two calls: goAppStoreRating stamps appRatingCalendar and leaves for the store, and
 * the next onResume measures the time away to decide success or failure. On success it reports to
 * the server when the user is signed in, and it notifies the registered OnAppStoreRatingListener.
 * onResume also refreshes curr_$ and the audio shortcut each time a screen returns to the
 * foreground.
 */
package com.veldalin.yuwen.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.clock.model.ClockModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.view.CustomLoadingView;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.widget.touch.AssistiveTouchElement;
import com.veldalin.yuwen.widget.touch.listeners.AssistiveTouchListener;

import java.util.Calendar;
import java.util.Random;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQProgressManager;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;

public abstract class BaseMainActivity extends BaseActivity {

    /**
     * Replaced in onResume with a fresh MQManager for the subclass instance that resumed most
     * recently, so static code reaching it gets the foreground screen's manager.
     */
    public static MQManager curr_$;

    /**
     * Minimum number of seconds the user must spend away in the store for onResume to count the
     * rating as done.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;

    /**
     * Set when the user is sent to the store, and cleared in onResume or when the prompt is
     * declined; non-null means a rating check is pending.
     */
    Calendar appRatingCalendar;

    /**
     * Receives the rating outcome; it is cleared after a server-confirmed success so it fires
     * once, but it is kept after a failure.
     */
    OnAppStoreRatingListener onAppStoreRatingListener;

    public interface OnAppStoreRatingListener {
        void onSuccess();
        void onFail();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * If today's check-in is already done, only a toast is shown; otherwise clock type 1, 2 or 3
     * opens the read, recite or write list and closes this screen, and any other type does
     * nothing.
     */
    public void goClock(ClockModel clockModel) {
        if (clockModel.getUserCase().isHasClock()) {
            $.toast("今日打卡已完成，明日再来吧！");
        } else {
            if (clockModel.getBaseInfo().getClockType() == 1) {
                PoemDetailedListActivity.open($, TypeConfig.DetailedRead);
                finish();
            } else if (clockModel.getBaseInfo().getClockType() == 2) {
                PoemDetailedListActivity.open($, TypeConfig.DetailedRecite);
                finish();
            } else if (clockModel.getBaseInfo().getClockType() == 3) {
                PoemDetailedListActivity.open($, TypeConfig.DetailedWrite);
                finish();
            }
        }
    }

    /**
     * Shows or removes the floating "now playing" button in mainContainer, depending on whether
     * the audio player manager holds a current poem; it is skipped before the container exists and
     * on the player screen itself.
     */
    void updateAudioPlayerTouch() {
        if (container == null) return;
        if (this instanceof PoemAudioPlayerActivity) return;
        if (PoemAudioPlayerManager.instance($).getCurrPoem() == null) {
            MQElement goPlayer = mainContainer.element(R.id.rl_goplayer);
            if (goPlayer != null) mainContainer.remove(goPlayer);
        } else {
            // The 500 ms delay runs the lookup later on the thread utility's schedule; the button
            // layout is inflated only if R.id.rl_goplayer is not already present, so repeated
            // resumes reuse the existing view.
            $.util().thread().delayed(500L, new ThreadUtils.MQThreadDelayedListener() {
                @Override
                public void onFinish() {
                    MQElement goPlayer = mainContainer.element(R.id.rl_goplayer);
                    if (goPlayer == null) {
                        $.layoutInflateResId(R.layout.view_assistive_poem_audio_playing, mainContainer);
                        goPlayer = mainContainer.element(R.id.rl_goplayer);
                    }
                    // Wraps the button in an assistive-touch element whose tap opens the player
                    // screen.
                    AssistiveTouchElement assistiveTouchElement = new AssistiveTouchElement(goPlayer.toView());
                    assistiveTouchElement.setAssistiveTouchListener(new AssistiveTouchListener() {
                        @Override
                        public void onClick(MQElement mqElement) {
                            PoemAudioPlayerActivity.open($);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows a cancelable loading overlay that draws the custom loading view on a transparent
     * background; pair it with closeLoading.
     */
    public void openLoading() {
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        CustomLoadingView customLoadingView = new CustomLoadingView($.getContext());
        option.setCustomView(customLoadingView);
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setCancelable(true);
        $.openLoading(option);
    }

    public void searchBarInit() {
        mImmersionBar = ImmersionBar.with(this).transparentBar();
        mImmersionBar.init();
    }

    public void poemBarInit() {
        mImmersionBar = ImmersionBar.with(this).transparentBar();
        mImmersionBar.init();
    }

    public void grayBarInit() {
        // Dark status-bar text, for screens with light backgrounds; the search and poem set-ups
        // use the same transparent bar without dark font.
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).transparentBar();
        mImmersionBar.init();
    }

    public void closeLoading() {
        $.closeLoading();
    }

    /**
     * Injects three JavaScript helpers into the loaded page and then calls them to strip sections
     * by id, by class, and every div with no class. The helpers must be defined before the calls
     * that follow, and the calls only act on a page that has already loaded.
     */
    public void removeWebHtml(WebView wv) {
        wv.loadUrl("javascript:function hideById(id){document.getElementById(id).remove();}");
        // getElementsByClassName is live, so removing item 0 shrinks it; looping the original
        // length and always taking index 0 removes every match, e.g. 3 matches give 3 removals of
        // the current first item.
        wv.loadUrl("javascript:function hideByClass(name) {  var items = document.getElementsByClassName(name);  var length=items.length; if (items != null && length > 0) { for (var i = 0; i < length; i++) {  document.getElementsByClassName(name)[0].remove(); }}}");
        // Class-less divs are first copied into a plain array, because removing them while walking
        // the live tag list would shift the indexes and skip elements.
        wv.loadUrl("javascript:function removeNoClassDiv() { " +
                "var items = document.getElementsByTagName('div');  var length = items.length; var divs = []; if (items != null && length > 0) {  for (var i = 0; i < length; i++) {  if (items[i].className == null || items[i].className == '') divs.push(items[i]); }}" +
                "for (var i = 0; i < divs.length; i++) { divs[i].remove();} }");

        wv.loadUrl("javascript:hideById('main1');");
        wv.loadUrl("javascript:hideById('main4');");
        wv.loadUrl("javascript:hideByClass('search');");
        wv.loadUrl("javascript:hideById('pic_container');");
        wv.loadUrl("javascript:hideByClass('tool');");
        wv.loadUrl("javascript:hideById('container');");
        wv.loadUrl("javascript:hideByClass('shoucang');");
        wv.loadUrl("javascript:hideByClass('toolpinglun');");
        wv.loadUrl("javascript:removeNoClassDiv();");
        wv.loadUrl("javascript:hideByClass('good');");
        wv.loadUrl("javascript:hideByClass('dingpai');");
    }

    int count = 0;

    /**
     * Every fifth call (count 5, 10, 15…) rolls a number from 1 to 10. On 6–10, half of the
     * values, it shows a non-cancelable rating dialog, unless the user is already marked as having
     * rated.
     */
    public void confirmGoAppStoreRating() {
        count++;
        if (count % 5 == 0) {
            Random rand = new Random();
            // nextInt(10) yields 0–9, % 10 leaves it unchanged, and + 1 shifts it to 1–10; a roll
            // of 7, for example, passes the > 5 test.
            int randNumber = rand.nextInt(10) % 10 + 1;
            if (randNumber > 5 && !ManagerFactory.instance($).createAppPropManager().getAppStoreRating()) {
                final AlertDialog.Builder customizeDialog =
                        new AlertDialog.Builder(this);
                customizeDialog.setTitle("应用评价：")
                        .setMessage("觉得我们的软件好用吗？去应用商店给我们评分吧？也可以给我们一些意见！");
                // The complaint option resets the counter, keeps the rated flag false so the
                // prompt can return, opens the feedback screen and logs an event.
                customizeDialog.setNeutralButton("投诉意见", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        count = 0;
                        ManagerFactory.instance($).createAppPropManager().setAppStoreRating(false);
                        LeaveMessageActivity.open($);
                        StatService.onEvent($.getContext(), TongjiConfig.EVENT_401, TongjiConfig.EVENT_401_LABEL);
                    }
                });
                customizeDialog.setCancelable(false);
                // Marks the user as rated when they leave for the store; onResume later judges
                // whether they stayed away long enough.
                customizeDialog.setPositiveButton("去评价",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goAppStoreRating();
                                ManagerFactory.instance($).createAppPropManager().setAppStoreRating(true);
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_403, TongjiConfig.EVENT_403_LABEL);
                            }
                        });
                customizeDialog.setNegativeButton("不再提醒",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                count = 0;
                                ManagerFactory.instance($).createAppPropManager().setAppStoreRating(true);
                            }
                        });
                // Resets the counter and keeps the rated flag false, so the dialog can appear
                // again after five more calls.
                customizeDialog.setNegativeButton("以后再说",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                count = 0;
                                ManagerFactory.instance($).createAppPropManager().setAppStoreRating(false);
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_402, TongjiConfig.EVENT_402_LABEL);
                            }
                        });
                customizeDialog.show();
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_400, TongjiConfig.EVENT_400_LABEL);
            }
        }
    }

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    /**
     * Records the departure time for onResume's elapsed-time check, then opens this package's
     * store page through a market: URI in a new task.
     */
    public void goAppStoreRating() {
        appRatingCalendar = $.util().date().now();
        Uri uri = Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(intent);
    }

    /**
     * Accepting goes to the store; declining clears any pending rating check.
     */
    public void popAppStoreRating() {
        $.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量金币哦！",
                "现在就去APP商店评分", "以后再说吧", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        goAppStoreRating();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        clearAppStoreRating();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        curr_$ = new MQManager(this);
        if (!(this instanceof PoemAudioPlayerActivity)) {
            updateAudioPlayerTouch();
        }
        // The elapsed time is measured and the pending state cleared at once, so the check runs
        // only on the first resume after the store visit.
        if (appRatingCalendar != null) {
            long time = $.util().date().now().getTimeInMillis() - appRatingCalendar.getTimeInMillis();
            clearAppStoreRating();
            // Elapsed milliseconds are converted to seconds: 12 500 ms gives 12.5, which is at
            // least 10 and counts as rated, while 4 000 ms gives 4.0, which fails and runs the
            // listener's onFail.
            if (time / 1000.0 >= APP_STORE_RATING_WAIT_TIME) {
                // Signed-in users get the server task completed and the listener's onSuccess on a
                // successful reply; guests get only a success alert.
                if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                    ManagerFactory.instance($).createTaskManager().goAppStoreRatingFinish(new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if (result.isSuccess()) {
                                if (onAppStoreRatingListener != null) {
                                    onAppStoreRatingListener.onSuccess();
                                }
                                onAppStoreRatingListener = null;
                            } else {
                                $.alert("评分成功！");
                            }
                        }
                    });
                } else {
                    $.alert("恭喜您评分成功");
                }
            } else {
                $.alert("评分失败！");
                if (onAppStoreRatingListener != null) onAppStoreRatingListener.onFail();
            }
        }
    }
}
