/*
 * Tests stage, grade and term choice: choose clicks a row and picks a text from the sheet that
 * opens, using pick from HomeActivityShellTest. Once logged in, HomeActivity opens
 * SelectGradeActivity because no stage is stored; finishing stores the choice, shows it on the
 * home tab, and the server's textbook for it must become category 11. Choosing 高中 after 五年级 resets
 * the grade, and skipping leaves nothing stored, so home asks again.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.call;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.find;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.model.response.GradeLearnsModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: with no stage chosen HomeActivity opens SelectGradeActivity; the choice is stored, shown on the home tab and sent to the server. */
public class SelectGradeActivityJobsTest extends AppTest {

    /**
     * The short idle lets the sheet open before pick looks for the text.
     */
    static void choose(SelectGradeActivity select, int row, String text) {
        select.findViewById(row).performClick();
        idle(10);
        pick(text);
    }

    static String shown(SelectGradeActivity select, int id) {
        return select.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void choiceIsStoredShownOnHomeAndSentToServer() {
        login();
        HomeActivity home = start(HomeActivity.class);
        // next finds SelectGradeActivity only because no stage has been stored yet.
        SelectGradeActivity select = next(home, SelectGradeActivity.class);
        choose(select, R.id.rl_action_level, "初中");
        choose(select, R.id.rl_action_grade, "一年级");
        choose(select, R.id.rl_action_term, "下学期");
        assertEquals(List.of("初中", "一年级", "下学期"),
                List.of(shown(select, R.id.tv_level), shown(select, R.id.tv_grade), shown(select, R.id.tv_term)));

        select.findViewById(R.id.tv_select_finish).performClick();
        idle(10);
        assertTrue(select.isFinishing());
        // The stored flag is what makes HomeActivity stop opening this screen.
        assertTrue(app().createAppPropManager().isSelectJieduan());
        // The home tab joins level and grade as 初中一年级 and shows the term apart.
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("初中一年级", "下学期")));
        // 七年级下册 is the server's textbook for 初中, grade 1, term 2
        waitFor(() -> call(l -> app().createKebenManager().getGradeLearns(l)).<GradeLearnsModel>getResult().getCategory_id() == 11);
    }

    @Test
    public void higherStageResetsAGradeAboveThreeAndSkippingAsksAgain() {
        SelectGradeActivity select = start(SelectGradeActivity.class);
        choose(select, R.id.rl_action_grade, "五年级");
        choose(select, R.id.rl_action_level, "高中");
        // 高中 offers only three grades, so 五年级 falls back to 一年级.
        assertEquals("一年级", shown(select, R.id.tv_grade));
        select.findViewById(R.id.rl_action_grade).performClick();
        idle(10);
        // The latest dialog is the grade sheet opened by the click just before.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(sheet, "三年级") != null);
        assertNull(find(sheet, "四年级"));
        pick("取消");

        find(select.getWindow().getDecorView(), "跳过").performClick();
        idle(10);
        assertTrue(select.isFinishing());
        // Skipping stores no stage, so the flag stays false.
        assertFalse(app().createAppPropManager().isSelectJieduan());
        // A new HomeActivity opens the selection screen again.
        next(start(HomeActivity.class), SelectGradeActivity.class);
    }
}
