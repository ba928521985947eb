/*
 * Shows a text's original version: a header view with the post's details, and a web view filled
 * from the html/kewen.html asset. setPostModel must run before onInit, which reads the post. The
 * nav bar title 原文 is set on init and again on each return to view.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.KebenContentAdapter;
import com.veldalin.yuwen.main.view.KebenInfoView;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import org.apache.commons.lang3.StringEscapeUtils;

public class KebenContentFragment extends BaseFragment {

    PostModel postModel;
    public void setPostModel(PostModel postModel){
        this.postModel=postModel;
    }

    @MQBindElement(R.id.kiv_keben)
    ProElement kiv_keben;

    @MQBindElement(R.id.wv_main)
    ProElement wv_main;

    KebenContentAdapter adapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_keben_content;
    }

    @Override
    public void onInit(MQElement $) {

        getBaseActivity().showNavBar("原文",true);

        kiv_keben.toView(KebenInfoView.class).setPost(this.postModel);

        wv_main.webResponsive();

        String html=this.$.readAssetsFile("html/kewen.html");

        // The contents are stringified to JSON and then escaped, so quotes and backslashes survive
        // insertion into the template. replace swaps every {{JSON}} occurrence.
        String json=StringEscapeUtils.escapeJson(this.$.util().json().stringify(this.postModel.getContents()));

        html=html.replace("{{JSON}}",json);

        wv_main.webLoadHtml(html);




    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        getBaseActivity().showNavBar("原文",true);

    }

}
