/*
 * Shows one facet of a poem record, chosen by an int content type: the poem text, the yiwen list,
 * the zhushi list, the jianshang (more) list, or the author's description. Callers pass the record
 * and type through setContent, which stores them and calls update; update hides every container,
 * then fills and shows only what that type needs. setContent may run before the views are bound,
 * so update returns early then, and the update call inside SetFontStyle during onInit renders the
 * stored content once views exist. getScrollableView tells the header scroll helper which view
 * currently scrolls.
 */
package com.veldalin.yuwen.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.PoemAudioPlayerActivity;
import com.veldalin.yuwen.main.activity.PoemDetailedListActivity;
import com.veldalin.yuwen.main.adapter.PoemContentListAdapter;
import com.veldalin.yuwen.main.adapter.PoemMoreListAdapter;
import com.veldalin.yuwen.main.dialog.ActionSheetDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;
import com.lzy.widget.HeaderScrollHelper;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class PoemContentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    /**
     * Content type codes read by update and getScrollableView; any other value leaves all three
     * containers hidden after update.
     */
    public static final int CONTENT_TYPE_CONTENT = 0;
    public static final int CONTENT_TYPE_YIWEN = 1;
    public static final int CONTENT_TYPE_ZHUSHI = 2;
    public static final int CONTENT_TYPE_JIANSHANG = 3;
    public static final int CONTENT_TYPE_AUTHOR = 4;
    /**
     * These are filled by PoemContentFragment$MQBinder.bind and set back to null by its unBind, so
     * any of them may be null outside that window.
     */
    @MQBindElement(R.id.iv_add_recite_list)
    ProElement ivAddReciteList;
    @MQBindElement(R.id.layout_content)
    ProElement layout_content;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;
    @MQBindElement(R.id.tv_author)
    ProElement tv_author;
    @MQBindElement(R.id.tv_content)
    ProElement tv_content;
    @MQBindElement(R.id.rl_other_list)
    ProElement rl_other_list;
    @MQBindElement(R.id.iv_goto_player)
    ProElement ivGotoPlayer;
    @MQBindElement(R.id.tv_empty)
    ProElement tv_empty;
    /**
     * Record and type from the last setContent call. The click listeners read postModel when
     * clicked, not when registered, so they act on the current record.
     */
    private PostModel postModel;
    private int contentType;

    /**
     * Both adapters start with empty lists; contentAdapter serves both the yiwen and zhushi types,
     * and only its data source changes between them.
     */
    PoemContentListAdapter contentAdapter;
    PoemMoreListAdapter moreListAdapter;

    /**
     * Kept in a field so the sheet's own button listeners can dismiss it once create has returned
     * it.
     */
    ActionSheetDialog actionSheetDialog;
    /**
     * Created lazily by getScrollableView and reused, only while the bound views are absent.
     */
    ScrollView placeholderScrollView;

    /**
     * Runs once views are bound: builds the adapters, gives the list a LinearLayoutManager, then
     * applies fonts, which also renders any content stored earlier by setContent, and finally
     * records a statistics event.
     */
    @Override
    public void onInit(MQElement element) {

        contentAdapter = new PoemContentListAdapter($);
        contentAdapter.setDataSource(new ArrayList<>());

        moreListAdapter = new PoemMoreListAdapter($);
        moreListAdapter.setDataSource(new ArrayList<>());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
        rl_other_list.toRecycleView().setLayoutManager(linearLayoutManager);

        SetFontStyle();

        StatService.onEvent( $.getContext(), TongjiConfig.EVENT_104, TongjiConfig.EVENT_104_LABEL );
    }

    public void SetFontStyle()
    {
        // Renders first, so content set before binding appears before the fonts are applied.
        update();
        tv_title.toTextView().setTypeface( ManagerFactory.instance($).createFontManager().getTypeface() );
        tv_author.toTextView().setTypeface( ManagerFactory.instance($).createFontManager().getTypeface() );
        tv_content.toTextView().setTypeface( ManagerFactory.instance($).createFontManager().getTypeface() );

        tv_title.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
        tv_content.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());

        tv_empty.toTextView().setTypeface( ManagerFactory.instance($).createFontManager().getTypeface() );
        tv_empty.toTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,ManagerFactory.instance($).createAppPropManager().getFontSize());
    }

    /**
     * Stores the record and type and renders at once; if views are not bound yet, update returns
     * early and onInit renders later.
     */
    public void setContent(PostModel postModel, int contentType) {
        this.postModel = postModel;
        this.contentType = contentType;
        update();
    }

    void update() {

        // rl_other_list stands in for all bound views, since the binder sets and clears them
        // together; with no record there is nothing to show.
        if ( rl_other_list == null || postModel == null ) {
            return;
        }

        // Hide every container first so switching type never leaves the previous type's view
        // showing; each case then shows only what it uses.
        layout_content.toView().setVisibility(View.GONE);
        rl_other_list.toView().setVisibility(View.GONE);
        tv_empty.toView().setVisibility(View.GONE);

        switch ( contentType ) {
            case CONTENT_TYPE_CONTENT:
            {
                // Restored here because the author case hides these icons.
                ivGotoPlayer.visible(View.VISIBLE);
                ivAddReciteList.visible(View.VISIBLE);
                //跳转播放
                ivGotoPlayer.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {

                        StatService.onEvent( $.getContext(), TongjiConfig.EVENT_304, TongjiConfig.EVENT_304_LABEL );

                        // The current record is queued in the audio player manager before the
                        // player opens on its id.
                        PoemAudioPlayerManager.instance( $ ).addPlayList( postModel );
                        PoemAudioPlayerActivity.open( $, postModel.getId() );
                    }
                });

                //加入背诵列表
                ivAddReciteList.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        // The sheet offers three choices. Each tags the record with a TypeConfig
                        // list type, adds it to the recite manager under that type, asks whether
                        // to open that list, and dismisses the sheet. The second confirm listener
                        // does nothing, so declining only closes the prompt.
                        actionSheetDialog = ActionSheetDialog.createBuilder($)
                                .addCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        actionSheetDialog.dismiss();
                                    }
                                }).addSheet("背诵", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        StatService.onEvent( $.getContext(), TongjiConfig.EVENT_305, TongjiConfig.EVENT_305_LABEL );

                                        // setType changes the record held by this fragment, so the
                                        // last list chosen stays on postModel afterward.
                                        postModel.setType(TypeConfig.DetailedRecite);//背诵

                                        ManagerFactory.instance( $ ).createReciteManager().add( postModel, TypeConfig.DetailedRecite );

                                        $.confirm("已加入到背诵列表，是否前往查看？", new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        PoemDetailedListActivity.open($,TypeConfig.DetailedRecite);
                                                    }
                                                },
                                                new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {

                                                    }
                                                });

                                        actionSheetDialog.dismiss();
                                    }
                                }).addSheet("朗读", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) { //朗读

                                        StatService.onEvent( $.getContext(), TongjiConfig.EVENT_306, TongjiConfig.EVENT_306_LABEL );

                                        postModel.setType(TypeConfig.DetailedRead);//朗读

                                        ManagerFactory.instance( $ ).createReciteManager().add( postModel, TypeConfig.DetailedRead );
                                        $.confirm("已加入到朗读列表，是否前往查看？", new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        PoemDetailedListActivity.open($,TypeConfig.DetailedRead);
                                                    }
                                                },
                                                new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {

                                                    }
                                                });
                                        actionSheetDialog.dismiss();
                                    }
                                }).addSheet("默写", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) { //默写

                                        StatService.onEvent( $.getContext(), TongjiConfig.EVENT_307, TongjiConfig.EVENT_307_LABEL );

                                        postModel.setType(TypeConfig.DetailedWrite);//默写

                                        ManagerFactory.instance( $ ).createReciteManager().add( postModel, TypeConfig.DetailedWrite );
                                        $.confirm("已加入到默写列表，是否前往查看？", new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        PoemDetailedListActivity.open($,TypeConfig.DetailedWrite);
                                                    }
                                                },
                                                new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {

                                                    }
                                                });

                                        actionSheetDialog.dismiss();
                                    }
                                }).create();
                    }
                });

                layout_content.toView().setVisibility(View.VISIBLE);
                tv_title.toView().setVisibility(View.VISIBLE);
                tv_title.text(postModel.getPost_title());
                // A dynasty, when present, is put in brackets before the author: dynasty X and
                // author Y give "[X]Y"; an empty or null dynasty gives just Y.
                tv_author.text(TextUtils.isEmpty(postModel.getPost_dynasty()) ?
                        postModel.getPost_author() :
                        "[" + postModel.getPost_dynasty() + "]" + postModel.getPost_author());

                // Removes each parenthesised span, shortest match first, then doubles line breaks
                // before Html.fromHtml: "a(b)c<br>d" becomes "ac<br/><br/>d". The "<br/>" pass
                // runs first and its output contains no "<br>", so each break is doubled only
                // once.
                tv_content.text(Html.fromHtml(postModel.getPost_content().replaceAll("\\(.*?\\)","").replace("<br/>", "<br/><br/>").replace("<br>", "<br/><br/>")));
                break;
            }
            case CONTENT_TYPE_YIWEN:
            {

                rl_other_list.toView().setVisibility(View.VISIBLE);
                // The adapter is set each time because the jianshang case may have put
                // moreListAdapter on the list.
                rl_other_list.toRecycleView().setAdapter( contentAdapter );

                // A null or empty string, or the literal "[]", counts as no entries: tv_empty
                // shows and the list hides again. Any other text is parsed as a JSON list.
                if ( TextUtils.isEmpty( postModel.getPost_yiwen_json() ) || postModel.getPost_yiwen_json().equals( "[]" ) ) {
                    tv_empty.toView().setVisibility(View.VISIBLE);

                    rl_other_list.toView().setVisibility(View.GONE);
                } else {
                    contentAdapter.setDataSource( $.util().json().parseList( PostModel.PostyiwenBean.class, postModel.getPost_yiwen_json() ) );
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            }

            case CONTENT_TYPE_ZHUSHI:
            {
                rl_other_list.toView().setVisibility(View.VISIBLE);
                rl_other_list.toRecycleView().setAdapter( contentAdapter );

                if ( TextUtils.isEmpty( postModel.getPost_zhushi_json() ) || postModel.getPost_zhushi_json().equals( "[]" ) ) {
                    tv_empty.toView().setVisibility(View.VISIBLE);

                    rl_other_list.toView().setVisibility(View.GONE);
                } else {
                    // Zhushi JSON is parsed into the same PostyiwenBean type as yiwen, which is
                    // why the two types share contentAdapter.
                    contentAdapter.setDataSource( $.util().json().parseList( PostModel.PostyiwenBean.class, postModel.getPost_zhushi_json() ) );
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            }
            case CONTENT_TYPE_JIANSHANG:
            {
                rl_other_list.toView().setVisibility(View.VISIBLE);
                rl_other_list.toRecycleView().setAdapter( moreListAdapter );

                if ( TextUtils.isEmpty( postModel.getPost_more_json() ) || postModel.getPost_more_json().equals( "[]" ) ) {
                    tv_empty.toView().setVisibility(View.VISIBLE);

                    rl_other_list.toView().setVisibility(View.GONE);
                } else {
                    // moreListAdapter holds PostmoreBean items; notify runs even in the empty
                    // case, where the old list is kept but hidden.
                    moreListAdapter.setDataSource( $.util().json().parseList( PostModel.PostmoreBean.class, postModel.getPost_more_json() ) );
                }
                moreListAdapter.notifyDataSetChanged();
                break;
            }
            case CONTENT_TYPE_AUTHOR:
            {
                // The author view hides both action icons and the title, reusing tv_author for the
                // same bracketed name.
                ivGotoPlayer.visible(View.GONE);
                ivAddReciteList.visible(View.GONE);

                layout_content.toView().setVisibility(View.VISIBLE);
                tv_title.toView().setVisibility(View.GONE);
                tv_author.text(TextUtils.isEmpty(postModel.getPost_dynasty()) ?
                        postModel.getPost_author() :
                        "[" + postModel.getPost_dynasty() + "]" + postModel.getPost_author());

                // A null or empty description becomes an empty string before Html.fromHtml,
                // leaving the content blank.
                tv_content.text( Html.fromHtml(TextUtils.isEmpty(postModel.getPost_author_description()) ? "" : postModel.getPost_author_description()));
                break;
            }
        }
    }


    /**
     * Before binding or after unbinding, a lazily created ScrollView is returned so the helper
     * still has a view. Once bound, the content and author types scroll layout_content, and the
     * list types scroll rl_other_list.
     */
    @Override
    public View getScrollableView() {

        if ( layout_content == null || rl_other_list == null ) {

            if ( placeholderScrollView == null ) {
                placeholderScrollView = new ScrollView(getActivity());
            }
            return placeholderScrollView;
        }

        if ( contentType == CONTENT_TYPE_AUTHOR || contentType == CONTENT_TYPE_CONTENT ) {
            return layout_content.toView();
        }
        return rl_other_list.toView();
    }

    /**
     * This layout must contain every id the binder looks up.
     */
    @Override
    public int onLayout() {
        return R.layout.fragment_poem_content;
    }
}
