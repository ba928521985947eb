/*
 * Shows one user's profile page, chosen by the uid in the intent. onInit styles the status bar and
 * header, then requests the profile. On success it fills the counters, avatar and nickname,
 * installs that user's article list and wires the follow, following-list and fans-list clicks. The
 * follow field holds the button state and is changed only through setFollow. follow() sends the
 * request and then calls updateFollow, so the button shows the server's answer rather than a local
 * toggle. A failed profile load toasts the message and closes the screen.
 */
package com.veldalin.community.main.activity;

import android.content.Intent;

import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.community.main.fragment.ArticleListFragment;
import com.veldalin.community.model.UserCenterModel;
import com.veldalin.community.model.UserFollowModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.lzy.widget.HeaderViewPager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class UserCenterActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_post_num)
    ProElement tv_post_num;
    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;
    @MQBindElement(R.id.tv_nickname)
    ProElement tv_nickname;
    @MQBindElement(R.id.tv_guanzhu)
    ProElement tv_guanzhu;
    @MQBindElement(R.id.rl_nav)
    ProElement rl_nav;
    @MQBindElement(R.id.hvp_main)
    ProElement hvp_main;
    @MQBindElement(R.id.tv_level)
    ProElement tv_level;
    @MQBindElement(R.id.tv_follow)
    ProElement tv_follow;
    @MQBindElement(R.id.tv_fans)
    ProElement tv_fans;
    @MQBindElement(R.id.ll_follow)
    ProElement ll_follow;
    @MQBindElement(R.id.ll_fans)
    ProElement ll_fans;
    @MQBindElement(R.id.tv_daka)
    ProElement tv_daka;
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    /**
     * Matches what tv_guanzhu currently shows; the button handler reads it to decide whether to
     * ask for confirmation before sending the follow request.
     */
    boolean follow = false;

    @Override
    protected void onInit() {

        ImmersionBar.with(this).statusBarDarkFont(false).init();

        // Offsets the nav bar by the status bar height so it starts below the status bar drawn by
        // ImmersionBar.
        rl_nav.marginTop($.statusHeight());

        rl_nav.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                finish();
            }
        });

        // Top padding is status height plus $.px(20.0f); for example, a 72 px status bar and a 60
        // px result from $.px gives 132 px.
        rl_main.toView().setPadding(0, $.statusHeight() + $.px(20.0f), 0, 0);

        // The callback closes this loading indicator as its first step, on success and on failure.
        openLoading();
        ManagerFactory.instance($).createCommnuityManager().userCenter(getUid(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                closeLoading();
                if (result.isSuccess()) {
                    final UserCenterModel userCenterModel = result.getResult(UserCenterModel.class);

                    // The fragment gets an empty first argument and this user's uid. It is set as
                    // the HeaderViewPager's scrollable container before it is placed into fl_main,
                    // so the pager tracks the list's scrolling.
                    ArticleListFragment articleListFragment = ArticleListFragment.instance("", getUid());
                    articleListFragment.setNse(false);

                    tv_level.text(userCenterModel.getLevel().getName());
                    hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer(articleListFragment);
                    $.replaceFragment(R.id.fl_main, articleListFragment);
                    tv_nickname.text(userCenterModel.getNickName());

                    // A blank avatar URL shows the bundled default image and loads nothing.
                    if ($.util().str().isBlank(userCenterModel.getAvatar())) {
                        iv_avatar.image(R.mipmap.avatar_def);
                    } else {
                        iv_avatar.loadImageFadeIn(userCenterModel.getAvatar(), true);
                    }

                    // Each count is concatenated with an empty string so that text() receives a
                    // String.
                    tv_post_num.text("" + userCenterModel.getData().getPost());
                    tv_follow.text("" + userCenterModel.getData().getFollow());
                    tv_fans.text("" + userCenterModel.getData().getFans());
                    tv_daka.text("" + userCenterModel.getData().getClock());

                    // Uses the id from the loaded profile, not the intent uid, for the follow
                    // check and for all the click handlers below.
                    updateFollow(userCenterModel.getId());

                    tv_guanzhu.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement mqElement) {
                            // Users who fail checkAuth get no action. When follow is true, a
                            // confirm dialog must be accepted before the request is sent; its
                            // cancel listener does nothing.
                            if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                                if (follow) {
                                    $.confirm("不再关注该用户？", new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            follow(userCenterModel.getId());
                                        }
                                    }, new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                        }
                                    });
                                } else {
                                    follow(userCenterModel.getId());
                                }
                            }
                        }
                    });

                    ll_follow.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement mqElement) {
                            UserListActivity.open($, userCenterModel.getId(), UserListActivity.UserFollows);
                        }
                    });

                    ll_fans.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement mqElement) {
                            UserListActivity.open($, userCenterModel.getId(), UserListActivity.UserFans);
                        }
                    });

                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Logged-out users get the not-followed style and no request is made. For logged-in users,
     * isFollow is queried and a failed query is also shown as not followed. Only this logged-in
     * path makes tv_guanzhu visible.
     */
    void updateFollow(final int uid) {
        if (!ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            setFollow(false);
        } else {
            ManagerFactory.instance($).createCommnuityUserManager().isFollow(uid, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        final UserFollowModel userFollowModel = result.getResult(UserFollowModel.class);
                        setFollow(userFollowModel.isFollow());
                    } else {
                        setFollow(false);
                    }
                    tv_guanzhu.visible($.VISIBLE);
                }
            });
        }
    }

    /**
     * The same follow request is sent whether or not the user is already followed. On success,
     * updateFollow re-reads the real state. On failure, the old state stays and the message is
     * toasted.
     */
    void follow(final int uid) {
        openLoading();
        ManagerFactory.instance($).createCommnuityUserManager().follow(uid, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    updateFollow(uid);
                } else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Stores the flag and restyles tv_guanzhu. Followed uses the followed label, bg_guanzhu_yes
     * and text color #cb445a. Not followed uses the follow label, bg_guanzhu and #ffffff.
     */
    void setFollow(boolean follow) {
        this.follow = follow;
        if (follow) {
            tv_guanzhu.text("已关注");
            tv_guanzhu.background(R.drawable.bg_guanzhu_yes);
            tv_guanzhu.textColor($.util().color().parse("#cb445a"));
        } else {
            tv_guanzhu.text("关注");
            tv_guanzhu.background(R.drawable.bg_guanzhu);
            tv_guanzhu.textColor($.util().color().parse("#ffffff"));
        }
    }


    /**
     * A missing "uid" extra yields 0.
     */
    int getUid() {
        return getIntent().getIntExtra("uid", 0);
    }

    /**
     * Stores the uid under the extra that getUid reads, then starts the screen from the current
     * activity, which is fetched as a BaseMainActivity.
     */
    public static void open(MQManager $, int uid) {
        Intent intent = new Intent($.getContext(), UserCenterActivity.class);
        intent.putExtra("uid", uid);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.community_activity_user_center;
    }
}
