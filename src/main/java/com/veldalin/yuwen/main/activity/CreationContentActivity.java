/*
 * Form for writing a card's content, author and title and choosing whether the title is shown. If
 * the launching Intent carries a card, onInit fills the form from it. The submit button builds a
 * new CardModel from the form, splits it into paragraphs and opens CreationActivity with it,
 * passing on the creation flag.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.widget.CheckBox;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.model.response.CardModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CreationContentActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_content)
    ProElement etContent;

    @MQBindElement(R.id.et_author)
    ProElement etAuthor;

    @MQBindElement(R.id.et_title)
    ProElement etTitle;

    @MQBindElement(R.id.cb_show_title)
    ProElement cbShowTitle;

    @MQBindElement(R.id.tv_show_title)
    ProElement tvShowTitle;

    CardModel cardModel;

    boolean isCreation = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_creation_content;
    }

    @Override
    protected void onInit() {
        isCreation = getIntent().getBooleanExtra("createion", false);
        showNavBar("卡片创作", true);
        navTitleBar.toNavBar().setRightText("提交");
        cardModel = getCard();
        // Without a card the form stays empty; cardModel is only used to prefill the form.
        if (cardModel == null) {
            cardModel = new CardModel($);
        } else {
            cbShowTitle.toView((CheckBox.class)).setChecked(cardModel.isShowTitle());
            etContent.text(cardModel.getContent());
            etAuthor.text(cardModel.getAuthor());
            etTitle.text(cardModel.getTitle());
        }
        navTitleBar.toNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Every submit builds a new model from the form alone, so nothing else from an
                // incoming card carries over.
                CardModel cardModel = new CardModel($);
                cardModel.setContent(etContent.text());
                cardModel.setAuthor(etAuthor.text());
                cardModel.setTitle(etTitle.text());
                cardModel.setShowTitle(cbShowTitle.toView(CheckBox.class).isChecked());
                CardHelper.makeParagraphs(cardModel); //拆分段落
                CreationActivity.open($, cardModel, isCreation);
            }
        });
        tvShowTitle.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Tapping the label forwards a click to the checkbox so it toggles as if tapped
                // directly.
                cbShowTitle.click();
            }
        });
    }

    public CardModel getCard() {
        Intent intent = getIntent();
        if (intent.hasExtra("card")) {
            CardModel model = (CardModel) intent.getSerializableExtra("card");
            // Sets this screen's MQManager on the deserialized model, as new CardModel($) does for
            // a fresh one.
            model.set$($); //设置$
            return model;
        }
        return null;
    }


    /**
     * Opens without a card or flag, so the form starts empty and creation mode is off.
     */
    public static void open(MQManager q) {
        Intent intent = new Intent(q.getContext(), CreationContentActivity.class);
        q.getContext().startActivity(intent);
    }

    public static void open(MQManager q, boolean isCreation) {
        Intent intent = new Intent(q.getContext(), CreationContentActivity.class);
        intent.putExtra("createion", isCreation);
        q.getContext().startActivity(intent);
    }

    public static void open(MQManager q, CardModel cardModel, boolean isCreation) {
        Intent intent = new Intent(q.getContext(), CreationContentActivity.class);
        intent.putExtra("card", cardModel);
        intent.putExtra("createion", isCreation);
        q.getContext().startActivity(intent);
    }

}
