package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.PoemDetailedListActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.CollectionModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import m.query.main.MQManager;

/**
 * Job 27: the 练笔 famous-line cards. TabHomeZuowenFragment is in no tab bar the app declares (notes 3.1), so it is
 * hosted here in a BaseMainActivity of the app (PoemDetailedListActivity's fragment container), as a tab would host it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved card is decoded again by MediaStore.insertImage
public class ZuowenCardsJobTest extends AppTest {

    @Test
    public void cardsSwipeLoadCollectSaveShareAndOpen() {
        login();
        PoemDetailedListActivity host = start(PoemDetailedListActivity.class, new Intent().putExtra("type", 1));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new TabHomeZuowenFragment()).commit();
        idle(100);
        CardStackView cards = host.findViewById(R.id.cv_main);
        waitFor(() -> cards.getAdapter() != null);
        int first = cards.getAdapter().getItemCount();
        assertEquals(5, first);
        assertTrue(texts(host.getWindow().getDecorView()).contains("练笔"));

        // a swipe moves to the next card; with three cards left the next batch is loaded
        cards.swipe();
        idle(100);
        assertEquals(1, ((CardStackLayoutManager) cards.getLayoutManager()).getTopPosition());
        waitFor(() -> cards.getAdapter().getItemCount() == 2 * first);

        // collect the top card: the server has it among my type-5 collections
        host.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AtomicReference<AsyncManagerResult> got = new AtomicReference<>();
        ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createCollectionManager().get(1, 20, 5, got::set);
        waitFor(() -> got.get() != null);
        List<CollectionModel> mine = got.get().getResult(List.class);
        assertEquals(1, mine.size());

        // save to the album (none yet: nothing is written), share
        host.findViewById(R.id.iv_save).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a device
        host.findViewById(R.id.iv_save).performClick();
        assertEquals("相册已经保存到你的相册！", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.iv_share).performClick();
        idle(100);

        // the card opens its 练笔 thread
        View top = cards.getLayoutManager().findViewByPosition(1);
        top.findViewById(R.id.rl_action).performClick();
        PostActivity thread = next(host, PostActivity.class);
        assertTrue(thread.getIntent().getBooleanExtra("lianbi", false));
    }

    @Test
    public void saveBeforeTheCardsAndAFailedCollectSaySo() {
        PoemDetailedListActivity host = start(PoemDetailedListActivity.class, new Intent().putExtra("type", 1));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new TabHomeZuowenFragment()).commitNow();
        // no card yet: saving does nothing
        host.findViewById(R.id.iv_save).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        CardStackView cards = host.findViewById(R.id.cv_main);
        waitFor(() -> cards.getAdapter() != null);

        // logged out, the server refuses the collect: no success is shown
        host.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还没有绑定账号", ShadowToast.getTextOfLatestToast());
    }
}
