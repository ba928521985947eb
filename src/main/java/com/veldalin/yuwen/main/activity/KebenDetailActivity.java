/*
 * Shows one text fetched by the "id" intent extra. The kebenManager detail result feeds a content
 * page, plus a translation page when the result has a usable yiwen value, in a swipeable pager
 * with one dot per page. The same PostModel drives three action buttons and a collection toggle.
 * The buttons open RecitePoemActivity in read, write or recite mode and record the text with the
 * recite manager, and the toggle keeps its state in is_collection. All view wiring happens only
 * inside the success callback; on failure the message is toasted and the screen closes.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.KebenContentFragment;
import com.veldalin.yuwen.main.fragment.KebenYiwenFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;
import com.veldalin.yuwen.manager.main.interfaces.IKebenManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;

public class KebenDetailActivity extends BaseMainActivity{

    @Override
    protected int onLayout() {
        return R.layout.activity_keben_detail;
    }

    @MQBindElement(R.id.fs_main)
    ProElement fs_main;

    @MQBindElement(R.id.ll_action_langdu)
    ProElement ll_action_langdu;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;
    @MQBindElement(R.id.ll_action_moxie)
    ProElement ll_action_moxie;
    @MQBindElement(R.id.ll_action_beisong)
    ProElement ll_action_beisong;
    @MQBindElement(R.id.ll_dot)
    ProElement ll_dot;

    KebenContentFragment kebenContentFragment;
    KebenYiwenFragment kebenYiwenFragment;

    IKebenManager kebenManager;
    ICollectionManager collectionManager;
    List<Fragment> fragments;
    @Override
    protected void onInit() {
        // Both managers are created before the detail request, so the nested collection callbacks
        // can use collectionManager.
        collectionManager = ManagerFactory.instance($).createCollectionManager();
        kebenManager = ManagerFactory.instance($).createKebenManager();
        showNavBar("原文",true);
        // A missing "id" extra becomes 0 and is sent as is.
        kebenManager.detail(getIntent().getIntExtra("id",0), new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()){
                    PostModel postModel = result.getResult(PostModel.class);
                    fragments = new ArrayList<>();
                    kebenContentFragment = new KebenContentFragment();
                    kebenContentFragment.setPostModel(postModel);
                    fragments.add(kebenContentFragment);
                    // The translation page is added only when yiwen is non-blank and not the
                    // literal text "null". For example, a yiwen of "null" gives a single page and
                    // hides the dot row.
                    if ($.util().str().isNotBlank(postModel.getYiwen()) &&
                            !postModel.getYiwen().equals("null")){
                        kebenYiwenFragment = new KebenYiwenFragment();
                        kebenYiwenFragment.setPostModel(postModel);
                        fragments.add(kebenYiwenFragment);
                        ll_dot.visible(View.VISIBLE);
                    }else{
                        ll_dot.visible(View.GONE);
                    }
                    // Page 0, the content page, is shown first, matching the selectDot(0) call
                    // below.
                    fs_main.toView(MQFragmentScrollable.class)
                            .setFragments(fragments,0);
                    fs_main.toView(MQFragmentScrollable.class)
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Keeps the highlighted dot in step with the page the user
                                    // swiped to.
                                    selectDot(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                    selectDot(0);
                    // The read action opens RecitePoemActivity before setting the type, and the
                    // two actions below set the type first. In all three, the postModel handed to
                    // the recite manager carries the mode just set.
                    ll_action_langdu.click(element -> {
                        RecitePoemActivity.open($,postModel.getId(),TypeConfig.DetailedRead);
                        postModel.setType(TypeConfig.DetailedRead);
                        ManagerFactory.instance($).createReciteManager()
                                .add(postModel,TypeConfig.DetailedRead);
                    });
                    ll_action_moxie.click(element -> {
                        postModel.setType(TypeConfig.DetailedWrite);
                        RecitePoemActivity.open($,postModel.getId(),TypeConfig.DetailedWrite);
                        ManagerFactory.instance($).createReciteManager()
                                .add(postModel,TypeConfig.DetailedWrite);
                    });
                    ll_action_beisong.click(element -> {
                        postModel.setType(TypeConfig.DetailedRecite);
                        RecitePoemActivity.open($,postModel.getId(),TypeConfig.DetailedRecite);
                        ManagerFactory.instance($).createReciteManager()
                                .add(postModel,TypeConfig.DetailedRecite);
                    });
                    // The id is sent as a string. The toggle's click handler is attached only
                    // after this check succeeds, so if the check fails the icon keeps its layout
                    // image and no click handler is attached here.
                    collectionManager.exist(postModel.getId() + "", postModel.getPost_type(), new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if (result.isSuccess()){
                                is_collection = result.getResult(Boolean.class);
                                if (is_collection){
                                    iv_collection.image(R.mipmap.community_icon_collected);
                                }else{
                                    iv_collection.image(R.mipmap.community_icon_collected_no);
                                }
                                iv_collection.click(new MQElement.MQOnClickListener() {
                                    @Override
                                    public void onClick(MQElement element) {
                                        // The flag and icon flip right after the request is sent,
                                        // without waiting for its result; remove gets a null
                                        // listener and add gets an empty one.
                                        if (is_collection){
                                            collectionManager.remove(postModel.getId() + "",
                                                    postModel.getPost_type(),null);
                                        }else{
                                            collectionManager.add(postModel.getId() + "",
                                                    postModel.getPost_type(), new AsyncManagerListener() {
                                                        @Override
                                                        public void onResult(AsyncManagerResult result) {
                                                        }
                                                    });
                                        }
                                        is_collection = !is_collection;
                                        if (is_collection){
                                            iv_collection.image(R.mipmap.community_icon_collected);
                                        }else{
                                            iv_collection.image(R.mipmap.community_icon_collected_no);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }else{
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Boxed flag for whether the current text is collected. It starts false, is set from the exist
     * check and is flipped on each tap of the icon.
     */
    Boolean is_collection = false;

    /**
     * Resets every child of ll_dot to the unselected shape, then marks the child at currentTab.
     * currentTab must be below the child count; with two dots, selectDot(1) leaves dot 0 plain and
     * dot 1 filled. It is still called with 0 when the dot row is hidden, so the layout must
     * provide at least one child.
     */
    void selectDot(int currentTab){
        for (int i = 0 ; i < ll_dot.childCount() ; i++){
            ll_dot.childAt(i).background(R.drawable.shape_cir_no);
        }
        ll_dot.childAt(currentTab).background(R.drawable.shape_cir_yes);
    }

    public static void open(MQManager $, int id){
        Intent intent = new Intent($.getContext(),KebenDetailActivity.class);
        // Stored under the key onInit reads.
        intent.putExtra("id",id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }
}
