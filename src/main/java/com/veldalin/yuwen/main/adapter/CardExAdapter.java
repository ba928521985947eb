/*
 * Supplies swipe-card views for a list of CardModel objects, filling each with poem paragraphs,
 * author and a collection icon. onBindData finds the card's child views by id inside the given
 * card view and wraps them through the shared MQManager. It then attaches two click handlers: the
 * icon asks for login and adds the card to the user's collection, and the card body opens the poem
 * screen. The list is held by reference and can be swapped with setCards; getCount reads its size
 * directly, so the list must be non-null whenever the count is asked.
 */
package com.veldalin.yuwen.main.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.huxq17.swipecardsview.BaseCardAdapter;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.main.activity.PoemActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.CardModel;

import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class CardExAdapter extends BaseCardAdapter<CardModel> {

    /**
     * Held by reference, so changes made to this list by its owner are seen here on the next bind.
     */
    private List<CardModel> cards;
    private MQManager $;

    public CardExAdapter(MQManager $, List<CardModel> cards) {
        this.cards = cards;
        this.$ = $;
    }

    /**
     * Size of the current list, e.g. 3 for three cards; unlike onBindData there is no null check
     * here.
     */
    public int getCount() {
        return cards.size();
    }

    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;
    }

    @Override
    public void onBindData(final int position, View cardview) {

        // A null or empty list leaves the card view untouched rather than indexing into it.
        if (cards == null || cards.size() == 0) {
            return;
        }

        // position indexes the current list and must be below its size.
        final CardModel cardModel = getCards().get(position);

        // llPoemContent and ivCard are final because the click listeners below capture them.
        final MQElement llPoemContent = $.element(cardview.findViewById(R.id.ll_poem_content));

        MQElement tvFrom = $.element(cardview.findViewById(R.id.tv_from));

        final MQElement ivCard = $.element(cardview.findViewById(R.id.iv_card));

        MQElement rvCardMain = $.element(cardview.findViewById(R.id.rv_card_main));

        // Clears paragraphs from an earlier binding of this view before CardHelper adds the
        // current card's text.
        llPoemContent.removeAllChild();

        tvFrom.text(cardModel.getAuthor());

        // The author line takes the typeface returned by the font manager on each bind.
        tvFrom.toTextView().setTypeface(ManagerFactory.instance($).createFontManager().getTypeface());

        CardHelper.fillParagraphs($, cardModel, llPoemContent);

        // The icon is made visible on each bind, so it does not keep a hidden state from an
        // earlier binding.
        ivCard.visible(View.VISIBLE);

        // The icon shows the model's collection flag at bind time; the success callback below
        // switches it to the collected image.
        if (cardModel.isCollection()) {
            ivCard.image(R.mipmap.icon_card_collected_yes);
        } else {
            ivCard.image(R.mipmap.icon_card_collected_no);
        }

        ivCard.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // An already collected card only gets a toast; this handler offers no way to
                // remove it from the collection.
                if (cardModel.isCollection()) {
                    $.toast("已经收藏");
                } else {

                    final String id = cardModel.getId();

                    // checkAuth gets the message to show when login is missing; only when it
                    // returns true are the loading indicator and the request started.
                    if (ManagerFactory.instance($).createUserAuthManager().checkAuth("收藏功能需要登陆才可以使用")) {
                        $.getActivity(BaseMainActivity.class).openLoading();
                        // On success the callback updates the model flag, icon and loading state
                        // together, so later taps see the card as collected; a failure leaves the
                        // card uncollected, so a later tap asks again.
                        ManagerFactory.instance($).createCollectionManager().add(id, TypeConfig.CollectionCard, new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult job) {
                                if (!job.isSuccess()) {
                                    $.closeLoading();
                                    $.toast(job.getMessage());
                                    return;
                                }
                                cardModel.setCollection(true);
                                $.closeLoading();
                                ivCard.image(R.mipmap.icon_card_collected_yes);
                                $.toast("收藏成功");
                                StatService.onEvent($.getContext(), TongjiConfig.EVENT_107, TongjiConfig.EVENT_107_LABEL);
                            }
                        });
                    }
                }
            }
        });

        rvCardMain.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // The listener's parameter shadows the adapter's $ field, so the outer one is
                // reached through CardExAdapter.this; the tap records a statistics event, then
                // opens the poem screen with the card's content and post id.
                StatService.onEvent(CardExAdapter.this.$.getContext(), TongjiConfig.EVENT_101, TongjiConfig.EVENT_101_LABEL);
                PoemActivity.open(CardExAdapter.this.$, cardModel.getContent(), cardModel.getPostId());
            }
        });


    }


    /**
     * Returns the base class's count unchanged.
     */
    @Override
    public int getVisibleCardCount() {
        return super.getVisibleCardCount();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.adapter_card_item;
    }


}
