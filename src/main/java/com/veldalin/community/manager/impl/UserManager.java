/*
 * Calls the user-related API endpoints for the level table, the user's statistics, following and
 * follow or fan lists, answering through async listeners. The level table is cached in the static
 * currLevels field. initUserLevels fills it from the server, and getUserLevels returns it or first
 * parses a built-in table. Most calls go through authGet and check both transport success and API
 * status before handing typed data to the listener. userlist picks an authenticated or a plain
 * request based on whether the user is logged in.
 */
package com.veldalin.community.manager.impl;

import com.veldalin.community.core.config.APIConfig;
import com.veldalin.community.manager.interfaces.IUserManager;
import com.veldalin.community.model.UserCenterModel;
import com.veldalin.community.model.UserDataModel;
import com.veldalin.community.model.UserFollowModel;
import com.veldalin.community.model.UserLevelModel;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class UserManager extends BaseManager implements IUserManager {

    public UserManager(MQManager $) {
        super($);
    }

    /**
     * This list is written by initUserLevels and by the built-in fallback in getUserLevels. Once
     * set, it is returned as is until a later fetch replaces it. Static, since the factory makes a
     * new manager on every call.
     */
    static List<UserLevelModel> currLevels;

    @Override
    public void initUserLevels(final AsyncManagerListener listener) {

        // This uses a plain GET rather than authGet, so the level table can load before login.
        $.get(APIConfig.API_GET_USERLEVEL, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApi = ResponseApiModel.create($,result.getResult());
                if (responseApi.isSuccess()){
                    // This overwrites the cache, including a table that getUserLevels filled from
                    // the built-in fallback.
                    currLevels = responseApi.getDataList(UserLevelModel.class);
                    callBackSuccessResult(listener,currLevels);
                }
                else{
                    // Both failure paths call back without a message, unlike the other methods
                    // here.
                    callBackError(listener);
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public List<UserLevelModel> getUserLevels() {
        // Before any successful fetch, the first caller fills the cache from the built-in JSON,
        // and later callers get that same list.
        if (currLevels == null){
            // The built-in table has eight levels with back-to-back score ranges, so level 1
            // covers 0–500, level 2 covers 501–1000 and level 3 covers 1001–2000.
            String data = "[{\"id\":1,\"level\":1,\"name\":\"童生\",\"description\":\"忙趁东风放纸鸢\",\"min_score\":0,\"max_score\":500},{\"id\":2,\"level\":2,\"name\":\"秀才\",\"description\":\"熟读深思子自知\",\"min_score\":501,\"max_score\":1000},{\"id\":3,\"level\":3,\"name\":\"举人\",\"description\":\"大鹏一日同风起\",\"min_score\":1001,\"max_score\":2000},{\"id\":4,\"level\":4,\"name\":\"贡士\",\"description\":\"池恩塔下提名出\",\"min_score\":2001,\"max_score\":3000},{\"id\":5,\"level\":5,\"name\":\"进士\",\"description\":\"天下谁人不识君\",\"min_score\":3001,\"max_score\":4500},{\"id\":6,\"level\":6,\"name\":\"探花\",\"description\":\"检点芳丛饮数杯\",\"min_score\":4501,\"max_score\":6000},{\"id\":7,\"level\":7,\"name\":\"榜眼\",\"description\":\"一片丹心报天子\",\"min_score\":6001,\"max_score\":8000},{\"id\":8,\"level\":8,\"name\":\"状元\",\"description\":\"春风得意马蹄疾\",\"min_score\":8001,\"max_score\":-1}]";
            currLevels =  $.util().json().parseList(UserLevelModel.class,data);
        }
        return currLevels;
    }

    @Override
    public void datas(final AsyncManagerListener listener) {
        authGet(APIConfig.API_GET_USERDATA, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()){
                    ResponseApiModel response = result.getResult(ResponseApiModel.class);
                    if (response.isSuccess()){
                        callBackSuccessResult(listener,response.getData(UserDataModel.class));
                    }
                    else{
                        callBackError(listener,response.getMessage());
                    }
                }
                else{
                    callBackError(listener,result.getMessage());
                }
            }
        });
    }

    @Override
    public void follow(int userId, AsyncManagerListener listener) {
        // The self-follow guard runs only when a user is logged in, and a guest's request goes
        // straight to authGet.
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()){
            // The factory is asked twice, once for isAuth and once for the user info, and the id
            // is compared with the target user.
            if (userId == ManagerFactory.instance($).createUserAuthManager().getUserInfo().getId()){
                callBackError(listener,"不能关注自己");
                return;
            }
        }
        String url = $.util().str().format(APIConfig.API_GET_USER_FOLLOW,userId);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()){
                    ResponseApiModel response = result.getResult(ResponseApiModel.class);
                    if (response.isSuccess()){
                        // Success carries no data, so callers only learn that the follow call was
                        // accepted.
                        callBackSuccess(listener);
                    }
                    else{
                        callBackError(listener,response.getMessage());
                    }
                }
                else{
                    callBackError(listener,result.getMessage());
                }
            }
        });
    }

    @Override
    public void isFollow(int userId, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_USER_ISFOLLOW,userId);
        authGet(url, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()){
                    ResponseApiModel response = result.getResult(ResponseApiModel.class);
                    if (response.isSuccess()){
                        // The follow state comes back as a single UserFollowModel.
                        callBackSuccessResult(listener,response.getData(UserFollowModel.class));
                    }
                    else{
                        callBackError(listener,response.getMessage());
                    }
                }
                else{
                    callBackError(listener,result.getMessage());
                }
            }
        });
    }

    @Override
    public void follows(int userId, int page, int pageSize, AsyncManagerListener listener) {
        // The user id, page and pageSize fill the template in that order, and fans builds its URL
        // the same way from its own template.
        String url = $.util().str().format(APIConfig.API_GET_USER_FOLLOWS,userId,page,pageSize);
        userlist(url, listener);
    }

    @Override
    public void fans(int userId, int page, int pageSize, AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_GET_USER_FANS,userId,page,pageSize);
        userlist(url, listener);
    }

    private void userlist(String url, final AsyncManagerListener listener){
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()){
            // A token parameter is appended with '&', so this depends on the formatted URL already
            // carrying a query string.
            authGet(url+"&token={TOKEN}", new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()){
                        ResponseApiModel response = result.getResult(ResponseApiModel.class);
                        if (response.isSuccess()){
                            callBackSuccessResult(listener,response.getDataList(UserCenterModel.class));
                        }
                        else{
                            callBackError(listener,response.getMessage());
                        }
                    }
                    else{
                        callBackError(listener,result.getMessage());
                    }
                }
            });
        }
        else{
            // Guests get the same list through a plain GET, and a transport failure calls back
            // without a message.
            $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApi = ResponseApiModel.create($,result.getResult());
                    if (responseApi.isSuccess()){
                        callBackSuccessResult(listener,responseApi.getDataList(UserCenterModel.class));
                    }
                    else{
                        callBackError(listener,responseApi.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackError(listener);
                }
            });
        }

    }


}
