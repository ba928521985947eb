/*
 * Lets the user choose paragraphs of a poem before starting a read, recite or write check, as
 * chosen by mType. The chosen text is then passed to PoemReciteBDActivity. When the "lianxu" extra
 * is true, the poem is LianxuManager's current item for mType. Otherwise, kebenManager.detail
 * loads it by the "id" extra. Either way, set asks postManager.getReciteList for the paragraphs,
 * and on success initModel fills the title, the author line, the paragraph list and the buttons.
 * Both the select-all row and single checks refresh rlCheckedAll through updateCheckedAllStatus.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.ReciteItemAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.impls.LianxuManager;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.manager.main.interfaces.IPostManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 选择段落后开始朗读、背诵或默写检查
 */
public class RecitePoemActivity extends BaseMainActivity {

    @Override
    protected int onLayout() {
        return R.layout.activity_recite_poem;
    }

    @MQBindElement(R.id.tv_title) ProElement tvTitle;
    @MQBindElement(R.id.tv_info) ProElement tvInfo;
    @MQBindElement(R.id.tv_content) ProElement tvContent;
    @MQBindElement(R.id.btn_recite) ProElement btnRecite;
    @MQBindElement(R.id.tv_msg) ProElement tv_msg;

    @MQBindElement(R.id.rv_main) ProElement rvMain;
    @MQBindElement(R.id.ll_checked_all_box) ProElement llCheckedAllBox;
    @MQBindElement(R.id.rl_checked_all) ProElement rlCheckedAll;

    IKebenManager kebenManager;
    LianxuManager lianxuManager;
    IPostManager postManager;
    ReciteItemAdapter reciteItemAdapter;

    boolean mLianxu;
    int mType;

    @Override
    protected void onInit() {
        // All three managers are created here, before loadPost uses them.
        lianxuManager = new LianxuManager($);
        postManager = ManagerFactory.instance($).createPostManager();
        kebenManager = ManagerFactory.instance($).createKebenManager();
        mLianxu = getIntent().getBooleanExtra("lianxu", false);
        // When the "type" extra is absent, mType defaults to DetailedRecite.
        mType = getIntent().getIntExtra("type", TypeConfig.DetailedRecite);

        showNavBar(TypeConfig.getDetailedTypeStr(mType) + "检查", true);

        // Passing true shows the loading indicator, but only on the path that loads by id.
        loadPost(true);

        tv_msg.text("选择你要" + TypeConfig.getDetailedTypeStr(mType) + "的段落");

        // A statistics event is sent only for the read, recite and write types. Any other mType
        // value sends none.
        if (mType == TypeConfig.DetailedRead) {
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_308, TongjiConfig.EVENT_308_LABEL);
        }
        if (mType == TypeConfig.DetailedRecite) {
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_312, TongjiConfig.EVENT_312_LABEL);
        }
        if (mType == TypeConfig.DetailedWrite) {
            StatService.onEvent($.getContext(), TongjiConfig.EVENT_316, TongjiConfig.EVENT_316_LABEL);
        }
    }

    private void loadPost(final boolean loading) {
        // On the lianxu path, set is called directly with getCurr(mType), and no loading indicator
        // is shown.
        if (this.mLianxu) {
            // 连续
            set(lianxuManager.getCurr(mType));
        } else {
            // 非连续
            final int id = getId();
            // An id of 0, which is what getId returns when the extra is absent, or a negative id
            // loads nothing. The screen then keeps only its nav bar and message.
            if (id > 0) {
                // 加载主题
                if (loading) {
                    openLoading();
                }
                kebenManager.detail(id, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult event) {
                        // Closes the indicator only when loadPost opened it.
                        if (loading) {
                            closeLoading();
                        }
                        if (event.isSuccess()) {
                            PostModel result = event.getResult(PostModel.class);
                            set(result);
                        } else {
                            // If the poem cannot be loaded, the screen closes.
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * On success, initModel reads the paragraphs from postModel through getReciteList(), not from
     * the event result. On failure, the message is shown as a toast and the activity finishes.
     */
    void set(final PostModel postModel) {
        // 请求段落数据
        postManager.getReciteList(postModel, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult event) {
                if (event.isSuccess()) {
                    // 加载数据
                    initModel(postModel);
                } else {
                    // 加载段落失败
                    $.toast(event.getMessage());
                    finish();
                }
            }
        });
    }

    private void initModel(final PostModel _model) {
        tvTitle.text(_model.getPost_title());
        String info;
        // For example, dynasty "唐" and author "李白" give "唐·李白". An empty or null dynasty gives the
        // author alone.
        if (TextUtils.isEmpty(_model.getPost_dynasty())) {
            info = _model.getPost_author();
        } else {
            info =_model.getPost_dynasty() +
                    "·" +
                    _model.getPost_author();
        }
        tvInfo.text(info);

        btnRecite.text("开始" + TypeConfig.getDetailedTypeStr(mType));
        btnRecite.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // reciteItemAdapter is assigned further down in initModel, before any click can
                // happen, so it is set by the time this runs.
                String checkedStrRecite = reciteItemAdapter.getCheckedStrRecite();
                // A blank selection shows a toast and stays on this screen.
                if ($.util().str().isNotBlank(checkedStrRecite)) {
                    Intent intent = new Intent(RecitePoemActivity.this, PoemReciteBDActivity.class);
                    intent.putExtra("id", _model.getId());
                    intent.putExtra("poem_name", _model.getPost_title());
                    intent.putExtra("poem_author", info);
                    intent.putExtra("poem_body", checkedStrRecite);
                    intent.putExtra("poem_columbus", "1");
                    intent.putExtra("type", mType);
                    intent.putExtra("lianxu", mLianxu);

                    startActivityAnimate(intent);
                    if (mType == TypeConfig.DetailedRead) {
                        StatService.onEvent($.getContext(), TongjiConfig.EVENT_309, TongjiConfig.EVENT_309_LABEL);
                    }
                    if (mType == TypeConfig.DetailedRecite) {
                        StatService.onEvent($.getContext(), TongjiConfig.EVENT_313, TongjiConfig.EVENT_313_LABEL);
                    }
                    if (mType == TypeConfig.DetailedWrite) {
                        StatService.onEvent($.getContext(), TongjiConfig.EVENT_317, TongjiConfig.EVENT_317_LABEL);
                    }
                    // This screen is closed after the next one starts, so going back does not
                    // return to it.
                    finish();
                } else {
                    $.toast("请选择需要" + TypeConfig.getDetailedTypeStr(mType) + "的段落！");
                }
            }
        });

        reciteItemAdapter = new ReciteItemAdapter($);
        // The adapter's rows are the paragraphs that getReciteList placed on the model.
        reciteItemAdapter.setDataSource(_model.getReciteList());
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rvMain.toRecycleView().setAdapter(reciteItemAdapter);

        llCheckedAllBox.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Toggles the whole list: if every paragraph is checked, all are unchecked;
                // otherwise, all are checked.
                if (reciteItemAdapter.isCheckedAll()) {
                    reciteItemAdapter.unCheckAll();
                } else {
                    reciteItemAdapter.checkAll();
                }
                updateCheckedAllStatus();
            }
        });

        // All paragraphs start checked. updateCheckedAllStatus is called directly here because the
        // checked listener is only attached below.
        reciteItemAdapter.checkAll();
        updateCheckedAllStatus();

        reciteItemAdapter.setOnCheckedListener(new ReciteItemAdapter.OnCheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                updateCheckedAllStatus();
            }
        });
    }

    private void updateCheckedAllStatus() {
        // rlCheckedAll is enabled exactly when every paragraph is checked.
        rlCheckedAll.enable(reciteItemAdapter.isCheckedAll());
    }

    private int getId() {
        return getIntent().getIntExtra("id", 0);
    }

    /**
     * Opens the screen by poem id. "lianxu" is left unset, so onInit reads false and loads by id.
     */
    public static void open(MQManager $, int id, int type) {
        Intent intent = new Intent($.getContext(), RecitePoemActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        $.startActivity(intent);
    }

    /**
     * Opens the screen without an id. If lianxu is false, getId returns 0 and no poem is loaded.
     */
    public static void open(MQManager $, int type, boolean lianxu) {
        Intent intent = new Intent($.getContext(), RecitePoemActivity.class);
        intent.putExtra("lianxu", lianxu);
        intent.putExtra("type", type);
        $.startActivity(intent);
    }
}
