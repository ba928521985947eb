/*
 * Shows one dictionary entry, whose id arrives as an Intent extra set by open. onInit hides the
 * content and shows a loading indicator. It then asks the keben manager for the entry's details,
 * and its listener fills the views once the result arrives. The listener builds one tile per
 * character of the title and sets the pinyin text. Each of five optional sections is shown only
 * when its text is not blank. A failed request closes the screen.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.DictModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class DictActivity extends BaseMainActivity {
    /**
     * Created in onInit and used only for the detail request.
     */
    IKebenManager kebenManager;
    @MQBindElement(R.id.sv_main)
    ProElement sv_main;

    @MQBindElement(R.id.ll_dicts)
    ProElement ll_dicts;

    @MQBindElement(R.id.tv_pym)
    ProElement tv_pym;

    @MQBindElement(R.id.ll_content)
    ProElement ll_content;
    @MQBindElement(R.id.tv_content)
    ProElement tv_content;

    @MQBindElement(R.id.ll_jinyi)
    ProElement ll_jinyi;
    @MQBindElement(R.id.tv_jinyi)
    ProElement tv_jinyi;

    @MQBindElement(R.id.ll_fanyi)
    ProElement ll_fanyi;
    @MQBindElement(R.id.tv_fanyi)
    ProElement tv_fanyi;

    @MQBindElement(R.id.ll_referce)
    ProElement ll_referce;
    @MQBindElement(R.id.tv_referce)
    ProElement tv_referce;

    @MQBindElement(R.id.ll_diangu)
    ProElement ll_diangu;
    @MQBindElement(R.id.tv_diangu)
    ProElement tv_diangu;

    @Override
    protected void onInit() {
        // Stays hidden until the request succeeds, so a failed load never shows an empty page
        // before finish.
        sv_main.visible(View.GONE);
        showNavBar("词语详情",true);
        kebenManager = ManagerFactory.instance($).createKebenManager();
        // Each result path calls closeLoading first, so the indicator is dismissed whether or not
        // the request succeeds.
        openLoading();
        kebenManager.detailDict(getId(), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                closeLoading();
                if(result.isSuccess()){
                    sv_main.visible(View.VISIBLE);
                    DictModel dictModel = result.getResult(DictModel.class);
                    // Clears any existing tiles so the title's characters are not appended twice.
                    ll_dicts.removeAllChild();
                    // Adds one inflated tile per char of the title, so a four-character title
                    // yields four tiles.
                    for(char word:dictModel.getTitle().toCharArray()){
                        MQElement view = $.layoutInflateResId(R.layout.item_dict_word);
                        view.find(R.id.tv_word).text(word+"");
                        ll_dicts.add(view);
                    }

                    tv_pym.text(dictModel.getPym());

                    // Each of the five sections follows the same rule. A non-blank value shows its
                    // container and sets the text, and a blank value hides the whole container
                    // with its label.
                    if($.util().str().isNotBlank(dictModel.getContent())){
                        ll_content.visible(View.VISIBLE);
                        tv_content.text(dictModel.getContent());
                    }else{
                        ll_content.visible(View.GONE);
                    }

                    if($.util().str().isNotBlank(dictModel.getSynonyms())){
                        ll_jinyi.visible(View.VISIBLE);
                        tv_jinyi.text(dictModel.getSynonyms());
                    }else{
                        ll_jinyi.visible(View.GONE);
                    }

                    if($.util().str().isNotBlank(dictModel.getAntonym())){
                        ll_fanyi.visible(View.VISIBLE);
                        tv_fanyi.text(dictModel.getAntonym());
                    }else{
                        ll_fanyi.visible(View.GONE);
                    }

                    if($.util().str().isNotBlank(dictModel.getReference())){
                        ll_referce.visible(View.VISIBLE);
                        tv_referce.text(dictModel.getReference());
                    }else{
                        ll_referce.visible(View.GONE);
                    }


                    if($.util().str().isNotBlank(dictModel.getStory())){
                        ll_diangu.visible(View.VISIBLE);
                        tv_diangu.text(dictModel.getStory());
                    }else{
                        ll_diangu.visible(View.GONE);
                    }

                }else{
                    // Leaves the screen instead of showing one with no data.
                    finish();
                }
            }
        });
    }

    int getId(){
        // Returns 0 when no "id" extra was passed, and that value is sent to detailDict as is.
        return getIntent().getIntExtra("id",0);
    }

    /**
     * Starts this screen with the animated transition from the current BaseMainActivity, passing
     * the entry id under the "id" key that getId reads.
     */
    public static void open(MQManager $,int id){
        Intent intent = new Intent($.getContext(),DictActivity.class);
        intent.putExtra("id",id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_dict;
    }
}
