package com.veldalin.yuwen.main.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.veldalin.clock.main.activity.ClockListActivity;
import com.veldalin.community.main.activity.MyPostActivity;
import com.veldalin.community.main.activity.TaskActivity;
import com.veldalin.community.main.activity.UserLevelsActivity;
import com.veldalin.community.main.activity.UserListActivity;
import com.veldalin.community.model.UserDataModel;
import com.veldalin.message.activity.MessageActivity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.AboutActivity;
import com.veldalin.yuwen.main.activity.LearnActivity;
import com.veldalin.yuwen.main.activity.LeaveMessageActivity;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.main.activity.MyCollectionActivity;
import com.veldalin.yuwen.main.activity.PoemDetailedListActivity;
import com.veldalin.yuwen.main.activity.SelectGradeActivity;
import com.veldalin.yuwen.main.activity.SettingActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;
import com.veldalin.yuwen.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;
import m.query.manager.MQEventManager;
import m.query.module.alert.MQAlert;

/**
 * The "My" tab. It shows a logged-in or logged-out header, the user's level and counts, an
 * unread-message badge and shortcuts to the other screens. Each view field below is assigned by
 * TabHomeMyFragment$MQBinder from the id in its annotation.
 */
public class TabHomeMyFragment extends BaseTabFragment {

    @MQBindElement(R.id.ll_user_levels_desp)
    ProElement ll_user_levels_desp;

    /**********************未登录状态头部**********************/
    @MQBindElement(R.id.tv_login)
    ProElement tv_login;

    //好评
    @MQBindElement(R.id.ll_pingjia)
    ProElement llPingjia;
    //头像
    @MQBindElement(R.id.tv_nickname)
    ProElement tvNickname;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    //设置
    @MQBindElement(R.id.ll_shezhi)
    ProElement llShezhi;
    //关于
    @MQBindElement(R.id.ll_guanyu)
    ProElement llGuanyu;
    // 推荐
    @MQBindElement(R.id.ll_tuijian)
    ProElement llTuijian;
    // 我的收藏
    @MQBindElement(R.id.ll_collection)
    ProElement ll_collection;
    // 我的背诵列表
    @MQBindElement(R.id.ll_recite_list)
    ProElement ll_recite_list;
    // 我的已读列表
    @MQBindElement(R.id.ll_read_list)
    ProElement ll_read_list;
    // 我的默写列表
    @MQBindElement(R.id.ll_my_moxie)
    ProElement ll_my_moxie;
    //客服
    @MQBindElement(R.id.ll_kefu)
    ProElement llKefu;

    @MQBindElement(R.id.ll_jieduan)
    ProElement ll_jieduan;

    @MQBindElement(R.id.tv_jieduan)
    ProElement tv_jieduan;

    @MQBindElement(R.id.tv_grade_info)
    ProElement tv_grade_info;

    //退出按钮
    @MQBindElement(R.id.ll_logout)
    ProElement llLogout;

    //我的创建
    @MQBindElement(R.id.ll_post_list)
    ProElement ll_post_list;

    // 我的留言
    @MQBindElement(R.id.ll_leavemsg)
    ProElement ll_leavemsg;

    // 我的关注
    @MQBindElement(R.id.ll_follows)
    ProElement ll_follows;

    @MQBindElement(R.id.tv_follow)
    ProElement tv_follow;

    @MQBindElement(R.id.tv_posts)
    ProElement tv_posts;

    @MQBindElement(R.id.tv_collects)
    ProElement tv_collects;

    @MQBindElement(R.id.tv_daka)
    ProElement tv_daka;

    @MQBindElement(R.id.tv_level)
    ProElement tvLevel;

    @MQBindElement(R.id.ll_user_info)
    ProElement ll_user_info;

    @MQBindElement(R.id.tv_msg_count)
    ProElement tv_msg_count;

    @MQBindElement(R.id.ll_my_task)
    ProElement ll_my_task;

    @MQBindElement(R.id.rl_action_clock)
    ProElement rl_action_clock;

    @MQBindElement(R.id.ll_message)
    ProElement ll_message;

    @MQBindElement(R.id.tv_my_title)
    ProElement tv_my_title;

    @MQBindElement(R.id.tv_level_val)
    ProElement tv_level_val;

    @MQBindElement(R.id.pb_level)
    ProElement pb_level;
    @MQBindElement(R.id.tv_level_grade)
    ProElement tv_level_grade;

    @MQBindElement(R.id.ll_my_jindu)
    ProElement ll_my_jindu;

    /**
     * Runs once when the layout is bound. Click handlers, the message event listener and the first
     * fill of the user and grade labels are all set here.
     */
    @Override
    public void onInit(MQElement element) {

        getBaseActivity().hideNavBar();
        // The title is pushed below the status bar because the nav bar is hidden. For example, a
        // status bar of 60 and a $.px(14.0f) of 42 give a top margin of 102.
        int top = $.statusHeight() + $.px(14.0f);
        tv_my_title.marginTop(top);

        StatService.onEvent($.getContext(), TongjiConfig.EVENT_8, TongjiConfig.EVENT_8_LABEL);

        updateUserInfo();

        // The badge starts hidden. Only loadMsgCount shows it, and only for a non-zero unread
        // count.
        tv_msg_count.visible(View.GONE);
        llPingjia.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                getBaseActivity().goAppStoreRating();
            }
        });
        llShezhi.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                SettingActivity.open($);
            }
        });
        llGuanyu.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                AboutActivity.open($);

            }
        });

        rl_action_clock.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_201, TongjiConfig.EVENT_201_LABEL);
                ClockListActivity.open($);
            }
        });

        ll_my_task.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {

                // The task screen opens only when checkAuth() returns true. The stat event is
                // recorded only in that case too.
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_109, TongjiConfig.EVENT_109_LABEL);
                    TaskActivity.open($);
                }
            }
        });

        ll_jieduan.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                SelectGradeActivity.open($);
            }
        });

        ll_post_list.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    MyPostActivity.open($);
                }
            }
        });

        ll_follows.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                // 我的关注
                UserListActivity.open($, 0, UserListActivity.MyFollows);
            }
        });

        ll_collection.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                // This uses isAuth() instead of checkAuth(), so the not-logged-in path is handled
                // here: a toast, then the login screen.
                if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                    // 打开我的收藏页面
                    MyCollectionActivity.open($);
                } else {
                    $.toast("您还没有登录哦！");
                    LoginActivity.open($);
                }
            }
        });

        llTuijian.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {

                ManagerFactory.instance($).createShareManager().shareApp( null);

            }
        });

        initJieduan();

        llKefu.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                ManagerFactory.instance($).createAppManager().openKefu();

            }
        });
        ll_leavemsg.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                LeaveMessageActivity.open($);

            }
        });

        ll_user_levels_desp.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                UserLevelsActivity.open($);

            }
        });


        ll_message.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {

                if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                    StatService.onEvent($.getContext(), TongjiConfig.EVENT_106, TongjiConfig.EVENT_106_LABEL);
                    MessageActivity.open($);
                }
            }
        });

        ll_my_jindu.click(sender -> {
            if (ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                LearnActivity.open($);
            }
        });

        // 通知消息
        $.addEvent("update_new_message", new MQEventManager.MQEventListener() {
            // Both the logged-in refresh and logout fire this event. The badge is recounted after
            // each, and loadMsgCount hides it once logged out.
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                loadMsgCount();
            }
        });

        // The grade labels are filled here and again in onUserVisible, so a choice made in
        // SelectGradeActivity shows when the tab is seen again.
        updatejieduan();

        ll_recite_list.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                // Type 1 is the recite list, 2 the read list and 3 the dictation list. The three
                // entries differ only in this value.
                PoemDetailedListActivity.open($, TypeConfig.DetailedRecite);
            }
        });

        ll_read_list.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                PoemDetailedListActivity.open($, TypeConfig.DetailedRead);
            }
        });

        ll_my_moxie.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement sender) {
                PoemDetailedListActivity.open($, TypeConfig.DetailedWrite);
            }
        });
    }

    void initJieduan() {


    }


    /**
     * Builds both grade labels from the stored level, grade and term. tv_jieduan gets level +
     * grade, and tv_grade_info also appends the term.
     */
    void updatejieduan() {

        IKebenManager kebenManager = ManagerFactory.instance($).createKebenManager();

        IAppPropManager appPropManager = ManagerFactory.instance($).createAppPropManager();

        tv_jieduan.text(kebenManager.getLevel(appPropManager.getLevel()) + kebenManager.getGrade(appPropManager.getGrade()));
        tv_grade_info.text(kebenManager.getLevel(appPropManager.getLevel())
                + kebenManager.getGrade(appPropManager.getGrade()) + kebenManager.getTerm(appPropManager.getTerm()));

    }

    /**
     * Runs each time the tab becomes visible. It refreshes the login state, user data and grade
     * labels, and hides the nav bar again.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUserInfo();
        getBaseActivity().hideNavBar();
        initJieduan();
        updatejieduan();
    }

    /**
     * Redraws the header for the current login state. When logged in, it refreshes the badge, user
     * info and counts asynchronously. When logged out, it resets the header to defaults. The
     * logout and login click handlers are set per branch, so their behaviour follows the state
     * found here.
     */
    public void updateUserInfo() {

        $.util().log().debug(TabHomeMyFragment.class, "updateUserInfo");
        IUserAuthManager userAuthManager = ManagerFactory.instance($).createUserAuthManager();

        if (userAuthManager.isAuth()) {
            $.fireEvent("update_new_message");

            llLogout.visible(View.VISIBLE);
            tv_login.visible(View.GONE);

            // 已经登录
            userAuthManager.updateUserInfo(new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    // Runs whether or not the refresh succeeded. The fields are filled from
                    // whatever getUserInfo() returns and left unchanged when it is null.
                    ll_user_info.visible(View.VISIBLE);

                    UserModel userModel = userAuthManager.getUserInfo();

                    if (userModel != null) {
                        tvNickname.text(userModel.getNickName());
                        tvLevel.text(userModel.getLevel().getName());
                        // A level value of 3 shows as "L3".
                        tv_level_val.text("L" + userModel.getLevel().getLevel());

                        // The upRate() value is used directly as the bar's progress.
                        pb_level.toView(ProgressBar.class).setProgress(userModel.upRate());
                        // Shows experience against the level's maximum, for example "120/300".
                        tv_level_grade.text(userModel.getLevelExp() + "/" + userModel.getLevel().getMaxScore());
                        ivAvatar.loadImageFadeIn(userModel.getAvatar(), true);
                    }

                    llLogout.click(new MQOnClickListener() {
                        @Override
                        public void onClick(MQElement sender) {
                            $.confirm("退出后部分功能受限，确定要退出吗？", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    // Order matters here. The auth is removed first, so
                                    // updateUserInfo takes the logged-out branch. The fired event
                                    // then makes loadMsgCount see isAuth() as false and hide the
                                    // badge.
                                    userAuthManager.removeAuth();
                                    updateUserInfo();
                                    $.fireEvent("update_new_message");
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        }
                    });

                    // While logged in, tapping the login text does nothing.
                    tv_login.click(new MQOnClickListener() {
                        @Override
                        public void onClick(MQElement sender) {
                        }
                    });

                }
            });

            // The follow, post, collect and clock counts are updated only on success. On failure
            // they keep their previous text.
            ManagerFactory.instance($).createCommnuityUserManager().datas(new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        UserDataModel model = result.getResult(UserDataModel.class);

                        // Concatenating with "" turns each count into a string before it is shown.
                        tv_follow.text(model.getFollow() + "");
                        tv_posts.text(model.getPost() + "");
                        tv_collects.text(model.getCollect() + "");
                        tv_daka.text(model.getClock() + "");
                    }
                }
            });

        } else {

            // 未登录
            tv_login.visible(View.VISIBLE);
            ll_user_info.visible(View.GONE);
            llLogout.visible(View.GONE);
            // The logged-out state shows the bundled default avatar and a prompt to log in.
            ivAvatar.image(R.mipmap.avatar_def);
            tvNickname.text("点击登录");

            // 未登录，退出
            llLogout.click(new MQOnClickListener() {
                @Override
                public void onClick(MQElement sender) {
                    $.toast("您还没有登录哦！");
                }
            });

            tv_login.click(new MQOnClickListener() {
                @Override
                public void onClick(MQElement sender) {
                    LoginActivity.open($);
                }
            });

        }
    }

    /**
     * Badge rules: hidden when not logged in, when the request fails, or when the count is 0.
     * Otherwise it shows the count, for example 5 shows "5".
     */
    public void loadMsgCount() {
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            ManagerFactory.instance($).createMessageManager().notReadCount(new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        int notRead = result.getResult(Integer.class);
                        if (notRead == 0) {
                            tv_msg_count.visible(View.GONE);
                        } else {
                            tv_msg_count.text(notRead + "");
                            tv_msg_count.visible(View.VISIBLE);
                        }
                    } else {
                        tv_msg_count.visible(View.GONE);
                    }
                }
            });
        } else {
            tv_msg_count.visible(View.GONE);
        }
    }

    @Override
    public int onLayout() {
        // The layout whose ids the binder looks up.
        return R.layout.fragment_home_my;
    }
}
