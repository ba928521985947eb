/*
 * Shows one of four personal poem lists (play, recite, read or write) in a RecyclerView whose rows
 * can be dragged. The type is set with setType before init. onInit gets the recite manager and the
 * audio player manager, and load builds the adapter, fills it from the matching manager, and fills
 * in a type-specific empty view. If enabled, initNavBar then adds a nav bar button that toggles
 * edit mode. Two named events redraw the list or only the empty view. The adapter holds the edit
 * and select modes, so the toggles and queries fall back to defaults until load has built it.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.PoemAudioPlayerActivity;
import com.veldalin.yuwen.main.activity.RecitePoemActivity;
import com.veldalin.yuwen.main.activity.WenkuActivity;
import com.veldalin.yuwen.main.adapter.PoemDetailedListAdapterAdapter;
import com.veldalin.yuwen.main.adapter.touch.OnStartDragListener;
import com.veldalin.yuwen.main.adapter.touch.SimpleItemTouchHelperCallback;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.manager.main.interfaces.IReciteManager;
import com.veldalin.yuwen.model.response.PostModel;
import com.lzy.widget.HeaderScrollHelper;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

public class PoemDetailedListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    @MQBindElement(R.id.rl_no_data)
    ProElement rl_no_data;

    /**
     * A new adapter is created on every load. It stays null until a load gets past its rvMain
     * check, which is why each toggle and query below checks for null.
     */
    PoemDetailedListAdapterAdapter poemPlayListAdapter;
    PoemAudioPlayerManager poemAudioPlayerManager;
    /**
     * Holds one of the TypeConfig.Detailed* values. It picks the data source, empty layout, nav
     * title, analytics event and click target, and is passed to reciteManager.getList and
     * RecitePoemActivity.
     */
    int mType;
    IReciteManager reciteManager;
    /**
     * Set to true only at the end of a load that got past its rvMain check.
     */
    boolean isLoad = false;

    /**
     * Kept in a field so the adapter's drag-start callback can start drags on the same helper that
     * load attached to the list.
     */
    private ItemTouchHelper mItemTouchHelper;

    public static PoemDetailedListFragment instance(){
        return new PoemDetailedListFragment();
    }

    @Override
    public void onInit(MQElement element) {
        // Both managers are obtained before load, because load reads the list data from them.
        reciteManager = ManagerFactory.instance($).createReciteManager();
        poemAudioPlayerManager = PoemAudioPlayerManager.instance($);
        load();

        // The nav bar setup only takes effect if setShowNavBar(true) was called before init.
        initNavBar();
    }

    boolean isNavBar = false;
    public void setShowNavBar(boolean isShow){
        this.isNavBar = isShow;
    }

    /**
     * Call this before onInit. load uses the type to build the adapter, choose the data and
     * inflate the empty layout.
     */
    public void setType(int type){
        this.mType = type;
    }
    public int getListType(){
        return mType;
    }

    /**
     * Does nothing unless rvMain is bound and the nav bar was requested. The title and analytics
     * event depend on the type; any other type gets an empty title and sends no event. A tap on
     * the right text flips edit mode first and then reads isEdit, so the label shows the new
     * state.
     */
    private void initNavBar(){
        if(rvMain == null) return;
        if(!isNavBar) return;
        String title = "";
        if(getType() == TypeConfig.DetailedPlay){
            title = "我的音频";
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_303, TongjiConfig.EVENT_303_LABEL);
        }
        else if(getType() == TypeConfig.DetailedRecite){
            title = "我的背诵";
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_301, TongjiConfig.EVENT_301_LABEL);
        }
        else if(getType() == TypeConfig.DetailedRead){
            title = "我的朗读";
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_300, TongjiConfig.EVENT_300_LABEL);
        }
        else if(getType() == TypeConfig.DetailedWrite) {
            title = "我的默写";
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_302, TongjiConfig.EVENT_302_LABEL);
        }
        getBaseActivity().showNavBar(title, isNavBar);
        getBaseActivity().getNavBar().setRightText("编辑");
        getBaseActivity().getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                edit();
                if(isEdit()){
                    getBaseActivity().getNavBar().setRightText("完成");
                }
                else {
                    getBaseActivity().getNavBar().setRightText("编辑");
                }
            }
        });
    }

    /**
     * VISIBLE shows the empty layout and GONE takes it out of the layout. Assumes rl_no_data is
     * already bound.
     */
    public void showEmptyView(boolean isShow){
        if(isShow){
            rl_no_data.visible(View.VISIBLE);
        }
        else {
            rl_no_data.visible(View.GONE);
        }
    }

    /**
     * Rebuilds everything from scratch: a new adapter, a new ItemTouchHelper on the RecyclerView,
     * fresh data, a new empty view and new listeners. Returns at once if rvMain is not bound yet.
     */
    public void load(){
        if(rvMain == null) return;

        poemPlayListAdapter = new PoemDetailedListAdapterAdapter($, this.getType());
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(poemPlayListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvMain.toRecycleView());

        // The adapter reports drag starts through this listener, and the ItemTouchHelper performs
        // the actual drag.
        poemPlayListAdapter.setDragStartListener(new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });

        // The play type reads the audio player's playlist. The other three types share the recite
        // manager, which is keyed by mType.
        if(getType() == TypeConfig.DetailedPlay){
            List<PostModel> playList = poemAudioPlayerManager.getPlayList();
            poemPlayListAdapter.setDataSource(playList);
        }
        else if(getType() == TypeConfig.DetailedRecite || getType() == TypeConfig.DetailedRead || getType() == TypeConfig.DetailedWrite){
            List<PostModel> postModels = reciteManager.getList(mType);
            poemPlayListAdapter.setDataSource(postModels);
        }
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rvMain.toRecycleView().setAdapter(poemPlayListAdapter);

        MQElement noDataElement = null;
        // Old children are removed first so that a second load does not stack a second empty view.
        rl_no_data.removeAllChild();
        if(getType() == TypeConfig.DetailedPlay){
            noDataElement = $.layoutInflateResId(R.layout.view_empty_yinpin);
        }
        else if(getType() == TypeConfig.DetailedRecite){
            noDataElement = $.layoutInflateResId(R.layout.view_empty_recite);
        }
        else if(getType() == TypeConfig.DetailedRead){
            noDataElement =$.layoutInflateResId(R.layout.view_empty_read);
        }
        else if(getType() == TypeConfig.DetailedWrite){
            noDataElement =$.layoutInflateResId(R.layout.view_empty_write);
        }
        // The inflated layout must contain a tv_add view, because find(R.id.tv_add).click is
        // called on it without a check. Tapping it opens WenkuActivity.
        if(noDataElement != null) {
            rl_no_data.add(noDataElement);
            noDataElement.find(R.id.tv_add).click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    WenkuActivity.open($);
                }
            });
        }
        // The check uses the adapter's item count. For example, an empty playlist gives
        // getItemCount() 0, so the empty view is set to VISIBLE.
        showEmptyView(poemPlayListAdapter.getItemCount() == 0);
        // The type is read at click time. A play item opens PoemAudioPlayerActivity with the post
        // id. The other types open RecitePoemActivity with the id and mType.
        poemPlayListAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<PostModel>() {
            @Override
            public void onItemClick(int position, PostModel postModel) {
                if(getType() == TypeConfig.DetailedPlay){
                    PoemAudioPlayerActivity.open($, postModel.getId());
                }
                else if(getType() == TypeConfig.DetailedRecite || getType() == TypeConfig.DetailedRead  || getType() == TypeConfig.DetailedWrite){
                    RecitePoemActivity.open($, postModel.getId() , mType);
                }
            }
        });


        // Posting this event redraws every row and rechecks the empty view.
        $.setEvent("PoemPlayListNotifyDataSetChanged", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                poemPlayListAdapter.notifyDataSetChanged();
                showEmptyView(poemPlayListAdapter.getItemCount() == 0);
            }
        });

        // Posting this event only rechecks the empty view against the current item count, without
        // redrawing rows.
        $.setEvent("UpdateEmptyView", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption eventOption) {
                showEmptyView(poemPlayListAdapter.getItemCount() == 0);
            }
        });

        isLoad = true;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_poem_detailed_list;
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    private int getType() {
        return mType;
    }

    /**
     * Flips edit mode in the adapter and redraws all rows. Does nothing before load has built an
     * adapter.
     */
    public void edit(){
        if(poemPlayListAdapter != null){
            poemPlayListAdapter.setEdit(!poemPlayListAdapter.isEdit());
            poemPlayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the adapter's data size, not getItemCount, and reports empty when no adapter exists
     * yet.
     */
    public boolean isEmpty(){
        if(poemPlayListAdapter != null){
            return poemPlayListAdapter.getDataSize() == 0 ? true : false;
        }
        return true;
    }

    public boolean isEdit(){
        if(poemPlayListAdapter != null){
            return poemPlayListAdapter.isEdit();
        }
        return false;
    }

    /**
     * Flips select mode in the adapter and redraws all rows. Does nothing before load has built an
     * adapter.
     */
    public void select(){
        if(poemPlayListAdapter != null){
            poemPlayListAdapter.setSelect(!poemPlayListAdapter.isSelect());
            poemPlayListAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelect(){
        if(poemPlayListAdapter != null){
            return poemPlayListAdapter.isSelect();
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when no adapter exists, so callers must check for
     * null.
     */
    public List<PostModel> getSelects(){
        if(poemPlayListAdapter != null){
            return poemPlayListAdapter.getSelects();
        }
        return null;
    }

    /**
     * Fallback view handed to HeaderScrollHelper while rvMain is unbound.
     */
    ScrollView scrollView;

    /**
     * Returns the RecyclerView's view once rvMain is bound. Before that, each call creates a new
     * empty ScrollView and stores it in scrollView.
     */
    @Override
    public View getScrollableView() {
        if(rvMain == null) {
            scrollView = new ScrollView($.getContext());
            return scrollView;
        }
        return rvMain.toView();
    }
}
