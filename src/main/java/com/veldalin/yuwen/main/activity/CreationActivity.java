/*
 * Previews a text card taken from the launching Intent, lets the user change its font, style and
 * background picture, and saves the rendered card as an image to share. initCard inflates the card
 * layout and caches its text, content and picture views; updateCard fills them and needs initCard
 * to have run first. The save-success banner doubles as a saved flag. Every change hides it, and
 * saveCard only captures, stores and optionally posts the card while it is hidden. The file is
 * shared on every saveCard call.
 */
package com.veldalin.yuwen.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.SelectCardStyleDialog;
import com.veldalin.yuwen.main.dialog.SelectFontDialog;
import com.veldalin.yuwen.main.dialog.SelectPictureDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.main.interfaces.ICardManager;
import com.veldalin.yuwen.manager.main.interfaces.IFontManager;
import com.veldalin.yuwen.model.response.CardModel;
import com.veldalin.yuwen.model.response.FontModel;
import com.veldalin.yuwen.model.response.UploadResultModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CreationActivity extends BaseActivity {

    @MQBindElement(R.id.ll_card)
    ProElement llCard;

    @MQBindElement(R.id.ll_select_font)
    ProElement llSelectFont;

    @MQBindElement(R.id.ll_select_style)
    ProElement llSelectStyle;

    @MQBindElement(R.id.ll_select_picture)
    ProElement llSelectPicture;

    @MQBindElement(R.id.ll_creation)
    ProElement llCreation;

    @MQBindElement(R.id.rl_save_success)
    ProElement rlSaveSuccess;

    IFontManager fontManager; //字体管理器

    ICardManager cardManager; //卡片管理器

    /**
     * tvFrom, llPoemContent and ivPic point into the currently inflated card and are replaced on
     * each initCard; ivPic is null when the layout has no picture view.
     */
    MQElement tvFrom; //来自视图

    MQElement llPoemContent; //诗词内容容器视图

    MQElement ivPic; //图片

    /**
     * Path of the last saved card image, reused for sharing while the save-success banner stays
     * visible.
     */
    String savePicturePath;

    /**
     * Read from the "createion" extra; when true, a saved card is also uploaded and posted for a
     * signed-in user, and the flag is passed on to the content editor.
     */
    boolean isCreation = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_creation;
    }

    @Override
    protected void onInit() {
        isCreation = getIntent().getBooleanExtra("createion", false);
        fontManager = ManagerFactory.instance($).createFontManager(); //字体管理器
        cardManager = ManagerFactory.instance($).createCardManager(); //卡片管理器
        showNavBar("卡片创作", true);
        navTitleBar.toNavBar().setRightText("保存并分享");
        navTitleBar.toNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                StatService.onEvent($.getContext(), TongjiConfig.EVENT_15, TongjiConfig.EVENT_15_LABEL);
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                boolean willRequest = false;
                // One denied permission is enough to request both; saving goes ahead only if the
                // request succeeds, otherwise a toast asks the user to grant them.
                for (String per : permissions) {
                    if (ActivityCompat.checkSelfPermission($.getContext(), per) == PackageManager.PERMISSION_DENIED) {
                        willRequest = true;
                        break;
                    }
                }
                if (willRequest) {
                    ManagerFactory.instance($).createAppManager().requestPermission(permissions, new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if (result.isSuccess()) {
                                saveCard();
                            } else {
                                $.toast("请开启权限后才可以保存图片。");
                            }
                        }
                    });

                } else {
                    saveCard();
                }

            }
        });

        // Runs before any handler can fire, so the card views used by updateCard and the picture
        // handler already exist.
        initCard(); //初始化卡片信息

        llSelectFont.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                SelectFontDialog dialog = new SelectFontDialog($.getContext());
                dialog.setOnSelectFontListener(new SelectFontDialog.OnSelectFontListener() {
                    @Override
                    public void OnSelect(FontModel model) {
                        // The chosen model is not used here; updateCard re-renders with whatever
                        // typeface fontManager now returns.
                        updateCard(); //渲染卡片
                    }
                });
                dialog.show();
            }
        });

        llSelectStyle.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                SelectCardStyleDialog dialog = new SelectCardStyleDialog($.getContext());
                dialog.setOnSelectCardStyleListener(new SelectCardStyleDialog.OnSelectCardStyleListener() {
                    @Override
                    public void onSelect(int style) {
                        // Re-inflating rather than just refilling lets a style change swap the
                        // card layout and refresh the cached views.
                        initCard(); //初始化卡片信息
                    }
                });
                dialog.show();
            }
        });

        llSelectPicture.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Without a picture view there is nowhere to show a background, so the dialog is
                // not opened.
                if (ivPic == null) {
                    $.toast("抱歉，您选择的样式不可以设置背景。");
                    return;
                }
                SelectPictureDialog dialog = new SelectPictureDialog($.getContext());
                dialog.setOnSelectPictureListener(new SelectPictureDialog.OnSelectPictureListener() {
                    @Override
                    public void onSelect(String imagePath) {
                        // Hiding the banner marks the card as changed, so the next save captures
                        // it again.
                        rlSaveSuccess.visible(View.GONE);
                        if (ivPic != null) {
                            ivPic.loadImage(imagePath);
                        }
                    }
                });
                dialog.show();
            }
        });

        llCreation.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Edits start from the card currently shown, passing on the creation flag.
                CreationContentActivity.open($, getCard(), isCreation);
            }
        });

    }

    void initCard() {
        // Clearing first keeps a single card in llCard, so the finds below return views from the
        // new layout.
        llCard.removeAllChild();
        llCard.add($.layoutInflateResId(CardHelper.cardResid($))); //加载卡片视图
        tvFrom = llCard.find(R.id.tv_from); //来自视图
        llPoemContent = llCard.find(R.id.ll_poem_content); //诗词内容视图
        ivPic = llCard.find(R.id.iv_card_pic);
        updateCard(); //初始化卡片信息
    }

    void updateCard() {
        // Each refresh hides the banner so a later saveCard captures the changed card.
        rlSaveSuccess.visible(View.GONE);
        CardModel cardModel = getCard(); //获取卡片数据
        tvFrom.text(cardModel.getAuthor()); //设置来自
        // Paragraphs are laid out by the card's title setting and the style held by the card
        // manager.
        CardHelper.fillParagraphs($, cardModel, llPoemContent, cardModel.isShowTitle(), cardManager.getCardStyle()); //设置段落
        tvFrom.toTextView().setTypeface(fontManager.getTypeface());
        if (ivPic != null) {
            String img = ManagerFactory.instance($).createAppPropManager().getCardPicture();
            // A blank stored picture leaves the layout's own background in place.
            if ($.util().str().isNotBlank(img)) {
                ivPic.loadImageFadeIn(img);
            }
        }
    }

    public void saveCard() {
        // Capture, file save and upload only run while the banner is hidden, that is, after a
        // change; a repeat tap just shares the same file again.
        if (rlSaveSuccess.visible() != View.VISIBLE) {
            View cardView = llCard.find(R.id.rv_card_main).toView(View.class);
            cardView.setDrawingCacheEnabled(true);
            // The drawing cache belongs to the view and is dropped when caching is turned off on
            // the next line, so a copy is taken first.
            Bitmap cacheBmp = Bitmap.createBitmap(llCard.find(R.id.rv_card_main).toView(View.class).getDrawingCache()); // Create a duplicate bitmap of the cache, that can be recycled
            llCard.find(R.id.rv_card_main).toView(View.class).setDrawingCacheEnabled(false);
            String fileName = $.util().date().timeInMillis() + ".jpg";
            savePicturePath = CardHelper.saveBitmap($.getContext(), cacheBmp, fileName);
            rlSaveSuccess.visible(View.VISIBLE);
            // Posting needs both creation mode and a signed-in user; the uploaded URL becomes the
            // post image, and neither result is reported to the user.
            if (isCreation && ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                ManagerFactory.instance($).createUploadManager().uploadBitmap(cacheBmp, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        if (result.isSuccess()) {
                            String url = result.getResult(UploadResultModel.class).getUrl();
                            List<Integer> list = new ArrayList<>();
                            list.add(32385);
                            ManagerFactory.instance($).createCommnuityManager().createPost(getCard().getTitle(), getCard().getContent(), url, list, new AsyncManagerListener() {
                                @Override
                                public void onResult(AsyncManagerResult result) {

                                }
                            });
                        }
                    }
                });
            }

        }
        ManagerFactory.instance($).createShareManager().shareImage(savePicturePath, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {

            }
        });
    }

    /**
     * Casts the "card" extra directly; the result is null when the Intent carries none.
     */
    public CardModel getCard() {
        return (CardModel) getIntent().getSerializableExtra("card");
    }

    /**
     * Opens without creation mode, so saving never uploads or posts.
     */
    public static void open(MQManager q, CardModel cardModel) {
        CreationActivity.open(q, cardModel, false);
    }

    public static void open(MQManager q, CardModel cardModel, boolean isCreation) {
        Intent intent = new Intent(q.getContext(), CreationActivity.class);
        intent.putExtra("card", cardModel);
        intent.putExtra("createion", isCreation);
        q.getContext().startActivity(intent);
    }

}
