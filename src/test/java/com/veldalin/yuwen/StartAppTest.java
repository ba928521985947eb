package com.veldalin.yuwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.LaunchActivity;
import com.veldalin.yuwen.main.fragment.TabHomeShouYeFragment;

import java.util.List;

import org.junit.Test;

/**
 * The app's start: LaunchActivity, then after its delay HomeActivity with the tabs its layout declares and the home
 * tab filled from the server. It prints what the screen shows: `mvn -B test -Dtest=StartAppTest` is the README's start.
 */
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensHomeWithItsTabs() {
        LaunchActivity launch = start(LaunchActivity.class);
        idle(1100);
        HomeActivity home = next(launch, HomeActivity.class);
        ViewGroup slider = home.findViewById(R.id.slider);
        waitFor(() -> slider.getChildCount() > 0 && ((ViewPager) slider.getChildAt(0)).getAdapter() != null);

        System.out.println("Showing: " + home.getClass().getSimpleName());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            System.out.println("  fragment " + f.getClass().getSimpleName() + (f.isHidden() ? " (hidden)" : " (shown)"));
        }
        List<String> texts = texts(home.getWindow().getDecorView());
        System.out.println("  texts: " + texts);

        assertTrue(texts.containsAll(List.of("首页", "文库", "茶社", "笃学", "我的")));
        Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof TabHomeShouYeFragment);
        assertFalse(first.isHidden());
        // the home sliders of the server's seed: two
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
    }
}
