/*
 * Lists the fans or the followed users of one user in a paged, refreshable list. open chooses the
 * uid and type and puts both into the intent. onInit reads them back, sets the title, builds the
 * refresh manager around a UserItemAdapter and loads the first page. Every load goes through load,
 * which picks the fans or follows request by type and hands the result to the refresh manager. It
 * then switches between the list and the empty-state text according to the adapter's data size.
 */
package com.veldalin.community.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.veldalin.community.main.adapter.UserItemAdapter;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;

public class UserListActivity extends BaseMainActivity {

    /**
     * Values for the "type" extra, also passed to the adapter. The My* and User* variants load the
     * same way; open() treats them differently, and so does the adapter (only MyFollows rows unfollow).
     */
    public final static int MyFans = 519;
    public final static int MyFollows = 520;
    public final static int UserFans = 521;
    public final static int UserFollows = 522;
    @MQBindElement(R.id.rl_user_list)
    ProElement rl_user_list;
    @MQBindElement(R.id.rl_list_box)
    ProElement rl_list_box;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;

    /**
     * Both come from the intent; a missing extra reads as 0, which matches none of the type
     * constants.
     */
    int mType;
    int mUid;
    MQRefreshManager<UserItemAdapter> refreshManager;

    @Override
    protected void onInit() {
        mType = getIntent().getIntExtra("type", 0);
        mUid = getIntent().getIntExtra("uid", 0);

        if ((mType == MyFans) || (mType == UserFans)) {
            showNavBar("粉丝", true);
        }

        if ((mType == MyFollows) || (mType == UserFollows)) {
            showNavBar("关注", true);
        }

        rl_user_list.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        // Pull-to-refresh and load-more both reload without the loading overlay and differ only in
        // the refresh flag they pass to load.
        refreshManager = $.createRefreshManager(UserItemAdapter.class, rl_user_list, 100, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager mqRefreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager mqRefreshManager) {
                load(false, false);
            }
        });
        // The adapter receives the same type so that its rows can act by list kind.
        refreshManager.getAdapter().setType(mType);

        // Only this first load shows the loading overlay.
        load(true, true);
    }

    private void load(boolean showLoading, final boolean refresh) {
        if (showLoading) {
            openLoading();
        }
        AsyncManagerListener listener = new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                closeLoading();
                if (result.isSuccess()) {
                    // The refresh flag captured at call time is handed back to the manager
                    // together with the returned list. The request's page and page size were also
                    // read from this manager.
                    refreshManager.loadData(refresh, result.getResult(List.class));
                } else {
                    $.toast(result.getMessage());
                }

                // The empty check runs after success and failure alike, so a failed first load
                // also shows the no-users text.
                if (refreshManager.getAdapter().getDataSize() == 0) {
                    tv_nodata.visible($.VISIBLE);
                    rl_list_box.visible($.GONE);
                    tv_nodata.text("没有找到相关用户");
                } else {
                    tv_nodata.visible($.GONE);
                    rl_list_box.visible($.VISIBLE);
                }
            }
        };

        // For a valid type exactly one of these two requests runs; a type outside the four
        // constants sends no request.
        if ((mType == MyFans) || (mType == UserFans)) {
            ManagerFactory.instance($).createCommnuityUserManager().fans(mUid, refreshManager.getPage(), refreshManager.getPageSize(), listener);
        }

        if ((mType == MyFollows) || (mType == UserFollows)) {
            ManagerFactory.instance($).createCommnuityUserManager().follows(mUid, refreshManager.getPage(), refreshManager.getPageSize(), listener);
        }
    }

    public static void open(MQManager $, int uid, int type) {
        // the current user's own lists need a login and use the logged-in user's id
        if (type == MyFans || type == MyFollows) {
            // If checkAuth returns false, open returns without starting anything.
            if (!ManagerFactory.instance($).createUserAuthManager().checkAuth()) {
                return;
            }

            uid = ManagerFactory.instance($).createUserAuthManager().getUserInfo().getId();
        }

        // For the User* types, the caller's uid is passed through unchanged.
        Intent intent = new Intent($.getContext(), UserListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.community_activity_user_list;
    }
}
