/*
 * Tests the 茶社 community tab of HomeActivity. openCommunity starts the home screen, taps the tab
 * found by tab() and waits for the pager's adapter. feedList takes the current ArticleListFragment
 * page, waits for rows and forces a layout so the rows exist as child views. The tests cover
 * per-category feeds and the banner, liking a freshly made post from its row with the server state
 * polled through post(), composing a post through CreatePostActivity, and a banner fed a cached
 * slider answer whose clock links start nothing.
 */
package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.main.fragment.ArticleListFragment;
import com.veldalin.community.main.view.BannerView;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;

import java.util.List;

import static com.veldalin.community.main.activity.PostJobsTest.*;

import android.widget.EditText;
import com.veldalin.community.main.activity.CreatePostActivity;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.main.activity.LoginActivity;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import m.query.main.MQManager;

/** The 茶社 tab: the feed with its category tabs and banner, liking from the feed, writing a post. */
public class TabHomeCommunityJobsTest extends AppTest {

    /** Starts HomeActivity and taps its 茶社 tab; returns the activity once the categories are in. */
    static HomeActivity openCommunity() {
        HomeActivity home = start(HomeActivity.class);
        idle(200);
        tab(home.getWindow().getDecorView(), "茶社").performClick();
        idle(200);
        // The pager gets its adapter only once the categories are in, so a non-null adapter means
        // the category pages exist.
        waitFor(() -> home.findViewById(R.id.vp_main) != null && ((ViewPager) home.findViewById(R.id.vp_main)).getAdapter() != null);
        return home;
    }

    static View tab(View v, String title) {
        // The tab's clickable item is taken as the label's grandparent; the search is depth-first
        // in child order and returns the first match, or null if none.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return (View) v.getParent().getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tab(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows of the feed page shown now, once loaded. */
    static RecyclerView feedList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vp_main);
        ArticleListFragment page = (ArticleListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.rv_article_list)).getAdapter() != null
                && ((RecyclerView) page.getView().findViewById(R.id.rv_article_list)).getAdapter().getItemCount() > 0);
        RecyclerView rv = page.getView().findViewById(R.id.rv_article_list);
        // A RecyclerView creates row views only when laid out, so measuring at exactly 1080×4000
        // and laying out makes the first rows real children that texts() and the row lookups can
        // read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    @Test
    public void feedShowsCategoryTabsEachWithItsPosts() {
        HomeActivity home = openCommunity();
        ViewPager pager = home.findViewById(R.id.vp_main);
        List<String> tabs = texts(home.findViewById(R.id.tl_main));
        // containsAll, so further category tabs may also exist.
        assertTrue(tabs.containsAll(List.of("卡片", "随笔")));
        List<String> first = texts(feedList(home));
        // the category pages are the community page's own child fragments
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getParentFragment()
                instanceof com.veldalin.community.main.fragment.CommunityMainFragment);
        assertTrue(first.contains("今天背会了静夜思"));
        // Each page lists only its own category: the 随笔 post must be absent from the first page,
        // and the other post absent from the second.
        assertTrue(!first.contains("秋日随笔"));
        pager.setCurrentItem(1);
        idle(200);
        List<String> second = texts(feedList(home));
        assertTrue(second.contains("秋日随笔"));
        assertTrue(!second.contains("今天背会了静夜思"));
        // the banner of the community (slider type 3): one slide
        ViewGroup slider = ((View) pager.getParent()).findViewById(R.id.banner).findViewById(R.id.slider);
        waitFor(() -> ((ViewPager) slider.getChildAt(0)).getAdapter() != null);
        // The type-3 banner is expected to hold one slide.
        assertEquals(1, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void likeAndUnlikeFromTheFeed() {
        login();
        // nanoTime makes the title unique, so the row lookup finds this run's post and not one
        // left over from an earlier run.
        String title = "点赞" + System.nanoTime();
        int id = newPost(title, 32386);
        HomeActivity home = openCommunity();
        ((ViewPager) home.findViewById(R.id.vp_main)).setCurrentItem(1);
        idle(200);
        View row = row(feedList(home), title);
        TextView likes = row.findViewById(R.id.tv_like);
        assertEquals("0", likes.getText().toString());

        row.findViewById(R.id.ll_zan).performClick();
        // The row's count changes at once; the server is then polled until both its like count and
        // liked flag agree.
        assertEquals("1", likes.getText().toString());
        waitFor(() -> post(id).getLike() == 1 && post(id).isLike());
        row.findViewById(R.id.ll_zan).performClick();
        assertEquals("0", likes.getText().toString());
        waitFor(() -> post(id).getLike() == 0 && !post(id).isLike());

        // logged out, a like asks to log in and changes nothing
        logout();
        // After logout, a like tap starts LoginActivity and leaves the count at 0.
        row.findViewById(R.id.ll_zan).performClick();
        assertTrue(started(home, LoginActivity.class));
        assertEquals("0", likes.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void writeAPostFromTheComposeIcon() throws Exception {
        logout();
        HomeActivity home = openCommunity();
        started(home, Object.class);
        navRight(home, "rightIcon").performClick();
        assertTrue(started(home, LoginActivity.class));

        login();
        navRight(home, "rightIcon").performClick();
        CreatePostActivity create = next(home, CreatePostActivity.class);
        String title = "新帖" + System.nanoTime();
        // Publishing with empty fields toasts for the title first; once title and content are
        // filled, it moves on to ask for a category.
        navRight(create, "rightText").performClick();
        waitToast("请输入标题");
        type(create, R.id.et_title, title);
        type(create, R.id.et_content, "春眠不觉晓");
        navRight(create, "rightText").performClick();
        waitToast("请选择分类");

        waitFor(() -> {
            // Each poll taps the category row again, so the sheet keeps being reopened until it
            // shows with 随笔, however late the categories arrive.
            create.findViewById(R.id.ll_category).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随笔") != null;
        });
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(sheet, "随笔").performClick();
        assertEquals("随笔", ((TextView) create.findViewById(R.id.tv_category)).getText().toString());
        navRight(create, "rightText").performClick();
        waitToast("发布成功");
        // A successful post finishes the compose screen.
        assertTrue(create.isFinishing());

        // it shows in the feed's 随笔 page and in my posts
        HomeActivity again = openCommunity();
        ((ViewPager) again.findViewById(R.id.vp_main)).setCurrentItem(1);
        idle(200);
        row(feedList(again), title);
        // Page 1 with 20 per page is fetched; the first of the user's posts is expected to be the
        // new one.
        List<ArticleModel> mine = call(l -> community().myCreate(1, 20, l)).getResult(List.class);
        assertEquals(title, mine.get(0).getTitle());
    }

    static View findText(View v, String text) {
        // Unlike tab(), this returns the matching TextView itself rather than its grandparent.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerSlidesWithoutAClockNumberOpenNothing() {
        HomeActivity home = openCommunity();
        BannerView banner = ((View) home.findViewById(R.id.vp_main).getParent()).findViewById(R.id.banner);
        // slides as a server answer may give them (here the cached one): "clock" without a number, no link
        MQManager q = new MQManager(home);
        q.prop(q.util().str().format(com.veldalin.community.core.config.APIConfig.API_SLIDER, 3), "{\"code\":1,\"message\":\"ok\",\"data\":"
                + "[{\"image\":\"\",\"url\":\"clock\"},{\"image\":\"\"},{\"image\":\"\",\"url\":\"clock_next\"}]}");
        // load(3) reads the answer stored just above under the type-3 slider key. That answer has
        // three slides: clock with no number, one with no url, and clock_next.
        banner.load(3);
        ViewPager slides = (ViewPager) ((ViewGroup) banner.findViewById(R.id.slider)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        // Each slide view is created straight from the adapter and clicked without layout; none
        // may start ClockActivity.
        for (int i = 0; i < 3; i++) ((View) slides.getAdapter().instantiateItem(slides, i)).performClick();
        assertTrue(!started(home, com.veldalin.clock.main.activity.ClockActivity.class));
    }
}
