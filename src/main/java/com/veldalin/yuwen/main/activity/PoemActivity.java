/*
 * Shows one poem in a pager with a header, five content tabs and a collect toggle. onInit reads
 * the post id and the "bold" value from the Intent and hides the pager. It then calls loadPost,
 * which checks the collection state and fetches the post; the post callback fills the header,
 * builds the tabs and then runs showStep for the hint overlay. The fields model, isCollection,
 * postId and bcType are shared between these callbacks and the click listeners, so every action
 * reads whatever the latest callback or tab selection left there.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.fragment.PoemContentFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.PostModel;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.widget.tab.MQTabBarLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PoemActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_jiucuo)
    ProElement tv_jiucuo;
    @MQBindElement(R.id.iv_pic)
    ProElement iv_pic;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;
    @MQBindElement(R.id.rl_gbox)
    ProElement rl_gbox;
    @MQBindElement(R.id.tv_author)
    ProElement tv_author;
    @MQBindElement(R.id.tabView_main)
    ProElement tabView_main;
    @MQBindElement(R.id.iv_Back)
    ProElement iv_Back;
    @MQBindElement(R.id.iv_Share)
    ProElement iv_Share;
    @MQBindElement(R.id.iv_Collect)
    ProElement iv_Collect;
    @MQBindElement(R.id.iv_Settings)
    ProElement iv_Settings;
    @MQBindElement(R.id.rl_header)
    ProElement rl_header;
    @MQBindElement(R.id.hvp_main)
    ProElement hvp_main;
    @MQBindElement(R.id.rl_tishi)
    ProElement rl_tishi;
    @MQBindElement(R.id.ll_tishi_2)
    ProElement ll_tishi_2;
    @MQBindElement(R.id.ll_tishi_1)
    ProElement ll_tishi_1;
    @MQBindElement(R.id.rl_buchong)
    ProElement rl_buchong;

    /**
     * Stays null until getPostInfo succeeds, so the share action does nothing before the post
     * arrives.
     */
    PostModel model;
    /**
     * Decides whether a collect tap removes or adds the post. The exist check and a successful add
     * set it true; a successful remove sets it false.
     */
    private boolean isCollection;
    /**
     * Read from the "postid" extra with default 0; the collection calls send it as a string
     * together with type 1.
     */
    private int postId;

    @Override
    protected int onLayout() {
        return R.layout.activity_poem;
    }

    /**
     * Passed unchanged to getPostInfo; the two-argument open stores an empty string here.
     */
    private String bold;

    /**
     * Opens the loading state first; only the getPostInfo callback closes it. The pager stays
     * hidden until that callback has built the tabs.
     */
    @Override
    protected void onInit() {
        openLoading();
        ManagerFactory.instance($).createGManager().banner(rl_gbox);
        poemBarInit();
        setHeaderFontStyle();
        hvp_main.visible(View.GONE);

        // Moves the header below the status bar plus an extra $.px(12.0f), so it does not sit
        // under the system bar.
        rl_header.marginTop($.statusHeight() + $.px(12.0f));

        postId = getIntent().getIntExtra("postid", 0);
        bold = getIntent().getStringExtra("bold");
        // Runs after postId and bold are read, because both are sent in its requests.
        loadPost();

        iv_Back.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                onBackPressed();
            }
        });
        iv_Share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Sharing uses the loaded title and content; taps before the post arrives are
                // ignored.
                if (model != null) {
                    ManagerFactory.instance($).createShareManager().sharePoem(model.getPost_title(), model.getPost_content(), null);
                    StatService.onEvent($.getContext(),TongjiConfig.EVENT_110,TongjiConfig.EVENT_110_LABEL);
                }
            }
        });
        iv_Collect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Only signed-in users can collect; other users get a toast and are sent to the
                // login screen.
                if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                    // The flag and icon change only when the call succeeds; on failure the result
                    // message is shown and the state is left as it was.
                    if (isCollection) {
                        ManagerFactory.instance($).createCollectionManager().remove(postId + "", 1, new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                if (!result.isSuccess()) {
                                    $.toast(result.getMessage());
                                    return;
                                }
                                isCollection = false;
                                iv_Collect.toMQImageView().imageResource(R.mipmap.icon_collect_light);
                                $.toast("取消收藏成功");
                            }
                        });
                    } else {
                        ManagerFactory.instance($).createCollectionManager().add(postId + "", 1, new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                if (!result.isSuccess()) {
                                    $.toast(result.getMessage());
                                    return;
                                }
                                isCollection = true;
                                StatService.onEvent($.getContext(),TongjiConfig.EVENT_108,TongjiConfig.EVENT_108_LABEL);
                                iv_Collect.toMQImageView().imageResource(R.mipmap.icon_collect_yellow);
                                $.toast("收藏成功");
                            }
                        });
                    }
                } else {
                    $.toast("登录后您的收藏可以在云端同步，现在登录吧.");
                    LoginActivity.openForNoStatusBar($);
                }
            }
        });
        iv_Settings.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                StatService.onEvent($.getContext(),TongjiConfig.EVENT_112,TongjiConfig.EVENT_112_LABEL);
                SettingActivity.openForNoStatusBar($);
            }
        });
        // The "updatefontdetail" event reapplies the current typeface to the header and to every
        // attached PoemContentFragment, so a font change made elsewhere shows up without reloading
        // the poem.
        $.setEvent("updatefontdetail", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                setHeaderFontStyle();
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PoemContentFragment) {
                        ((PoemContentFragment) fragment).SetFontStyle();

                    }
                }
            }

        });

        // Opens the correction screen with the post id only, unlike the rl_buchong action below.
        tv_jiucuo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                BuchongActivity.open($, postId);
            }
        });

        // Also passes bcType, so the screen it opens gets the section of the tab that is currently
        // selected.
        rl_buchong.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                BuchongActivity.open($, postId, bcType);

            }
        });
    }

    /**
     * Both header texts take the typeface from the font manager; onInit calls this, and so does
     * the font event.
     */
    private void setHeaderFontStyle() {
        tv_title.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
        tv_author.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());
    }

    /**
     * Rebuilt with five items on each successful post load.
     */
    ArrayList<CustomTabEntity> tabViewChildList;

    /**
     * Sends the collection check and the post fetch independently, and their callbacks can arrive
     * in either order. The collection check runs only for signed-in users.
     */
    private void loadPost() {
        rl_tishi.visible(View.GONE);

        if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            ManagerFactory.instance($).createCollectionManager().exist(postId + "", 1, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (result.isSuccess()) {
                        // Only a true result changes anything. Any other result, or a failure,
                        // leaves isCollection false and the icon as it was.
                        if (result.getResult().equals(true)) {
                            isCollection = true;
                            iv_Collect.toMQImageView().imageResource(R.mipmap.icon_collect_yellow);
                        }
                    }
                }
            });
        }
        ManagerFactory.instance($).createPostManager().getPostInfo(postId, bold, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                // Loading closes whether or not the request succeeded; on failure or a null model,
                // the pager stays hidden.
                closeLoading();
                if (result.isSuccess()) {
                    model = result.getResult();
                    if (model != null) {
                        tv_title.text("《" + model.getPost_title() + "》");
                        // With dynasty "X" and author "Y" this shows "X·Y"; with an empty dynasty
                        // it shows only "Y".
                        tv_author.text(TextUtils.isEmpty(model.getPost_dynasty()) ? model.getPost_author() : model.getPost_dynasty() + "·" + model.getPost_author());

                        // post_author_more is parsed as JSON, and its "thumbnail" value is loaded
                        // with a fade-in. If that value is empty, a built-in image is picked, with
                        // "佚名" getting the no-name picture. If a JSONException is thrown, it is
                        // only printed and no image is set.
                        if (!TextUtils.isEmpty(model.getPost_author_more())) {
                            JSONObject obj = $.util().json().parse(model.getPost_author_more());

                            try {
                                if (!TextUtils.isEmpty(obj.get("thumbnail").toString()))
                                    iv_pic.loadImageFadeIn(obj.get("thumbnail").toString());
                                else {
                                    if (model.getPost_author().equals("佚名"))
                                        iv_pic.toMQImageView().setImageResource(R.mipmap.pic_author_noname);
                                    else
                                        iv_pic.toMQImageView().setImageResource(R.mipmap.pic_author_default);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (model.getPost_author().equals("佚名"))
                            iv_pic.toMQImageView().setImageResource(R.mipmap.pic_author_noname);
                        else
                            iv_pic.toMQImageView().setImageResource(R.mipmap.pic_author_default);


                        // The tab order is fixed: content, zhushi, yiwen, jianshang, author, at
                        // indexes 0 to 4. The bcType mapping in the tab listener depends on this
                        // order.
                        tabViewChildList = new ArrayList<>();
                        PoemContentFragment contentFragment = new PoemContentFragment();
                        contentFragment.setContent(model, PoemContentFragment.CONTENT_TYPE_CONTENT);

                        MQTabBarLayout.MQTabBarItem contentTab = new MQTabBarLayout.MQTabBarItem("", R.mipmap.icon_content_sel, R.mipmap.icon_content_nor, contentFragment);
                        PoemContentFragment zhushiFragment = new PoemContentFragment();
                        zhushiFragment.setContent(model, PoemContentFragment.CONTENT_TYPE_ZHUSHI);
                        MQTabBarLayout.MQTabBarItem zhushiTab = new MQTabBarLayout.MQTabBarItem("", R.mipmap.icon_zhushi_sel, R.mipmap.icon_zhushi_nor, zhushiFragment);

                        PoemContentFragment yiwenFragment = new PoemContentFragment();
                        yiwenFragment.setContent(model, PoemContentFragment.CONTENT_TYPE_YIWEN);
                        MQTabBarLayout.MQTabBarItem yiwenTab = new MQTabBarLayout.MQTabBarItem("", R.mipmap.icon_yiwen_sel, R.mipmap.icon_yiwen_nor, yiwenFragment);

                        PoemContentFragment shangxiFragment = new PoemContentFragment();
                        shangxiFragment.setContent(model, PoemContentFragment.CONTENT_TYPE_JIANSHANG);
                        MQTabBarLayout.MQTabBarItem shangxiTab = new MQTabBarLayout.MQTabBarItem("", R.mipmap.icon_shangxi_sel, R.mipmap.icon_shangxi_nor, shangxiFragment);


                        PoemContentFragment authorFragment = new PoemContentFragment();
                        authorFragment.setContent(model, PoemContentFragment.CONTENT_TYPE_AUTHOR);
                        MQTabBarLayout.MQTabBarItem authorTab = new MQTabBarLayout.MQTabBarItem("", R.mipmap.icon_author_sel, R.mipmap.icon_author_nor, authorFragment);


                        tabViewChildList.add(contentTab);
                        tabViewChildList.add(zhushiTab);
                        tabViewChildList.add(yiwenTab);
                        tabViewChildList.add(shangxiTab);
                        tabViewChildList.add(authorTab);

                        // The pager becomes visible only now. Its top offset equals the status bar
                        // height, and the content fragment is the first scroll container, which
                        // matches tab 0.
                        hvp_main.visible(View.VISIBLE);
                        hvp_main.toView(HeaderViewPager.class).setTopOffset($.statusHeight());
                        hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer(contentFragment);
                        tabView_main.toTabBarLayout().setItems(tabViewChildList);
                        tabView_main.toTabBarLayout().setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
                            @Override
                            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                                return true;
                            }

                            @Override
                            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                                // The index is mapped to a section type: indexes 0 to 3 give 1 to
                                // 4. The author tab (index 4) falls back to 1, the same value as
                                // the content tab.
                                if (index == 4)
                                    bcType = 1;
                                else
                                    bcType = index + 1;
                                // The HeaderViewPager scroll container follows the selected tab.
                                // The cast needs every tab fragment to be a ScrollableContainer,
                                // as the content fragment already is when first set.
                                hvp_main.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) tabBarItem.getFragment());
                            }

                            @Override
                            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> tabBarItems) {

                            }

                            @Override
                            public void onSetItemsFinish(CommonTabLayout tabLayout) {

                            }
                        });
                        // Runs only after the tabs exist, so the hints appear over a filled page.
                        showStep();
                    }
                }
            }
        });
    }

    /**
     * Shows at most one hint at a time, with step 1 before step 2. Tapping the overlay clears that
     * step's flag and calls this method again. For example, with both flags set, the first tap
     * shows step 2 and the second tap hides the overlay. With neither flag set, the overlay stays
     * hidden.
     */
    void showStep() {
        rl_tishi.visible(View.GONE);
        if (ManagerFactory.instance($).createAppPropManager().getShowStep(1)) {
            rl_tishi.visible(View.VISIBLE);
            ll_tishi_1.visible(View.VISIBLE);
            ll_tishi_2.visible(View.GONE);

            rl_tishi.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ManagerFactory.instance($).createAppPropManager().setShowStep(1, false);
                    showStep();
                }
            });
        } else if (ManagerFactory.instance($).createAppPropManager().getShowStep(2)) {
            rl_tishi.visible(View.VISIBLE);
            ll_tishi_1.visible(View.GONE);
            ll_tishi_2.visible(View.VISIBLE);

            rl_tishi.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ManagerFactory.instance($).createAppPropManager().setShowStep(2, false);
                    showStep();
                }
            });
        }
    }

    /**
     * Opens the poem with an empty "bold" value.
     */
    public static void open(MQManager $, int postId) {
        open($, "", postId);
    }

    /**
     * The extra keys "postid" and "bold" must match the ones onInit reads; the caller's manager
     * must belong to a BaseActivity so that the animated start works.
     */
    public static void open(MQManager $, String bold, int postId) {
        Intent intent = new Intent($.getContext(), PoemActivity.class);
        intent.putExtra("postid", postId);
        intent.putExtra("bold", bold);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Defaults to 1, the value the content tab maps to, so rl_buchong sends 1 before any tab is
     * selected.
     */
    int bcType = 1;


}
