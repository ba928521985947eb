/*
 * Runs a recite, read or write check of one poem taken from the Intent. Each character position is
 * classed as punctuation (mask), correct, waiting or error. Input from speech recognition, typed
 * text, handwriting candidates or a cropped photo is matched against the next waiting positions
 * through updateStateList, which grows the correct list, rebuilds the waiting and error sets, and
 * redraws the coloured body through updatePoemBodyView. When nothing is left waiting, or the user
 * taps finish, stop records a learn entry for a signed-in user, releases the recognizer, shows the
 * result panel and opens the next screen. onInit's order matters: initData builds the position
 * state, initView creates the recognizer from the handler-backed listener, and only then does
 * start begin listening.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.veldalin.clock.main.activity.ClockResultActivity;
import com.veldalin.clock.model.ClockModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.view.PaletteView;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.impls.LianxuManager;
import com.veldalin.yuwen.model.request.LearnModel;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jaygoo.widget.wlv.WaveLineView;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQPickImageManager;
import m.query.module.alert.MQAlert;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;

public class PoemReciteBDActivity extends BaseMainActivity {
    /**
     * Any body character found in this string is a mask position: it is never waited for, never
     * counted in mTotal and never marked as an error.
     */
    private static final String MASKS = "!\",…;:?—：；？！，\\’‘”“【】、。\n《》";

    // 错误集合
    private HashSet<Integer> mErrorSet;

    long mStartTime = 0;

    // 古诗id
    int mPostId = 0;

    // 古诗类型
    int mType = 1;

    /**
     * Number of non-mask positions when the check begins, taken from the first wait list in
     * initView, so every progress and learn record uses it as the full count.
     */
    int mTotal = 0;

    View mDivideLineView;

    View mErrorPageView;

    TextView mErrorProcessView;

    ImageView mErrorImageView;

    TextView mErrorInfoView;

    // 首句位置
    private ArrayList<Integer> mFirstSentencePos;

    private static final String[] COMMENT_ARRAY = new String[]{"全部正确，你真棒!", "前进的路上总会有挫折，再接再厉!"};

    // 正确集合
    private ArrayList<Integer> mCorrectList;

    // 古诗链表
    private ArrayList<String> mPoemLineList;

    private StatusRecogListener mListener;

    // 古诗名字
    private String mPoemName;

    // 古诗作者
    private String mPoemAuthor;

    // 古诗内容
    private String mPoemBody;

    private String mColumbus;

    // 尾句集合
    private ArrayList<Integer> mLastSentencePos;

    TextView mPoemNameView;

    TextView mPoemAuthorView;

    TextView mPoemBodyView;

    View mPoemBodySView;

    View mPoemHeadView;

    TextView mPoemVoiceView;

    // 掩码集合
    private ArrayList<Integer> mMaskList;

    private boolean mIsFinished = false;

    // 等待集合
    private ArrayList<Integer> mWaitList;

    View mIvResultClose;

    TextView mResultComments;

    TextView mResultErrorView;

    TextView mResultTextView;

    TextView mResultTipView;

    View mRestartView;

    View mResultView;

    View mRootView;

    View mStopView;

    TextView mTvRestart;

    TextView mTvStop;

    LinearLayout mTipLayout;

    TextView mTipValueTextView;

    View mTipView;
    private HashSet<Integer> mTipSet;

    // 单次提示过的文字开始位置集合
    private HashSet<Integer> mTipStartSet;

    View mVoiceRecogView;

    WaveLineView mWaveLineView;
    private Handler mHandler;

    protected MyRecognizer mRecognizer;

    // 引擎状态
    protected int mStatus;

    private boolean mInitSuccess = false;

    /**
     * Applies the last reported volume to the wave view with a boost, so quiet input still moves
     * the line. A volume of 20 is shown as 60, and a volume of 3 is shown as 8.
     */
    private Runnable mUpdateVolumeTask = new Runnable() {

        @Override
        public void run() {
            mHandler.removeCallbacks(mUpdateVolumeTask);
            if (mVolume > 10) {
                mWaveLineView.setVolume(mVolume+40);
            } else {
                mWaveLineView.setVolume(mVolume+5);
            }
        }
    };

    /**
     * Written by the handler's volume branch and read later by mUpdateVolumeTask on the same
     * handler.
     */
    private int mVolume = 0;

    /**
     * Continuous mode, read from the "lianxu" extra. It changes the restart button into a move to
     * the next poem handled by lianxuManager.
     */
    boolean mLianxu = false;
    LianxuManager lianxuManager;

    @MQBindElement(R.id.pv_main)
    ProElement pv_main;

    @MQBindElement(R.id.ll_moxie)
    ProElement ll_moxie;

    @MQBindElement(R.id.ll_yuyin)
    ProElement ll_yuyin;

    @MQBindElement(R.id.iv_camera)
    ProElement iv_camera;

    @MQBindElement(R.id.et_write)
    ProElement et_write;

    @MQBindElement(R.id.ll_moxie_result)
    ProElement ll_moxie_result;

    @MQBindElement(R.id.ll_moxie_items)
    ProElement ll_moxie_items;

    @MQBindElement(R.id.ll_moxie_cancel)
    ProElement ll_moxie_cancel;

    /**
     * Pending delay thread for typed input. A non-null value means a word is waiting to be
     * checked; any new edit interrupts it so only the latest text is used.
     */
    Thread mFinishThread = null;

    @Override
    protected int onLayout() {
        return R.layout.activity_poem_recite_card;
    }

    @Override
    protected void onInit() {
        lianxuManager = new LianxuManager($);
        // initData reads mLianxu when choosing the restart label, so it must be set before
        // initData runs below.
        mLianxu = getIntent().getBooleanExtra("lianxu", false);

        mTvRestart = (TextView) findViewById(R.id.tv_restart);
        mPoemNameView = (TextView) findViewById(R.id.tv_poem_name);
        mPoemAuthorView = (TextView) findViewById(R.id.tv_poem_author);
        mDivideLineView = findViewById(R.id.layout_divide_line);
        mErrorImageView = (ImageView) findViewById(R.id.iv_error_image);
        mErrorInfoView = (TextView) findViewById(R.id.tv_error_info);
        mErrorPageView = findViewById(R.id.view_error_page);
        mErrorProcessView = (TextView) findViewById(R.id.tv_error_process);
        mPoemBodySView = findViewById(R.id.sv_poem_body);
        mPoemBodyView = (TextView) findViewById(R.id.tv_poem_body);
        mPoemHeadView = findViewById(R.id.layout_poem_head);
        mPoemVoiceView = (TextView) findViewById(R.id.tv_poem_voice);
        mRestartView = findViewById(R.id.layout_restart);
        mResultComments = (TextView) findViewById(R.id.tv_result_comments);
        mIvResultClose = findViewById(R.id.iv_result_close);
        mResultErrorView = (TextView) findViewById(R.id.tv_result_error);
        mResultTextView = (TextView) findViewById(R.id.tv_result);
        mResultTipView = (TextView) findViewById(R.id.tv_result_tip);
        mResultView = findViewById(R.id.layout_result);
        mRootView = findViewById(R.id.layout_root);
        mStopView = findViewById(R.id.layout_stop);
        mTvStop = (TextView) findViewById(R.id.tv_stop);
        mTipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        mTipValueTextView = (TextView) findViewById(R.id.tv_tip_value);
        mTipView = findViewById(R.id.layout_tip);
        mVoiceRecogView = findViewById(R.id.layout_voice_recog);
        mWaveLineView = (WaveLineView) findViewById(R.id.wave_line_view);
        warningAudioPermission();

        initHandler();
        initData();
        initView();
        initEvent();

        // start needs the recognizer built in initView and the mType read in initData, so it comes
        // after both.
        start();
        // Clock type 1 is the default, 2 is used for recite and 3 for write, and it is passed to
        // the clock query below.
        int clockType = 1;
        if (mType==TypeConfig.DetailedRecite) {
            clockType=2;
        }
        if (mType == TypeConfig.DetailedWrite) {
            $.element(mTipView).marginBottom($.px(90.0f));
            $.element(mTipView).marginRight($.px(30.0f));
            clockType = 3;
        }
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            ManagerFactory.instance($).createClockManager().currInfo(clockType, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        ClockModel model = result.getResult(ClockModel.class);
                        // The clock model is kept only when its clock type fits this screen's
                        // mode, the clock is in progress, and the user case reports a purchase.
                        // stop later uses a kept model to choose between clocking in and the plain
                        // result screen.
                        if (mType == TypeConfig.DetailedRecite && model.getBaseInfo().getClockType() == 2 || mType == TypeConfig.DetailedRead && model.getBaseInfo().getClockType() == 1 || mType == TypeConfig.DetailedWrite && mType == model.getBaseInfo().getClockType()) {
                            if (model.getBaseInfo().isProgress() && model.getUserCase().hasBuy()) {
                                clock = model;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the poem from the Intent and builds all position state. Stripping full-width spaces
     * and HTML tags here keeps every index in the mask, correct and wait lists aligned with the
     * string that updatePoemBodyView shows.
     */
    void initData() {
        mPoemLineList = new ArrayList<String>();
        mCorrectList = new ArrayList<Integer>();
        mMaskList = new ArrayList<Integer>();
        mWaitList = new ArrayList<Integer>();
        mTipSet = new HashSet<Integer>();
        mTipStartSet = new HashSet<Integer>();
        mErrorSet = new HashSet<Integer>();
        mLastSentencePos = new ArrayList<Integer>();
        mFirstSentencePos = new ArrayList<Integer>();
        Intent intent = getIntent();
        mPostId = intent.getIntExtra("id", 0);
        mType = intent.getIntExtra("type", TypeConfig.DetailedRecite);
        mPoemName = intent.getStringExtra("poem_name");
        mPoemAuthor = intent.getStringExtra("poem_author");
        mPoemBody = intent.getStringExtra("poem_body").replace("　", "").trim();
        mPoemBody = $.util().html().delHTMLTag(mPoemBody);
        mColumbus = intent.getStringExtra("poem_columbus");
        // The line list holds the name, then the author, then one entry per newline-separated body
        // line.
        mPoemLineList.add(mPoemName);
        mPoemLineList.add(mPoemAuthor);
        mTipView.setVisibility(mType == TypeConfig.DetailedRead ? View.GONE : View.VISIBLE);
        String[] poemBodyLineArray = mPoemBody.split("\n");
        for (int i = 0; i < poemBodyLineArray.length; i++) {
            String poemBodyLine = poemBodyLineArray[i];
            mPoemLineList.add(poemBodyLine);
        }
        // Mask positions have to exist before setFirstSentencePos and setLastSentence run, because
        // both of them test isMask.
        initStateList();
        mPoemNameView.setText(mPoemName);
        mPoemAuthorView.setText(mPoemAuthor);
        setFirstSentencePos();
        setLastSentence();
        mTvStop.setText("完成" + TypeConfig.getDetailedTypeStr(mType));
        mTvRestart.setText("重新" + TypeConfig.getDetailedTypeStr(mType));
        mResultTextView.setText(TypeConfig.getDetailedTypeStr(mType) + "结果");
        mResultTipView.setVisibility(mType == TypeConfig.DetailedRead ? View.GONE : View.VISIBLE);
        if (mLianxu && lianxuManager.hasNext(mType)) {
            mTvRestart.setText(TypeConfig.getDetailedTypeStr(mType) + "下一首");
        }
        showNavBar(TypeConfig.getDetailedTypeStr(mType) + "检查", true);

        // In write mode the palette collects strokes; when a stroke set is finished it is sent as
        // ink to a handwriting service, and the candidate characters it returns are offered in the
        // moxie panel.
        pv_main.toView(PaletteView.class).setMode(PaletteView.Mode.DRAW);
        pv_main.toView(PaletteView.class).setPenRawSize(15);
        pv_main.toView(PaletteView.class).setOnFinishListener(new PaletteView.OnFinishListener() {
            @Override
            public void onFinish(Bitmap bitmap) {

                // The nested lists are the recorded strokes, and they go into the request's "ink"
                // field next to the palette's width and height as the writing area.
                List<List<List<Integer>>> link = pv_main.toView(PaletteView.class).getLink();
                String json = $.util().json().stringify(link);

                String data = "{\"app_version\":0.4," +
                        "\"api_level\":\"537.36\"," +
                        "\"device\":\"5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.119 Safari/537.36\"," +
                        "\"input_type\":0," +
                        "\"options\":\"enable_pre_space\"," +
                        "\"requests\":[{\"writing_guide\":{\"writing_area_width\":"+pv_main.width()+",\"writing_area_height\":"+pv_main.height()+"}," +
                        "\"pre_context\":\"历史记录\"," +
                        "\"max_num_results\":10," +
                        "\"max_completions\":0," +
                        "\"language\":\"mul\"," +
                        "\"ink\":"+json+"}]}";
                $.util().log().debug(PoemReciteBDActivity.class, data);
                openLoading();
                $.postJson(APIConfig.getAPICurrentHost() + "request?itc=mul-t-i0-handwrit&app=translate", data, new MQHttpRequestManager.MQHttpRequestListener() {
                    @Override
                    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                        closeLoading();
                        try{
                            // The candidates are read at path [1][0][1] of the response array. A
                            // missing level or a malformed body throws, which is caught below and
                            // reported as unrecognised writing.
                            JSONArray array = $.util().json().parseArray(result.getResult());
                            JSONArray array1 = array.getJSONArray(1);
                            JSONArray array2 = array1.getJSONArray(0);
                            JSONArray array3 = array2.getJSONArray(1);
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < array3.length(); i++) {
                                String val = array3.getString(i);
                                list.add(val);
                                updateMoxie(list);
                            }
                        }catch (Exception e){
                            $.toast("没有识别你写的字体！");
                        }
                    }

                    @Override
                    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                        closeLoading();
                        $.toast("抱歉，网络错误");
                    }
                });
            }
        });

        // Typed input is checked 500 ms after the last edit. Each change interrupts the pending
        // thread, whose sleep then throws and is swallowed, so only the text present after a quiet
        // pause is matched.
        et_write.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mFinishThread != null) {
                    mFinishThread.interrupt();
                    mFinishThread = null;
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The blank test also stops a loop: clearing the field at the end of a check fires
                // this watcher again, but empty text starts no new thread.
                if (mFinishThread == null && $.util().str().isNotBlank(et_write.text())) {
                    mFinishThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(500);
                                // Matching touches views and the position lists, so after the
                                // delay the work is moved back onto the main thread.
                                $.threadMain(new MQEventManager.MQEventListener() {
                                    @Override
                                    public void onEvent(MQEventManager.MQEventOption option) {
                                        String word = et_write.text();
                                        if (updateStateList(word)) {
                                            updatePoemBodyView();
                                        }
                                        updateVoiceView(word);
                                        et_write.text("");
                                        et_write.inputHide(et_write);
                                        $.util().log().debug(PoemReciteBDActivity.class, "afterTextChanged");
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    };
                    mFinishThread.start();
                }
            }
        });

        // Photo path: take a picture, crop it, send it as base64 bytes for OCR, then match the
        // returned "word" the same way as spoken or typed text. A null crop result sends nothing.
        iv_camera.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                $.takePhoto(new MQManager.MQOnPickImageListener() {
                    @Override
                    public void onResult(Uri uri) {
                        $.cropPhoto(uri, new MQPickImageManager.MQOnCropPhotoListener() {
                            @Override
                            public void onResult(Bitmap bitmap) {
                                if (bitmap != null) {
                                    openLoading();
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("image",$.util().base64().encodeStr($.util().bytes().parse(bitmap)));
                                    $.post(APIConfig.getAPICurrentHost() + "/api/ocr/shibie", params, new MQHttpRequestManager.MQHttpRequestListener() {
                                        @Override
                                        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                                            closeLoading();
                                            ResponseApiModel model = ResponseApiModel.create($, result.getResult());
                                            if (model.isSuccess()) {
                                                try {
                                                    String word = $.util().json().parse(model.getData()).getString("word");
                                              if (updateStateList(word)) updatePoemBodyView();
                                              updateVoiceView(word);
                                                }catch (Exception e){

                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                                            closeLoading();
                                            $.toast("onFailure");
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });

        // Closes the candidate panel without checking anything and drops the candidate rows.
        ll_moxie_cancel.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ll_moxie_result.visible($.visible.GONE);
                ll_moxie_items.removeAllChild();
            }
        });
    }

    /**
     * Replaces the candidate panel with one tappable row per string and ignores a null or empty
     * list. Tapping a row matches that single word; a word that advances nothing gets a retry
     * toast, and the panel closes either way.
     */
    void updateMoxie(List<String> list){
        if (list == null || list.size() <=0)
            return;
        ll_moxie_result.visible($.visible.VISIBLE);
        ll_moxie_items.removeAllChild();
        for (String val : list) {
            MQElement item = $.layoutInflateResId(R.layout.item_moxie);
            item.find(R.id.tv_val).text(val);
            ll_moxie_items.add(item);
            item.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement e) {
                    String word = e.find(R.id.tv_val).text();
                    $.toast("==" + word);
                    if (updateStateList(word)) {
                        updatePoemBodyView();
                    } else {
                        $.toast("字输错啦，再仔细想想？");
                    }
                    ll_moxie_result.visible($.visible.GONE);
                    ll_moxie_items.removeAllChild();

                }
            });
        }
    }

    /**
     * Returns a copy of the same size and config filled with the colour, with the source drawn on
     * top, so transparent pixels of the source take that colour. A null source gives null.
     */
    private Bitmap bgColorBitmap(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    private void viewConfig(View view) {
    }

    private void cancel() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    private void close() {
        if (mRecognizer != null) {
            mRecognizer.release();
            mRecognizer = null;
        }
    }

    /**
     * Shows the tip text and disables the tip view. onTipClick uses the tip text's visibility to
     * tell whether a tip is currently shown.
     */
    private void disableTip() {
        mTipView.setEnabled(false);
        mTipValueTextView.setVisibility(View.VISIBLE);
        mTipView.setVisibility(mType == TypeConfig.DetailedRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides and clears the tip text. updateStateList calls this after each successful match, so an
     * open tip closes once the user moves past it.
     */
    private void enableTip() {
        mTipView.setVisibility(mType == TypeConfig.DetailedRead ? View.GONE : View.VISIBLE);
        mTipValueTextView.setVisibility(View.GONE);
        mTipValueTextView.setText("");
        mTipView.setEnabled(true);
    }

    /**
     * Returns the first non-mask position after the last correct one. With correct positions 0–4
     * and a comma at 5, this gives 6. When the last correct position is already the last word, it
     * returns a value past the last word, which callers treat as "nothing left".
     */
    private int getFirstWaitPos(ArrayList<Integer> correctList) {
        int firstWaitPos;
        int lastCorrectPos = getLastValue(correctList);
        firstWaitPos = lastCorrectPos + 1;
        int lastWordPos = getLastWordPos();
        if (firstWaitPos > lastWordPos) {
            return firstWaitPos;
        }
        for (int i = firstWaitPos; i < mPoemBody.length(); i++) {
            if (!isMask(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gives -1 for an empty list, so with nothing correct yet getFirstWaitPos starts its search at
     * 0.
     */
    private int getLastValue(ArrayList<Integer> list) {
        int size = list.size();
        int retval = -1;
        if (size == 0) {
            return retval;
        } else {
            retval = list.get(size - 1);
        }
        return retval;
    }

    /**
     * Scans backward for the last non-mask position. For a body ending in "。" this is the
     * character just before it. The loop stops before index 0 and returns 0 in that case.
     */
    private int getLastWordPos() {
        for (int i = mPoemBody.length(); --i > 0; ) {
            if (!isMask(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * All recognizer messages arrive here. Code 11 carries a volume in arg1 and is throttled to
     * the wave view through a 40 ms delayed task. Codes 2–5 and 8 only update mStatus. Every other
     * code is handled as recognised text in msg.obj.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 8:
                        mStatus = msg.what;
                        mStatus = 2;
                        break;
                    case 11:
                        mVolume = msg.arg1;
                        mHandler.removeCallbacks(mUpdateVolumeTask);
                        // Removing and re-posting means a burst of volume messages leads to one
                        // wave update, 40 ms after the last of them.
                        mHandler.postDelayed(mUpdateVolumeTask, 40);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        mStatus = msg.what;
                        break;
                    default:
                        // 其余消息携带识别结果文本
                        String res = msg.obj.toString().trim();
                        mStatus = msg.what;
                        if (updateStateList(res)) {
                            updatePoemBodyView();
                        }
                        updateVoiceView(res);
                        break;
                }
            }


        };
    }

    private void initListener() {
        // The listener posts recognizer events into mHandler, so initHandler must have run before
        // this.
        mListener = new MessageStatusRecogListener(mHandler);
    }


    /**
     * Resets progress for a fresh attempt and rebuilds mask positions from MASKS one character at
     * a time. mErrorSet and the sentence-position lists are not touched here.
     */
    private void initStateList() {
        mMaskList.clear();
        mCorrectList.clear();
        mWaitList.clear();
        mTipSet.clear();
        mTipStartSet.clear();
        mIsFinished = false;
        if (mPoemBody.length() > 0) {
            for (int i = 0; i < mPoemBody.length(); i++) {
                if (MASKS.contains(mPoemBody.substring(i, i + 1))) {
                    mMaskList.add(i);
                }
            }
        }
    }

    private void initView() {
        initListener();
        initRecog();
        updateWaitList();
        if (mWaitList != null) {
            // With no correct positions yet, the wait list holds every non-mask position, so for a
            // 24-character quatrain with 4 punctuation marks mTotal is 20.
            mTotal = mWaitList.size();
        }
        updatePoemBodyView();
    }

    private boolean isCorrect(int position) {
        return mCorrectList.contains(position);
    }

    private boolean isError(int position) {
        return mErrorSet.contains(position);
    }

    /**
     * Also sets mIsFinished, which updatePoemBodyView reads to decide whether tipped characters
     * are drawn in the tip colour.
     */
    private boolean isFinished() {
        if (mWaitList.size() == 0) {
            mIsFinished = true;
            return true;
        }
        mIsFinished = false;
        return false;
    }

    private boolean isMask(int position) {
        return mMaskList.contains(position);
    }

    private boolean isTip(int position) {
        return mTipSet.contains(position);
    }

    /**
     * Accepts a match only if it skips at most one unread word: from just after the last correct
     * position up to the candidate, no more than two non-mask positions may lie. With last correct
     * 4 and a mask at 5, candidate 7 counts positions 6 and 7 and is accepted, while candidate 8
     * counts three and is rejected. Positions already correct are always rejected.
     */
    private boolean isValidVoice(ArrayList<Integer> correctList, int position) {
        // 该音准确位置是否已纳入Correct集合
        if (correctList.contains(position)) {
            return false;
        }
        int wordCount = 0;
        int i = getLastValue(correctList) + 1;
        for (; i <= position; i++) {
            if (!isMask(i)) {
                wordCount++;
            }
            if (wordCount > 2) {
                return false;
            }
        }
        return true;
    }

    private boolean isWait(int position) {
        return mWaitList.contains(position);
    }

    /**
     * start comes first because stop released the recognizer and set it to null, so start builds a
     * new one. initStateList then empties the correct list before the wait list is rebuilt over
     * the whole body.
     */
    private void restart() {
        start();
        initStateList();
        updateWaitList();
        updatePoemBodyView();
        mRestartView.setVisibility(View.GONE);
        mResultView.setVisibility(View.GONE);
        mStopView.setVisibility(View.VISIBLE);
        mDivideLineView.setVisibility(View.VISIBLE);
        mWaveLineView.setVisibility(View.VISIBLE);
        mVoiceRecogView.setVisibility(View.VISIBLE);
        enableTip();
        mPoemVoiceView.setText("");
    }

    /**
     * Records position 0 as the start of the first sentence unless the body opens with
     * punctuation. The list is only filled when it is empty.
     */
    private void setFirstSentencePos() {
        if (mPoemBody.length() > 0 && mFirstSentencePos.isEmpty()) {
            if (!isMask(0)) {
                mFirstSentencePos.add(0);
            }
        }
    }

    /**
     * Collects the run of non-mask positions that ends at the last word, inserting each one at the
     * front so the list stays ascending. For a body ending in "低头思故乡。", it holds the five
     * positions of that last clause.
     */
    private void setLastSentence() {
        int i = getLastWordPos();
        for (; i > 0; i--) {
            if (!isMask(i)) {
                mLastSentencePos.add(0, i);
            } else {
                break;
            }
        }
    }

    /**
     * Builds the "错误：N 处" and "提示：N 次" lines. The first three characters are the label, the number
     * runs from index 3 to length-2, and the last two characters are a space and the unit. For 12
     * errors the text is 7 characters long: red covers 3–5 ("12") and the 1.5× size covers 3–6.
     * The tip count is the number of distinct tip start positions, not the number of taps.
     */
    private void setResultView() {
        int errorCount = mErrorSet.size();
        String errorStr = String.format("错误：%d 处", errorCount);
        SpannableStringBuilder builder = new SpannableStringBuilder(errorStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, errorStr.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5f), 3, errorStr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), errorStr.length() - 2, errorStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mResultErrorView.setText(builder);

        String tipStr = String.format("提示：%d 次", mTipStartSet.size());
        builder = new SpannableStringBuilder(tipStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE7B")), 3, tipStr.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5f), 3, tipStr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), tipStr.length() - 2, tipStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mResultTipView.setText(builder);
        if (errorCount == 0) {
            mResultComments.setText(COMMENT_ARRAY[0]);
        } else {
            mResultComments.setText(COMMENT_ARRAY[1]);
        }
    }

    private void showError() {
        mErrorProcessView.setVisibility(View.VISIBLE);
        mErrorProcessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkState();
            }
        });
        mErrorPageView.setVisibility(View.VISIBLE);
    }


    /**
     * Pinyin readings from the pinyin library end in a tone digit, so dropping the last character
     * compares the syllables without tone: "hao3" and "hao4" both become "hao" and match. A
     * character with several readings matches if any pair of its readings agrees.
     */
    boolean pinyin_eq(String[] p1, String[] p2) {
        if (p1 == null || p2 == null || p1.length <= 0 || p2.length <= 0)
            return false;

        for (String a : p1) {
            for (String b : p2) {
                if (a.substring(0, a.length() - 1).equals(b.substring(0, b.length() - 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the recognised text one character at a time and, starting at the first waiting
     * position, moves forward to the first body character that matches. In write mode this must be
     * the exact character; otherwise an equal character or an equal toneless pinyin also counts.
     * The first match ends the scan even when isValidVoice rejects it, so one input character
     * claims at most one position. Returns whether any position was added.
     */
    private boolean updateCorrectList(String strResult) {
        int firstWaitPos, i;
        boolean isChange = false;
        ArrayList<Integer> correctList = mCorrectList;
        firstWaitPos = getFirstWaitPos(correctList);
        int lastWordPos = getLastWordPos();
        // Empty input, or a poem with nothing left to wait for, produces no change.
        if (strResult.length() == 0 || firstWaitPos > lastWordPos) {
            if (mCorrectList.size() - correctList.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        i = 0;
        do {
            // One character is checked at a time. After each one, firstWaitPos moves past the newest
            // correct position, so a repeated character such as "处处" fills successive slots.
            String currStr = strResult.substring(i, i + 1);
            int currPos = firstWaitPos;
            while (currPos < mPoemBody.length()) {
                if (mType == TypeConfig.DetailedWrite) {
                    if (mPoemBody.substring(currPos, currPos + 1).equals(currStr)) {
                        if (isValidVoice(correctList, currPos)) {
                            correctList.add(currPos);
                            isChange = true;
                        }
                        break;
                    }
                    currPos++;
                } else {
                    String[] p1 = PinyinHelper.toHanyuPinyinStringArray(mPoemBody.substring(currPos, currPos + 1).charAt(0));
                    String[] p2 = PinyinHelper.toHanyuPinyinStringArray(currStr.charAt(0));
                    if (p1 != null && p2 != null) {
                        $.util().log().debug(PoemReciteBDActivity.class, "p1=" + $.util().json().stringify(p1) + " = " + mPoemBody.substring(currPos, currPos + 1).charAt(0));
                        $.util().log().debug(PoemReciteBDActivity.class, "p2=" + $.util().json().stringify(p2) + " = " + currStr.charAt(0));
                    } else {
                        if (p1 == null) {
                            $.util().log().debug(PoemReciteBDActivity.class, "p1 is null = " + mPoemBody.substring(currPos, currPos + 1).charAt(0));
                        }
                        if (p2 == null) {
                            $.util().log().debug(PoemReciteBDActivity.class, "p2 is null = " + currStr.charAt(0));
                        }
                    }

                    // A recogniser homophone, for example a different character with the same
                    // syllable, is still accepted here in read and recite modes.
                    if (mPoemBody.substring(currPos, currPos + 1).equals(currStr) == true || pinyin_eq(p1, p2)) {
                        if (isValidVoice(correctList, currPos)) {
                            correctList.add(currPos);
                            isChange = true;
                        }
                        break;
                    }
                    currPos++;
                }
            }
            // Recomputing the start after each character is what lets a run such as "床前明月光" fill
            // five successive positions from a single result.
            firstWaitPos = getFirstWaitPos(correctList);
        } while (++i < strResult.length());
        return isChange;
    }

    /**
     * An error is any non-mask position that is neither correct nor still waiting, which means
     * positions skipped over when a later match was accepted. With correct positions {0, 2},
     * waiting starts at 3 and position 1 becomes an error.
     */
    private void updateErrorSet() {
        mErrorSet.clear();
        for (int i = 0; i < mPoemBody.length(); i++) {
            if ((!isMask(i)) && (!isCorrect(i)) && (!isWait(i))) {
                mErrorSet.add(i);
            }
        }
    }

    /**
     * Builds the display string with one character per body position, using "＿" for waiting
     * positions in recite and write modes, so span index i always colours body position i. Colour
     * order: red for errors; then the tip colour, but only after finishing; then dark for masks
     * and correct positions; grey for everything else, such as waiting positions in read mode.
     */
    private void updatePoemBodyView() {
        StringBuffer body = new StringBuffer();
        int i = 0;

        if (mPoemBody.length() > 0) {
            for (i = 0; i < mPoemBody.length(); i++) {
                if (isWait(i) && (mType == TypeConfig.DetailedRecite || mType == TypeConfig.DetailedWrite)) {
                    body.append("＿");
                } else {
                    body.append(mPoemBody.substring(i, i + 1));
                }
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(body);
        if (body.length() > 0) {
            for (i = 0; i < mPoemBody.length(); i++) {
                if (isError(i)) {
                    ForegroundColorSpan errorSpan = new ForegroundColorSpan(
                            Color.parseColor("#FF0000"));
                    builder.setSpan(errorSpan, i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (isTip(i) && mIsFinished) {
                    ForegroundColorSpan tipSpan = new ForegroundColorSpan(
                            Color.parseColor("#FFCE7B"));
                    builder.setSpan(tipSpan, i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (isMask(i) || isCorrect(i)) {
                        ForegroundColorSpan errorSpan = new ForegroundColorSpan(
                                Color.parseColor("#333333"));
                        builder.setSpan(errorSpan, i, i + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan errorSpan = new ForegroundColorSpan(
                                Color.parseColor("#999999"));
                        builder.setSpan(errorSpan, i, i + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        mPoemBodyView.setText(builder);
    }

    /**
     * The shared entry for every input path. It returns true only when the input advanced the poem
     * and the poem is not yet complete. On completion, stop(false) has already redrawn the body,
     * so it returns false and callers skip a second redraw.
     */
    private boolean updateStateList(String result) {
        if (updateCorrectList(result)) {
            enableTip();
            mPoemVoiceView.setText("");
            updateWaitList();
            updateErrorSet();
            if (isFinished()) {
                stop(false);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the tip span and sets the tip text. Outside write mode the tip runs from the first
     * waiting position to the next mask, which is the rest of the current clause; in write mode it
     * is a single character. If the scan runs off the end, lastWaitPos falls back to firstWaitPos
     * and the shown text is empty. The start position goes into mTipStartSet so repeated tips at
     * one spot count once.
     */
    private void updateTipList() {
        int firstWaitPos = getFirstWaitPos(mCorrectList);
        mTipStartSet.add(firstWaitPos);
        int lastWaitPos = firstWaitPos;
        if (mType != TypeConfig.DetailedWrite) {
            while (true) {
                if (lastWaitPos >= mPoemBody.length()) {
                    lastWaitPos = firstWaitPos;
                    break;
                }
                if (isMask(lastWaitPos)) {
                    break;
                }
                mTipSet.add(lastWaitPos++);
            }
        } else {
            mTipSet.add(firstWaitPos);
            lastWaitPos++;
        }
        if (mPoemBody.length() >= lastWaitPos && mPoemBody.length() >= firstWaitPos) {
            mTipValueTextView.setText(mPoemBody.substring(firstWaitPos,
                    lastWaitPos));
        }
    }

    /**
     * Echoes only those recognised characters that occur anywhere in the poem. "床前明月光啊" is shown
     * as "床前明月光" when "啊" is not in the text.
     */
    private void updateVoiceView(String result) {
        StringBuffer wordBuffer = new StringBuffer();
        for (int k = 0; k < result.length(); k++) {
            String crtWord = result.substring(k, k + 1);
            if (mPoemBody.contains(crtWord)) {
                wordBuffer.append(crtWord);
            }
        }
        mPoemVoiceView.setText(wordBuffer.toString());
    }

    /**
     * Rebuilds the waiting positions as every non-mask, non-correct position from the first
     * waiting position to the end. Positions skipped before that point drop out, and
     * updateErrorSet then treats them as errors.
     */
    private void updateWaitList() {
        int firstWaitPos = getFirstWaitPos(mCorrectList);
        mWaitList.clear();
        for (int i = firstWaitPos; i < mPoemBody.length(); i++) {
            if ((!isMask(i)) && (!isCorrect(i))) {
                mWaitList.add(i);
            }
        }
    }


    void OnResultCloseClick() {
        mResultView.setVisibility(View.GONE);
    }


    public Boolean checkNetworkState() {
        return true;
    }


    /**
     * Releases the recognizer before the activity is torn down.
     */
    @Override
    public void finish() {
        close();
        super.finish();
    }

    private void warningAudioPermission() {
    }

    /**
     * Write mode uses no recognizer and always counts as initialised. Otherwise a failure while
     * building the recognizer leaves mInitSuccess false, and start then does nothing.
     */
    protected void initRecog() {
        if (mType != TypeConfig.DetailedWrite) {
            try {
                mRecognizer = new MyRecognizer(this, mListener);
                mStatus = 2;
                mInitSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                mInitSuccess = false;
            }
        } else {
            mInitSuccess = true;
        }

    }

    // 关闭页面
    void onCancelClick() {
        finish();
    }

    // 重新背诵
    void onRestartClick() {
        if (mLianxu) {
            boolean last = !lianxuManager.hasNext(mType);
            lianxuManager.setCurrStudy(mType);
            if (last) {
                lianxuManager.reset(mType);
            }

            finish();
            RecitePoemActivity.open($, mType, true);
        } else {
            restart();
        }
    }

    ClockModel clock = null;

    // 完成背诵
    void onStopClick() {
        if (clock != null) {
            $.confirm("检测到您有打卡任务，手动完成将不计入打卡，确定要完成吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    stop(true);
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        } else {
            stop(true);
        }
    }

    // 点击提示
    void onTipClick() {
        if (mTipValueTextView.getVisibility() == View.VISIBLE) {
            enableTip();
        } else {
            disableTip();
            updateTipList();
        }
    }

    void initEvent() {
        mStopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStopClick();
            }
        });
        mTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTipClick();
            }
        });
        mIvResultClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnResultCloseClick();
            }
        });
        mRestartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRestartClick();
            }
        });
    }

    /**
     * Records the start time used for the learn record's duration. Write mode shows the
     * handwriting panel. The other modes show the voice panel, start recognition with an endpoint
     * timeout of 0 and volume reporting on, and animate the wave line.
     */
    public void start() {
        if (mRecognizer == null) {
            initRecog();
        }

        if (mInitSuccess) {
            mStartTime = $.util().date().time();
            if (mType == TypeConfig.DetailedWrite) {
                ll_yuyin.visible($.visible.GONE);
                ll_moxie.visible($.visible.VISIBLE);
            } else {
                ll_yuyin.visible($.visible.VISIBLE);
                ll_moxie.visible($.visible.GONE);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("vad.endpoint-timeout", 0);
                params.put("accept-audio-volume", true);
                mRecognizer.start(params);
                mWaveLineView.setVisibility(View.VISIBLE);
                mWaveLineView.startAnim();
            }


        }
    }

    /**
     * Leaving before completion still records partial progress for a signed-in user. With mTotal
     * 20 and 8 positions waiting, 12 are reported as finished. stop empties the wait list, so a
     * completed attempt, which stop already recorded, is not sent again here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            LearnModel model = new LearnModel($);
            int finished = 0;
            if (mWaitList != null && mWaitList.size() > 0) {
                finished = mTotal - mWaitList.size();
                updateErrorSet();
                model.setFinish(finished);
                model.setPostId(mPostId);
                model.setTime((int) ($.util().date().time() - mStartTime));
                model.setTotal(mTotal);
                model.setType(mType);
                model.setWrong(mErrorSet.size());
                ManagerFactory.instance($).createLearnManager().create(model, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {

                    }
                });
            }
        }
    }

    /**
     * Ends the attempt. Clearing the wait list first turns every unread position into an error, so
     * with mTotal 20 and 15 correct, 5 errors are reported, and finish is reported as the full
     * mTotal. setResultView must run before the tip and error sets are cleared because it reads
     * their sizes. isClick is true for a manual finish and false when the last position was
     * matched.
     */
    private void stop(boolean isClick) {
        mIsFinished = true;
        mWaitList.clear();
        updateErrorSet();
        // mIsFinished is already true here, so tipped positions are now drawn in the tip colour.
        updatePoemBodyView();
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            LearnModel model = new LearnModel($);
            model.setFinish(mTotal);
            model.setPostId(mPostId);
            model.setTime((int) ($.util().date().time() - mStartTime));
            model.setTotal(mTotal);
            model.setType(mType);
            model.setWrong(mErrorSet.size());
            ManagerFactory.instance($).createLearnManager().create(model, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {

                }
            });
        }
        // The recognizer is released and set to null, which is why a later restart has start
        // create a new one.
        if (mRecognizer != null) {
            mRecognizer.stop();
            mRecognizer.release();
            mRecognizer = null;
        }
        mVoiceRecogView.setVisibility(View.GONE);
        mStopView.setVisibility(View.GONE);
        mDivideLineView.setVisibility(View.GONE);
        mRestartView.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.VISIBLE);

        ll_yuyin.visible($.visible.VISIBLE);
        mTipView.setVisibility(View.GONE);
        ll_moxie.visible($.visible.GONE);

        setResultView();
        mTipSet.clear();
        mErrorSet.clear();
        mTipStartSet.clear();
        mWaveLineView.setVisibility(View.GONE);

        $.toast("完成");

        // With a kept clock model and a finish not made by hand, the clock call runs and its result
        // screen opens on success. Otherwise the poem result screen opens.
        if(clock!=null && !isClick){
            ManagerFactory.instance($).createClockManager().clock(clock.getBaseInfo().getId(), mPostId,mPoemName, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if(result.isSuccess()){
                        ClockResultActivity.open($,clock.getBaseInfo().getId());
                    }
                }
            });
        }else{
            PoemResultActivity.open($,mType,mPoemName, mPoemAuthor,mPoemBody );
        }
    }
}
