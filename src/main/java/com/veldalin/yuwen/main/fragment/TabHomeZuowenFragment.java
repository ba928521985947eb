/*
 * Shows the writing practice tab as a swipeable stack of PostModel cards fetched in batches of 50
 * from the keben manager's mingju call. Buttons collect the top card, share the app and save the
 * top card as an image. initCardLayoutManager must run before loadCard, because both the load
 * callback and the swipe listener read manager's top position. curr holds the item at that
 * position: it is set when a batch arrives and after each swipe, and it is the item the collect
 * button sends. Each later batch is appended to the existing adapter.
 */
package com.veldalin.yuwen.main.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.adapter.ZuoWenAdapter;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.PostModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQUtility;

/**
 * 首页练笔的fragment
 */
public class TabHomeZuowenFragment extends BaseFragment {

    @MQBindElement(R.id.cv_main)
    ProElement cv_main;
    @MQBindElement(R.id.iv_save)
    ProElement iv_save;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;

    /**
     * Created on the first successful batch and then kept, with later batches added to it. While
     * it is null, no batch has loaded yet.
     */
    ZuoWenAdapter zuoWenAdapter;

    @Override
    public void onUserVisible() {
        // Applies the same nav bar title and settings as onInit each time the tab becomes visible,
        // because the bar is the activity's and TabHomeYBFragment also changes it.
        super.onUserVisible();
        getBaseActivity().showNavBar("练笔", false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_zuowen;
    }

    @Override
    public void onInit(MQElement element) {
        getBaseActivity().showNavBar("练笔", false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
        // The layout manager is set before loadCard because the load callback reads
        // manager.getTopPosition().
        initCardLayoutManager();
        loadCard();
    }

    private void loadCard() {
        // Asks for 50 items. On a failed result the adapter and curr stay as they were.
        ManagerFactory.instance($).createKebenManager().mingju(50, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    List<PostModel> items = result.getResult(List.class);
                    if (zuoWenAdapter == null) {
                        zuoWenAdapter = new ZuoWenAdapter($.getContext(), items);
                        cv_main.toView(CardStackView.class).setAdapter(zuoWenAdapter);
                    } else {
                        zuoWenAdapter.addDatas(items);
                        zuoWenAdapter.notifyDataSetChanged();
                    }
                    if (zuoWenAdapter != null) {
                        // After the first batch the top position is 0, so curr becomes the first
                        // item. An append leaves the top position, and so curr, unchanged.
                        curr = zuoWenAdapter.getItem(manager.getTopPosition());
                    }
                }
            }
        });

        iv_collection.click(element -> {
            if (zuoWenAdapter != null) {
                getBaseActivity().openLoading();
                // Sends the current card's id as a string, together with the fixed value 5. The
                // loading view opened above is closed in the callback whatever the result, and a
                // failure shows the result's message.
                ManagerFactory.instance($).createCollectionManager().add(curr.getId() + "", 5, new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        $.closeLoading();
                        $.toast(result.isSuccess() ? "收藏成功" : result.getMessage());
                    }
                });
            }
        });
        iv_share.click(element -> {
            // Shares the app by passing null, not the current card.
            ManagerFactory.instance($).createShareManager().shareApp(null);
        });

        iv_save.click(element -> {
            saveCard();
        });

    }

    PostModel curr;

    /**
     * Copies the rl_action part of the top card into a bitmap and saves it under a
     * millisecond-timestamp file name ending in .jpg. The toast reports success only when
     * saveBitmap returns non-null.
     */
    public void saveCard() {
        // Nothing is saved while no top card is laid out (before the first batch or after the last card).
        View cardView = manager.findViewByPosition(manager.getTopPosition());
        if (cardView == null) {
            return;
        }
        cardView = cardView.findViewById(R.id.rl_action);
        // The drawing cache is switched on only while the bitmap is created from it and switched
        // off right after.
        cardView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
        cardView.setDrawingCacheEnabled(false);
        final String fileName = MQUtility.instance().date().timeInMillis() + ".jpg";
        new m.query.main.MQManager($.getContext()).toast(CardHelper.saveBitmap($.getContext(), bitmap, fileName) != null ? "相册已经保存到你的相册！" : "图片保存失败");
    }

    /**
     * Created in initCardLayoutManager. The swipe listener, loadCard's callback and saveCard all
     * read its top position.
     */
    private CardStackLayoutManager manager;

    private void initCardLayoutManager() {
        manager = new CardStackLayoutManager(getContext(), new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public void onCardSwiped(Direction direction) {
                // Swiping the last card leaves no card after it, so nothing is read then.
                if (zuoWenAdapter != null && manager.getTopPosition() < zuoWenAdapter.getItemCount()) {
                    // When the swipe listener runs, the top position already points at the next
                    // card, which becomes curr.
                    curr = zuoWenAdapter.getItem(manager.getTopPosition());
                    // 剩余三张卡片时加载下一批
                    if (zuoWenAdapter.getItemCount() - (manager.getTopPosition() + 1) == 3) {
                        // With 50 items, landing on top position 46 leaves 50 - 47 = 3 cards, so
                        // the next 50 are loaded. With 100 items this happens again at 96. Because
                        // the check uses ==, it fires only at that exact position.
                        loadCard();
                    }
                }
            }

            @Override
            public void onCardRewound() {

            }

            @Override
            public void onCardCanceled() {

            }
        });
        // Three cards are drawn at once, each offset by 6 and scaled by 0.95 relative to the card
        // above. A drag ratio of 0.3 counts as a swipe.
        manager.setVisibleCount(3);
        manager.setTranslationInterval(6.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        // Cards do not rotate while dragged, stack from the bottom, and can be swiped in any
        // direction, both horizontally and vertically.
        manager.setMaxDegree(0.0f);
        manager.setStackFrom(StackFrom.Bottom);
        manager.setDirections(Direction.FREEDOM);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(true);
        cv_main.toView(CardStackView.class).setLayoutManager(manager);
    }
}
