/*
 * Holds the community endpoint URL templates as static final strings, each the inherited
 * getAPICurrentHost() value plus a path and query. Numbered slots such as {0} and {1} follow the
 * order of the query parameters in each template, and {TOKEN} marks where the login token goes.
 * These are static fields, so a name repeated from the parent config, such as API_GET_COLLECTION,
 * only hides the parent's value. Code that reads it through the parent class still gets the
 * parent's URL.
 */
package com.veldalin.community.core.config;

/**
 * Community URLs, built once when the class loads. Templates without {TOKEN} that are also sent
 * logged in get "&token={TOKEN}" appended by the managers.
 */
public class APIConfig extends com.veldalin.yuwen.core.config.APIConfig {
    public static final String API_GET_CATEGORYS = getAPICurrentHost() + "community/api/categorys?is_all={0}";
    public static final String API_POST_CREATE_POST = getAPICurrentHost() + "community/api/createPost?token={TOKEN}";
    /**
     * Four slots in query order: {0} is the uid, {1} the cates, {2} the page and {3} the page
     * size.
     */
    public static final String API_GET_POST_LIST = getAPICurrentHost() + "community/api/posts?uid={0}&cates={1}&page={2}&pageSize={3}";
    public static final String API_GET_POST = getAPICurrentHost() + "community/api/post?id={0}";
    /**
     * Same post endpoint as API_GET_POST, but with the token slot already in the template.
     */
    public static final String API_GET_POST_TOKEN = getAPICurrentHost() + "community/api/post?id={0}&token={TOKEN}";
    public static final String API_POST_ADD_HIT = getAPICurrentHost() + "community/api/addHit?id={0}";
    public static final String API_GET_DELETE = getAPICurrentHost() + "community/api/delete?id={0}&token={TOKEN}";
    public static final String API_POST_CREATE_COMMENT = getAPICurrentHost() + "community/api/createComment?token={TOKEN}";
    public static final String API_GET_POST_COMMENTS = getAPICurrentHost() + "community/api/comments?post_id={0}&page={1}&pageSize={2}";
    public static final String API_GET_REPLY = getAPICurrentHost() + "community/api/replyMe?page={0}&pageSize={1}&token={TOKEN}";
    public static final String API_DELETE_COMMENT = getAPICurrentHost() + "community/api/deleteComment?id={0}&token={TOKEN}";
    /**
     * Like and unlike URLs come in pairs for posts and for comments; each takes the target id in
     * {0} and carries the token.
     */
    public static final String API_POST_ADD_LIKE = getAPICurrentHost() + "community/api/like?id={0}&token={TOKEN}";
    public static final String API_POST_REMOVE_LIKE = getAPICurrentHost() + "community/api/unlike?id={0}&token={TOKEN}";
    public static final String API_POST_COMMENT_ADD_LIKE = getAPICurrentHost() + "community/api/commentLike?id={0}&token={TOKEN}";
    public static final String API_POST_COMMENT_REMOVE_LIKE = getAPICurrentHost() + "community/api/commentUnlike?id={0}&token={TOKEN}";
    public static final String API_GET_MYCREATE = getAPICurrentHost() + "community/api/myPosts?page={0}&pageSize={1}&token={TOKEN}";
    // hides the yuwen collection list: community lists parse ArticleModel
    public static final String API_GET_COLLECTION = getAPICurrentHost() + "community/api/myCollect?page={0}&pageSize={1}&token={TOKEN}";
    public static final String API_GET_USERCENTER = getAPICurrentHost() + "community/api/userCenter?uid={0}";
    public static final String API_GET_USERLEVEL = getAPICurrentHost() + "community/api/userLevels";
    public static final String API_GET_USERDATA = getAPICurrentHost() + "community/api/userData?token={TOKEN}";
    public static final String API_GET_USER_FOLLOW = getAPICurrentHost() + "community/api/follow?uid={0}&token={TOKEN}";
    public static final String API_GET_USER_ISFOLLOW = getAPICurrentHost() + "community/api/isFollow?uid={0}&token={TOKEN}";
    /**
     * The follows and fans templates have no {TOKEN} slot, only uid and paging.
     */
    public static final String API_GET_USER_FOLLOWS = getAPICurrentHost() + "community/api/follows?uid={0}&page={1}&pageSize={2}";
    public static final String API_GET_USER_FANS = getAPICurrentHost() + "community/api/fans?uid={0}&page={1}&pageSize={2}";
    public static final String API_SLIDER = getAPICurrentHost() + "community/api/slider?type={0}";
    /**
     * Task templates take a type or an action value in {0} alongside the token.
     */
    public static final String API_TASK_ALL = getAPICurrentHost() + "community/api/tasks?type={0}&token={TOKEN}";
    public static final String API_TASK_DO_THIS = getAPICurrentHost() + "community/api/doTask?action={0}&token={TOKEN}";
}
