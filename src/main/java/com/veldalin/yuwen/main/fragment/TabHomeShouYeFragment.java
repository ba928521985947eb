/*
 * Runs the home tab: it wires a banner, a search entry, a grade picker and a study shortcut, and
 * it shows the chosen stage, grade and term plus three per-mode counts. updatejieduan is the one
 * refresh path, and it runs on init, each time the tab becomes visible and when the
 * "update_select_grade" event fires. The count labels come from an async getGradeLearns call that
 * is made only for an authenticated user. A successful result also stores cid, which gates the
 * study shortcut.
 */
package com.veldalin.yuwen.main.fragment;

import android.graphics.Paint;

import com.veldalin.community.main.view.BannerView;
import com.veldalin.community.manager.impl.SliderManager;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.KebenActivity;
import com.veldalin.yuwen.main.activity.SearchAllActivity;
import com.veldalin.yuwen.main.activity.SelectGradeActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.GradeLearnsModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQEventManager;

public class TabHomeShouYeFragment extends BaseFragment {
    @MQBindElement(R.id.banner)
    ProElement banner;
    @MQBindElement(R.id.ll_search)
    ProElement ll_search;
    @MQBindElement(R.id.tv_jieduan)
    ProElement tv_jieduan;
    @MQBindElement(R.id.tv_term)
    ProElement tv_term;
    @MQBindElement(R.id.rl_select_grade)
    ProElement rl_select_grade;
    @MQBindElement(R.id.tv_xuexi)
    ProElement tv_xuexi;

    @MQBindElement(R.id.tv_langdu)
    ProElement tv_langdu;
    @MQBindElement(R.id.tv_beisong)
    ProElement tv_beisong;
    @MQBindElement(R.id.tv_moxie)
    ProElement tv_moxie;

    /**
     * Category id from the last successful getGradeLearns result; at 0 nothing has arrived yet and
     * tv_xuexi clicks do nothing.
     */
    int cid=0;

    /**
     * The nav bar lives on the activity and other fragments change it (TabHomeWenkuFragment hides
     * it), so it is set up again on every visit before the labels are refreshed.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        getBaseActivity().showNavBar("首页",false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);

        updatejieduan();
    }

    /**
     * The stage and term labels are rebuilt synchronously from stored app properties, with the
     * level name followed directly by the grade name. The three count labels are then filled from
     * the server or set to zero.
     */
    void updatejieduan(){
        IKebenManager kebenManager= ManagerFactory.instance($).createKebenManager();
        IAppPropManager appPropManager=ManagerFactory.instance($).createAppPropManager();
        tv_jieduan.text(kebenManager.getLevel(appPropManager.getLevel())+kebenManager.getGrade(appPropManager.getGrade()));
        tv_term.text(kebenManager.getTerm(appPropManager.getTerm()));

        // Without authentication no request is made and the counts are set to zero directly.
        if (ManagerFactory.instance($).createUserAuthManager().isAuth()){
            ManagerFactory.instance($).createKebenManager().getGradeLearns(new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    // A failed request shows the same zero counts as the unauthenticated branch;
                    // success also updates cid, which enables the tv_xuexi click.
                    if (result.isSuccess()){
                        GradeLearnsModel gradeLearnsModel=result.getResult(GradeLearnsModel.class);
                        cid=gradeLearnsModel.getCategory_id();
                        tv_langdu.toTextView().setText("朗读"+gradeLearnsModel.getRead()+"篇");
                        tv_beisong.toTextView().setText("背诵"+gradeLearnsModel.getRecite()+"篇");
                        tv_moxie.toTextView().setText("默写"+gradeLearnsModel.getWrite()+"篇");
                    }else{
                        tv_langdu.toTextView().setText("朗读0篇");
                        tv_beisong.toTextView().setText("背诵0篇");
                        tv_moxie.toTextView().setText("默写0篇");
                    }
                }
            });
        }else{
            tv_langdu.toTextView().setText("朗读0篇");
            tv_beisong.toTextView().setText("背诵0篇");
            tv_moxie.toTextView().setText("默写0篇");
        }
    }

    @Override
    public void onInit(MQElement element) {
        getBaseActivity().showNavBar("首页",false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);

        banner.toView(BannerView.class).load(SliderManager.SLIDER_ID_HOME);
        ll_search.click(e->SearchAllActivity.open($));

        // When this event fires, an authenticated user's stage is sent with updateJieduan, whose
        // result is ignored, and updatejieduan refreshes the labels at once rather than after that
        // call returns.
        $.setEvent("update_select_grade", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (ManagerFactory.instance($).createUserAuthManager().isAuth()){
                    ManagerFactory.instance($).createKebenManager().updateJieduan(new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {

                        }
                    });
                }

                updatejieduan();
            }
        });
        rl_select_grade.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                SelectGradeActivity.open($);
            }
        });
        // The count labels are underlined once here; later setText calls reuse the same TextView
        // paint, so the underline stays.
        tv_langdu.toTextView().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_beisong.toTextView().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_moxie.toTextView().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_xuexi.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // KebenActivity opens for cid only when a category has been loaded and checkAuth
                // passes.
                if (cid>0) {
                    if (ManagerFactory.instance($).createUserAuthManager().checkAuth())
                    KebenActivity.open($,cid);
                }
            }
        });

        updatejieduan();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_shouye;
    }
}
