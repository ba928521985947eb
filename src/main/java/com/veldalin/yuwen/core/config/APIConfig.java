/*
 * Holds the addresses the app calls, as string constants built once when the class is first
 * loaded. Every endpoint except the upload address is the current host from getAPICurrentHost()
 * joined to a relative path, so changing the yuwen.api.host property after loading does not change
 * them. Numbered placeholders such as {0} and {1} mark arguments to fill in order. {TOKEN} marks
 * where the user's token goes. Both kinds are left in the strings for callers to replace.
 */
package com.veldalin.yuwen.core.config;

public class APIConfig {

    //----------测试服务器-----------
    public static final String API_HOST_DEBUG = "http://203.0.113.10:84/";
    //----------正式服务器-----------
    public static final String API_HOST_RELEASE = "http://app-server.example/";

    /**
     * This is an absolute address, not built from the current host, so the yuwen.api.host property
     * does not redirect uploads.
     */
    public static final String API_POST_UPLOAD = "http://image-server.example/upload/uploadbase64.php";
    public static final String API_GET_APP_CONFIG = getAPICurrentHost() + "plugin/app_config/api/getConfig?app=1&version={0}&channel={1}";
    public static final String PAGE_SHARE_APP = getAPICurrentHost() + "portal/page/share_app";
    public final static String API_GET_USER_EXIST = getAPICurrentHost() + "api/user/exist?username={0}&app={1}";
    public final static String API_POST_USER_REGISTER = getAPICurrentHost() + "api/user/register";
    public final static String API_CHECK_TOKEN = getAPICurrentHost() + "api/user/validToken?token={0}";
    public final static String API_REFRESH_TOKEN = getAPICurrentHost() + "api/user/refreshToken?token={0}";
    public final static String API_UPDATE_USERINFO = getAPICurrentHost() + "api/user/getUserInfo?token={0}&third_party={1}";
    public final static String API_AUTH = getAPICurrentHost() + "api/user/auth?scope=APP&channel={0}";
    public final static String API_GET_CARDS = getAPICurrentHost() + "api/post/mingju?size={0}&type={1}";
    public final static String API_GET_FONTS = getAPICurrentHost() + "api/font/get";
    public final static String API_GET_PICTURES = getAPICurrentHost() + "api/picture/get";
    public final static String API_POST_THIRDAUTH = getAPICurrentHost() + "api/user/authThirdParty";
    /**
     * {TOKEN} is a named placeholder, separate from the numbered page and pageSize arguments, so
     * it needs its own substitution.
     */
    public final static String API_GET_COLLECTION_CARD = getAPICurrentHost() + "api/collection/getCard?token={TOKEN}&page={0}&pageSize={1}";
    public final static String API_GET_COLLECTION = getAPICurrentHost() + "api/collection/get?token={TOKEN}&page={0}&pageSize={1}";
    public final static String API_GET_COLLECTION_EXIST = getAPICurrentHost() + "api/collection/exist?token={TOKEN}&post_id={0}&type={1}";
    /**
     * The add and remove addresses carry only the token in their query strings.
     */
    public final static String API_POST_COLLECTION_ADD = getAPICurrentHost() + "api/collection/add?token={TOKEN}";
    public final static String API_POST_COLLECTION_REMOVE = getAPICurrentHost() + "api/collection/remove?token={TOKEN}";
    /**
     * Unlike remove, removeById carries the entry id as argument {0} in the query.
     */
    public final static String API_POST_COLLECTION_REMOVEBYID = getAPICurrentHost() + "api/collection/removeById?token={TOKEN}&id={0}";
    public final static String API_GET_POEM_RECITE = getAPICurrentHost() + "api/post/recite?id={0}";
    public final static String API_GET_CATES = getAPICurrentHost() + "api/post/getcates?cid={0}";
    public final static String API_GET_SUBCATES = getAPICurrentHost() + "api/post/getsubcates?cid={0}";
    /**
     * Paged lists take page and pageSize as the last numbered arguments, here {1} and {2} after
     * the category id {0}.
     */
    public final static String API_GET_POSTLIST = getAPICurrentHost() + "api/post/getlist?cid={0}&page={1}&pageSize={2}";
    public final static String API_GET_POSTSEARCHLIST = getAPICurrentHost() + "api/post/searchlist?keyword={0}&page={1}&pageSize={2}";
    public final static String API_GET_CATEINFO = getAPICurrentHost() + "api/post/getcateInfo?cid={0}";
    public final static String API_GET_POSTINFO = getAPICurrentHost() + "api/post/getpostbyid?id={0}&keyword={1}";
    public final static String API_GET_SEARCH_KEYWORDS = getAPICurrentHost() + "api/post/keywordSearch?keyword={0}";
    public final static String API_GET_HOT_SEARCH = getAPICurrentHost() + "api/post/hotKeywords";
    public final static String API_POST_CREATE_LEAVE_MESSAGE = getAPICurrentHost() + "api/leavemsg/create";
    public final static String API_POST_LEARN_CREATE = getAPICurrentHost() + "api/learn/create?token={TOKEN}";
    public final static String API_GET_LEARN = getAPICurrentHost() + "api/learn/get?page={0}&pageSize={1}&token={TOKEN}";
    public final static String PAGE_LEARN_REPORT = getAPICurrentHost() + "api/report/index?token={TOKEN}";
    public final static String API_REFERENCE_CREATE = getAPICurrentHost() + "api/reference/create?token={TOKEN}";

    public final static String API_GET_ALL_CATEGORY = getAPICurrentHost() + "api/category/appCategory";
    public final static String API_GET_KEBEN_BYCID = getAPICurrentHost() + "api/post/getPostByCid?cid={0}&page={1}&pageSize={2}";
    /**
     * Takes five arguments in this order: {0} type, {1} grade, {2} level, {3} page, {4} pageSize.
     */
    public final static String API_GET_KEBEN_BYTYPE = getAPICurrentHost() + "api/post/getPostByType?type={0}&grade={1}&level={2}&page={3}&pageSize={4}";
    public final static String API_GET_KEBEN_DETAIL = getAPICurrentHost() + "api/post/getPostInfo?id={0}";
    public final static String API_GET_SEARCH_ALL = getAPICurrentHost() + "api/post/search?keyword={0}&more={1}";

    public final static String API_GET_DETAIL_INFO = getAPICurrentHost() + "api/post/detailInfo?id={0}&type={1}";

    public final static String API_GET_MINGJU = getAPICurrentHost() + "api/post/quotes?count={0}";

    public final static String API_POST_UPDATE_JIEDUAN = getAPICurrentHost() + "api/user/changePersonal?token={TOKEN}";

    public final static String API_GET_LEARNS = getAPICurrentHost() + "api/home/learns?token={TOKEN}";

    /**
     * The property is read on every call, but the constants above call this only once, during
     * class initialization, so the property must be set before APIConfig is first used.
     * API_HOST_RELEASE is a compile-time constant, so it is already set when those initializers
     * run, and it is returned when the property is absent.
     */
    public static final String getAPICurrentHost() {
        // the system property yuwen.api.host points the app at another server (the stub server in stubs/)
        return System.getProperty("yuwen.api.host", APIConfig.API_HOST_RELEASE);

    }
}
