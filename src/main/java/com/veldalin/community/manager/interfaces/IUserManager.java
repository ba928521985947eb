/*
 * Declares user operations: loading and reading the level table, fetching user statistics,
 * following, checking follow state and paging through follow and fan lists.
 */
package com.veldalin.community.manager.interfaces;

import com.veldalin.community.model.UserLevelModel;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

public interface IUserManager {
    //用户等级
    void initUserLevels(AsyncManagerListener listener);
    /**
     * This is the only synchronous method here, and it returns the level list directly instead of
     * through a listener.
     */
    List<UserLevelModel> getUserLevels();

    void datas(AsyncManagerListener listener);
    //关注
    void follow(int userId,AsyncManagerListener listener);
    void isFollow(int userId,AsyncManagerListener listener);
    //关注列表
    void follows(int userId,int page,int pageSize,AsyncManagerListener listener);
    //粉丝列表
    void fans(int userId,int page,int pageSize,AsyncManagerListener listener);

}
