/*
 * Shows a post's translation: the title and author as text, and a web view filled from the
 * html/kewen_yiwen.html asset. setPostModel must run before onInit, which reads the post. Links in
 * the page may open inside the app, and the nav bar title 译文 is set on init and again on each
 * return to view.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import org.apache.commons.lang3.StringEscapeUtils;

public class KebenYiwenFragment extends BaseFragment {
    PostModel postModel;

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    @MQBindElement(R.id.tv_author)
    ProElement tv_author;

    @MQBindElement(R.id.wv_main)
    ProElement wv_main;

    @Override
    public int onLayout() {
        return R.layout.fragment_keben_yiwen;
    }

    @Override
    public void onInit(MQElement $) {

        getBaseActivity().showNavBar("译文",true);

        tv_title.text(postModel.getPost_title());
        tv_author.text(postModel.getPost_author());

        wv_main.webResponsive();

        wv_main.webAllowOpenUrlInApp();

        String html = this.$.readAssetsFile("html/kewen_yiwen.html");

        // The translation string is escaped directly, without stringifying, and then replaces
        // every {{JSON}} occurrence in the template.
        String json = StringEscapeUtils.escapeJson(postModel.getYiwen());

        html = html.replace("{{JSON}}", json);

        wv_main.webLoadHtml(html);


    }


      @Override
    public void onUserVisible() {
        super.onUserVisible();
        getBaseActivity().showNavBar("译文",true);

    }
}
