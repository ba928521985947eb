/*
 * Shows the details of one word, which is chosen by an int "id" extra. onInit hides the scroll
 * container, opens a loading indicator and asks the keben manager for the word. On success it
 * shows the container and fills the word, pinyin and two HTML-rendered text views; on failure the
 * activity finishes. The static open builds the intent with the id and starts it with animation.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.WordModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class WordActivity extends BaseMainActivity {
    @Override
    protected int onLayout() {
        return R.layout.activity_word;
    }

    @Override
    protected void onInit() {
        // Hidden until the data arrives, so empty views are never shown while loading.
        sv_main.visible(View.GONE);
        showNavBar("词语详情", true);

        kebenManager = ManagerFactory.instance($).createKebenManager();

        openLoading();
        kebenManager.detailWord(getId(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // The loading indicator is closed on both success and failure.
                closeLoading();
                if (result.isSuccess()) {
                    sv_main.visible(View.VISIBLE);
                    WordModel model = result.getResult(WordModel.class);

                    tv_word.text(model.getWord());
                    // Description and content are rendered as HTML, while the word and pinyin are
                    // set as plain text.
                    tv_content.text(Html.fromHtml(model.getDescription()));
                    tv_xiangxi.text(Html.fromHtml(model.getContent()));
                    tv_pym.text(model.getPym());
                } else
                    finish();
            }
        });
    }

    IKebenManager kebenManager;

    int getId() {
        // Returns 0 when the activity was started without an "id" extra.
        return getIntent().getIntExtra("id", 0);
    }

    /**
     * The only place in this class that sets the "id" extra read by getId.
     */
    public static void open(MQManager $, int id) {
        Intent intent = new Intent($.getContext(), WordActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @MQBindElement(R.id.tv_content)
    ProElement tv_content;

    @MQBindElement(R.id.tv_xiangxi)
    ProElement tv_xiangxi;

    @MQBindElement(R.id.tv_word)
    ProElement tv_word;

    @MQBindElement(R.id.sv_main)
    ProElement sv_main;

    @MQBindElement(R.id.tv_pym)
    ProElement tv_pym;
}
