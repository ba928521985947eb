/*
 * Asks the server for keyword suggestions, hot keywords and combined search results, and keeps a
 * local search history. The network methods format an APIConfig URL, GET it through $, and pass
 * the decoded list or the server's message to the AsyncManagerListener. The history is stored
 * through the app-properties manager as one comma-joined string. getHistorySearchKey splits that
 * string into a list, and addHistorySearchKey edits the list and writes it back whole.
 */
package com.veldalin.yuwen.manager.main.impls;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ISearchManager;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.model.response.SearchAllResultModel;
import com.veldalin.yuwen.model.response.SearchKeyModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class SearchManager extends BaseManager implements ISearchManager {
    public SearchManager(MQManager $) {
        super($);
    }

    /**
     * Shared by searchKeywords and hotKeywords: both replies decode to a list of SearchKeyModel,
     * so only the URL differs; a transport failure reports no message.
     */
    void keywords(String url, final AsyncManagerListener listener) {
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<SearchKeyModel> list = responseApiModel.getDataList(SearchKeyModel.class);
                    callBackSuccessResult(listener, list);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void searchKeywords(String keyword, final AsyncManagerListener listener) {
        // keyword is formatted into the suggestion URL as given.
        String url = $.util().str().format(APIConfig.API_GET_SEARCH_KEYWORDS, keyword);
        keywords(url, listener);
    }

    @Override
    public void hotKeywords(AsyncManagerListener listener) {
        keywords(APIConfig.API_GET_HOT_SEARCH, listener);
    }

    @Override
    public void addHistorySearchKey(String keyword) {
        List<String> list = getHistorySearchKey();
        // Only a list longer than ten loses its last entry, so eleven stored keys drop to ten and
        // the new key brings them back to eleven; duplicates removed below can leave fewer.
        if (list.size() > 10) {
            list.remove(list.size() - 1);
        }
        int i = 0;
        List<Integer> removeList = new ArrayList<>();
        // Earlier copies of the keyword are removed, so it appears once and moves to the front.
        // The indices are kept highest first, so each removal leaves the others in place.
        for (String key : list) {
            if (key.equals(keyword)) {
                removeList.add(0, i);
            }
            i++;
        }
        // For example, [x, k, y, k] with keyword k gives indices [3, 1]; removing 3 and then 1
        // leaves [x, y].
        for (Integer index : removeList) {
            list.remove(index.intValue());
        }
        // The new key goes first, so the history reads newest first, and the joined string, such
        // as "k,x,y", replaces the stored value.
        list.add(0, keyword);
        String value = $.util().str().join(list, ",");
        ManagerFactory.instance($).createAppPropManager().setHistorySearchKey(value);
    }

    @Override
    public List<String> getHistorySearchKey() {
        String value = ManagerFactory.instance($).createAppPropManager().getHistorySearchKey();
        // With nothing stored an empty list comes back; each call builds a new list, which
        // addHistorySearchKey then edits.
        if (value == null) {
            return new ArrayList<>();
        } else {
            String[] split = value.split(",");
            List<String> list = new ArrayList<>();
            for (String s : split) {
                // Only pieces that pass isNotBlank are kept.
                if ($.util().str().isNotBlank(s)) {
                    list.add(s);
                }
            }
            return list;
        }
    }

    @Override
    public void clearHistorySearchKey() {
        // The stored string is removed outright, not replaced by an empty list.
        ManagerFactory.instance($).createAppPropManager().removeHistorySearchKey();
    }

    @Override
    public void searchAll(String keyword, final AsyncManagerListener listener) {
        // This form fills the template's second slot with 0; the paged form below uses 1. Unlike
        // searchPoemList, neither form records the keyword in the history.
        String url = $.util().str().format(APIConfig.API_GET_SEARCH_ALL, keyword, 0);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<SearchAllResultModel> list = responseApiModel.getDataList(SearchAllResultModel.class);
                    callBackSuccessResult(listener, list);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void searchAll(String keyword, String type, int page, int pageSize, AsyncManagerListener listener) {
        // page, pageSize and type are appended as extra query parameters after the formatted
        // template, and type is sent as given.
        String url = $.util().str().format(APIConfig.API_GET_SEARCH_ALL, keyword, 1) + "&page=" + page + "&pageSize=" + pageSize + "&type=" + type;
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create($, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<SearchAllResultModel> list = responseApiModel.getDataList(SearchAllResultModel.class);
                    callBackSuccessResult(listener, list);
                } else {
                    callBackError(listener, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }
}
