/*
 * Shows a paged list from the community manager's reply request and lets the user answer an entry
 * from a reply bar. onInit creates a refresh manager whose callbacks call load, then loads the
 * first page; each load result also attaches the send button's click handler. setReply stores the
 * target post, user and parent and opens the bar with the keyboard. comment reads those stored
 * values, posts the comment and reloads the list. resetReply zeroes them.
 */
package com.veldalin.community.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.veldalin.community.main.adapter.ReplyMeAdapter;
import com.veldalin.community.manager.interfaces.ICommnuityManager;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.BaseFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.utils.ThreadUtils;

public class ReplyMeFragment extends BaseFragment {

    /**
     * Holds the ReplyMeAdapter and the page counters that load reads.
     */
    MQRefreshManager<ReplyMeAdapter> refreshManager;

    @MQBindElement(R.id.rl_actoon_bottom)
    ProElement rl_actoon_bottom;
    @MQBindElement(R.id.tv_publish_comment)
    ProElement tv_publish_comment;

    @MQBindElement(R.id.et_comment_content)
    ProElement et_comment_content;

    @MQBindElement(R.id.tv_no_data)
    ProElement tv_no_data;

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    /**
     * Created once in onInit and used only by comment; load gets a manager from the factory on
     * each call.
     */
    ICommnuityManager commnuityManager;

    /**
     * The reply target fields below are set by setReply and read by comment; they are zero, null
     * or false after resetReply and before any setReply.
     */
    int toUserId;
    String toUserName;
    int currentPostId;
    int parentId;
    boolean appendToUserName;

    public static ReplyMeFragment instance(){
        return new ReplyMeFragment();
    }

    @Override
    public int onLayout() {
        return R.layout.community_fragment_replyme;
    }

    @Override
    public void onInit(MQElement element) {
        commnuityManager = ManagerFactory.instance($).createCommnuityManager();
        // The page size of 20 is fixed here; load reads it back from the manager.
        refreshManager = $.createRefreshManager(ReplyMeAdapter.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }
        });
        rv_list.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        load(true, true);
    }

    void comment(){
        // When checkAuth fails nothing is sent and the input keeps its text.
        if(ManagerFactory.instance($).createUserAuthManager().checkAuth()){
            String content = et_comment_content.text();
            // toId stays 0 unless both a non-zero user id and a non-blank name are set; toUserId
            // 12 with toUserName null sends 0.
            int toId = 0;
            if(toUserId != 0 && $.util().str().isNotBlank(toUserName)){
                toId = toUserId;
            }
            // The name is put in front in bold markup: name "A" and text "hi" become "@<b>A
            // </b>hi".
            if(appendToUserName){
                content = "@<b>" + toUserName + " </b>" + content;
            }
            commnuityManager.createComment(currentPostId, toId, parentId, content, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    // This runs for every result: it shows the message and refreshes the list.
                    // Only a success clears the input and hides the reply bar, so a failed reply
                    // can be sent again.
                    if(result.isSuccess()){
                        et_comment_content.text("");
                    }
                    $.toast(result.getMessage());
                    $.closeLoading();
                    // Reloads the first page with no loading view, so the new comment shows up in
                    // the list.
                    load(false, true);
                    // The keyboard, and on success the reply bar, are hidden 200 ms after the
                    // result, not right away.
                    $.util().thread().delayed(200L, new ThreadUtils.MQThreadDelayedListener() {
                        @Override
                        public void onFinish() {
                            if(result.isSuccess()){
                                rl_actoon_bottom.visible(View.GONE);
                            }
                            $.inputHide(et_comment_content);
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears only the stored target; the reply bar, hint and input text stay as they are.
     */
    public void resetReply(){
        toUserId = 0;
        currentPostId = 0;
        toUserName = null;
        parentId = 0;
        appendToUserName = false;
    }

    /**
     * Needs the bound elements, since it shows the bar, sets the hint and focuses the input; the
     * input is emptied so text meant for an earlier target is not sent to this one.
     */
    public void setReply(int currentPostId, final int toUserId, final int parentId, String toUserName, boolean appendToUserName){
        this.toUserId = toUserId;
        this.currentPostId = currentPostId;
        this.toUserName = toUserName;
        this.parentId = parentId;
        this.appendToUserName = appendToUserName;
        rl_actoon_bottom.visible(View.VISIBLE);
        et_comment_content.toView(EditText.class).setHint("@" + toUserName);
        et_comment_content.toView(EditText.class).requestFocus();
        et_comment_content.text("");
        $.inputShow(et_comment_content);
    }

    void load(final boolean loading, final boolean refresh){
        if(loading){
            getBaseActivity().openLoading();
        }
        // The request uses the refresh manager's current page, so a load-more asks for the next
        // page and a refresh for the first.
        ManagerFactory.instance($).createCommnuityManager().reply(refreshManager.getPage(), refreshManager.getPageSize(),
               new AsyncManagerListener() {
                   @Override
                   public void onResult(AsyncManagerResult result) {
                       if(loading){
                           $.closeLoading();
                       }
                       if(result.isSuccess()){
                           refreshManager.loadData(refresh,result.getResult(List.class));
                       }else{
                           refreshManager.error(refresh);
                           $.toast(result.getMessage());
                       }
                       // The send handler is set inside the result callback, so sending works only
                       // after the first load has answered, success or failure; each later load
                       // sets it again.
                       tv_publish_comment.click(new MQElement.MQOnClickListener() {
                           @Override
                           public void onClick(MQElement _this) {
                               comment();
                           }
                       });
                       // The empty text is hidden first and shown again only when the adapter
                       // holds no items after this result.
                       tv_no_data.visible(View.GONE);
                       if(refreshManager.getAdapter().getDataSize()==0){
                           tv_no_data.visible(View.VISIBLE);
                       }
                   }
               });
    }

}
