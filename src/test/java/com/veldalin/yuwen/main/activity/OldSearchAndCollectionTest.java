/*
 * Covers SearchActivity, PoemSearchActivity with PoemSearchResultActivity,
 * PoemMyCollectionActivity, the two collection fragments and the collect button bound by
 * CardExAdapter. The helpers share one pattern: q makes a manager on the application context,
 * collect adds a collection and asserts success, host attaches a fragment to a JieDuanActivity,
 * confirmOk presses the latest dialog's positive button, and rowTexts gathers texts position by
 * position. The search tests follow one screen through hot keywords, suggestions, results, back
 * handling and history. The others list, open and delete collections, checking the server each
 * time.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.veldalin.yuwen.AppTest;
import com.google.gson.Gson;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.adapter.CardExAdapter;
import com.veldalin.yuwen.main.fragment.TabMyCollectionCardFragment;
import com.veldalin.yuwen.main.fragment.TabMyCollectionPostFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.CardModel;
import com.veldalin.yuwen.model.response.CollectionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;

/** The older search and collection screens (SearchActivity, PoemSearch(Result)Activity, PoemMyCollectionActivity, TabMyCollectionCard/PostFragment). */
public class OldSearchAndCollectionTest extends AppTest {

    static MQManager q() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Walks adapter positions 0 to getItemCount()-1 through CreationCardMakerTest.row and joins
     * each row's texts, so the result follows the count the adapter reports rather than the number
     * of attached children.
     */
    static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.addAll(texts(CreationCardMakerTest.row(rv, i)));
        return out;
    }

    /**
     * Adds postId with the given type for whoever is logged in, waiting for the callback and
     * failing the test if the server refuses.
     */
    static void collect(int postId, int type) {
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        ManagerFactory.instance(q()).createCollectionManager().add(String.valueOf(postId), type, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(done.get().isSuccess());
    }

    /** A fragment on a plain screen of the app (nothing live hosts these two). */
    static JieDuanActivity host(android.support.v4.app.Fragment f) {
        // commitNow attaches the fragment synchronously into the content view, so its view exists
        // when host returns and callers can search inside it at once.
        JieDuanActivity host = start(JieDuanActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    static void confirmOk() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short idle lets the confirmed action post its changes before the caller checks the
        // list.
        idle(50);
    }

    @Test
    public void aCardWhoseCollectIsRefusedStaysUncollected() {
        login();
        JieDuanActivity host = start(JieDuanActivity.class);
        // The card is built from JSON with id 9999 and bound into a view from the adapter's own
        // layout, so the click runs through the real binding.
        CardModel card = new Gson().fromJson("{\"id\":\"9999\",\"author\":\"李白\",\"paragraphs\":[\"床前明月光\"]}", CardModel.class);
        CardExAdapter deck = new CardExAdapter(new MQManager(host), new ArrayList<>(List.of(card)));
        View view = LayoutInflater.from(host).inflate(deck.getCardLayoutId(), null);
        deck.onBindData(0, view);
        view.findViewById(R.id.iv_card).performClick();
        // The refusal arrives as a toast carrying the server's message, and the model's collection
        // flag is still false after the failed add.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isCollection());
    }

    @Test
    public void searchWithHotKeywordsSuggestionsAndHistory() {
        // Clearing the history first makes the history box start hidden, which the test then
        // asserts.
        ManagerFactory.instance(q()).createSearchManager().clearHistorySearchKey();
        SearchActivity search = start(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.wl_hot_search_key);
        waitFor(() -> hot.getChildCount() > 0);
        // The hot keywords load from the server into the wrap layout in this order; child 1 is 李白,
        // used further down.
        assertEquals(List.of("静夜思", "李白", "春晓", "明月"), texts(hot));
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_key_box).getVisibility());

        // typing asks for suggestions; a suggestion searches
        ((EditText) search.findViewById(R.id.et_keyword)).setText("明月");
        // Setting the text asks for suggestions, and while they show the hot box is hidden.
        RecyclerView suggestions = search.findViewById(R.id.rv_search_key_result);
        waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(List.of("静夜思"), rowTexts(suggestions));
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_key_box).getVisibility());
        // Clicking suggestion row 0 runs a search on it and fills the separate result list.
        CreationCardMakerTest.row(suggestions, 0).performClick();
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(rowTexts(results).contains("静夜思"));
        CreationCardMakerTest.row(results, 0).performClick();
        // Result rows pass the post id under the postid key.
        assertEquals(101, next(search, PoemActivity.class).getIntent().getIntExtra("postid", 0));

        // back to the input: a hot keyword searches too
        search.findViewById(R.id.tv_keyword).performClick();
        idle(200);
        hot.getChildAt(1).performClick();
        waitFor(() -> rowTexts(results).contains("望庐山瀑布"));
        assertEquals(2, results.getAdapter().getItemCount());
        // back (not the close icon) from the input returns to the results
        search.findViewById(R.id.tv_keyword).performClick();
        idle(200);
        search.finish();
        // Calling finish() while the input is showing does not close the activity; it returns to
        // the result box instead.
        assertFalse(search.isFinishing());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result_box).getVisibility());

        // the history holds both searches, newest first, and can be cleared
        search.findViewById(R.id.tv_keyword).performClick();
        idle(200);
        // History lists the newest search first: 李白 came after 静夜思.
        assertEquals(List.of("李白", "静夜思"), texts(search.findViewById(R.id.wl_history_search_key)));
        search.findViewById(R.id.iv_clear_history_search_key).performClick();
        confirmOk();
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_key_box).getVisibility());
        assertTrue(ManagerFactory.instance(q()).createSearchManager().getHistorySearchKey().isEmpty());
        // a key held twice (an earlier key with a comma) is searched again: it is kept once, first
        ManagerFactory.instance(q()).createSearchManager().addHistorySearchKey("李白");
        ManagerFactory.instance(q()).createSearchManager().addHistorySearchKey("杜甫,李白");
        ManagerFactory.instance(q()).createSearchManager().addHistorySearchKey("李白");
        // The three adds leave 李白 once and at the front, with 杜甫 after it, so the comma-joined
        // entry counted as two keys and the repeat was moved rather than added again.
        assertEquals(List.of("李白", "杜甫"), ManagerFactory.instance(q()).createSearchManager().getHistorySearchKey());
        ManagerFactory.instance(q()).createSearchManager().clearHistorySearchKey();

        // nothing typed: a hint, no search
        ((EditText) search.findViewById(R.id.et_keyword)).setText("");
        search.findViewById(R.id.iv_search).performClick();
        // With no text, the search icon only shows the hint toast and starts no search.
        assertEquals("请输入朝代、作者或诗词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpenedWithAKeyShowsItsResults() {
        // A key extra makes the screen search at once and open on the result box.
        SearchActivity search = start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("key", "李白"));
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(rowTexts(results).containsAll(List.of("静夜思", "望庐山瀑布")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result_box).getVisibility());
    }

    @Test
    public void poemSearchOpensResultsForTypedOrHotKeywords() {
        PoemSearchActivity search = start(PoemSearchActivity.class);
        search.findViewById(R.id.tv_seach).performClick();
        // With the field empty, the search button starts nothing, so no activity is waiting.
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_keyword)).setText(" 李白 ");
        search.findViewById(R.id.tv_seach).performClick();
        PoemSearchResultActivity result = next(search, PoemSearchResultActivity.class);
        // The typed " 李白 " reaches the results screen trimmed, as the title shows.
        assertEquals("关键词：李白的搜索结果", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = result.findViewById(R.id.rv_poem_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(rowTexts(list).containsAll(List.of("静夜思", "望庐山瀑布")));
        CreationCardMakerTest.row(list, 1).performClick();
        // Row 1 of these results carries postid 104.
        assertEquals(104, next(result, PoemActivity.class).getIntent().getIntExtra("postid", 0));

        // a hot tag: 苏轼 finds nothing
        ViewGroup tags = search.findViewById(R.id.flowlayout_hotsearch);
        // Tag child 1 is 苏轼, which finds nothing, and the empty text names that keyword.
        tags.getChildAt(1).performClick();
        PoemSearchResultActivity none = next(search, PoemSearchResultActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("未找到与搜索词苏轼相关的诗词", ((TextView) none.findViewById(R.id.tv_empty)).getText().toString());

        // ten results fill the first page; the next page is empty and the ten stay shown
        PoemSearchResultActivity ten = start(PoemSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), PoemSearchResultActivity.class).putExtra("keyword", "孟子选读十"));
        RecyclerView tenList = ten.findViewById(R.id.rv_poem_list);
        waitFor(() -> tenList.getAdapter().getItemCount() == 10);
        // The list's parent is the XRefreshView, and notifyLoadMore asks for the second page
        // directly instead of scrolling.
        XRefreshView more = (XRefreshView) tenList.getParent();
        more.notifyLoadMore();
        // Waits until either the footer hides or the empty text shows; the assertions that follow
        // require the first case: an empty second page keeps the ten rows and never switches to
        // the empty view.
        waitFor(() -> more.getCustomFooterView(View.class).getVisibility() == View.GONE || ten.findViewById(R.id.tv_empty).isShown());
        assertEquals(View.VISIBLE, tenList.getVisibility());
        assertEquals(View.GONE, ten.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(10, tenList.getAdapter().getItemCount());
    }

    @Test
    public void myCollectionScreenAndFragmentsListRemoveAndOpen() {
        login();
        TabMyCollectionCardFragment cards = new TabMyCollectionCardFragment();
        host(cards);
        // Before anything is collected, the card fragment shows its no-data text.
        waitFor(() -> cards.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        // Types as used here: 101 and 104 are collected as posts with type 1, and 501 and 503 as
        // cards with type 2.
        collect(101, 1);
        collect(104, 1);
        collect(501, 2);
        collect(503, 2);

        PoemMyCollectionActivity mine = start(PoemMyCollectionActivity.class);
        RecyclerView poems = mine.findViewById(R.id.rv_poem_list);
        // Both type-1 collections are listed, and row 0, the newest, is 104.
        waitFor(() -> poems.getAdapter().getItemCount() == 2);
        assertTrue(rowTexts(poems).containsAll(List.of("望庐山瀑布", "[唐]李白", "静夜思")));
        CreationCardMakerTest.row(poems, 0).performClick();
        assertEquals(104, next(mine, PoemActivity.class).getIntent().getIntExtra("postid", 0));
        // open starts the screen from a manager, and next confirms that another
        // PoemMyCollectionActivity came up.
        PoemMyCollectionActivity.open(new MQManager(mine));
        next(mine, PoemMyCollectionActivity.class);

        TabMyCollectionPostFragment posts = new TabMyCollectionPostFragment();
        JieDuanActivity host2 = host(posts);
        RecyclerView postList = posts.getView().findViewById(R.id.rv_poem_list);
        // The post fragment lists the same two type-1 collections; row 1 here is the older one,
        // 101.
        waitFor(() -> postList.getAdapter().getItemCount() == 2);
        assertTrue(rowTexts(postList).containsAll(List.of("静夜思", "[唐]李白")));
        assertEquals(View.GONE, posts.getView().findViewById(R.id.tv_nodata).getVisibility());
        CreationCardMakerTest.row(postList, 1).findViewById(R.id.ll_action).performClick();
        assertEquals(101, next(host2, PoemActivity.class).getIntent().getIntExtra("postid", 0));

        TabMyCollectionCardFragment cards2 = new TabMyCollectionCardFragment();
        JieDuanActivity host3 = host(cards2);
        RecyclerView cardList = cards2.getView().findViewById(R.id.rv_poem_list);
        waitFor(() -> cardList.getAdapter().getItemCount() == 2);
        // The two type-2 collections appear as cards showing a line, then the author and title.
        assertTrue(rowTexts(cardList).containsAll(List.of("欲穷千里目，更上一层楼。", "王之涣 《登鹳雀楼》", "王勃 《送杜少府之任蜀州》")));
        // a card row (newest first) opens the card maker with that card
        CreationCardMakerTest.row(cardList, 0).findViewById(R.id.ll_action).performClick();
        CreationActivity card = next(host3, CreationActivity.class);
        // Row 0 is the newest card, 503, and the card maker shows its content.
        assertTrue(texts(card.findViewById(R.id.ll_poem_content)).contains("天涯若比邻。"));

        // deleting a card asks first, then the server no longer has it
        CreationCardMakerTest.row(cardList, 0).findViewById(R.id.iv_delete).performClick();
        confirmOk();
        // The list drops to one row as soon as the dialog is confirmed.
        assertEquals(1, cardList.getAdapter().getItemCount());
        AtomicReference<List<CollectionModel>> left = new AtomicReference<>();
        waitFor(() -> {
            // Each poll sends the get request again and idles so its callback can land, stopping
            // once the server returns a single type-2 collection, which must be the 登鹳雀楼 card.
            ManagerFactory.instance(q()).createCollectionManager().get(1, 20, 2, (AsyncManagerResult r) -> left.set(r.getResult(List.class)));
            idle(300);
            return left.get() != null && left.get().size() == 1;
        });
        assertEquals("登鹳雀楼", left.get().get(0).getCard().getTitle());
    }
}
