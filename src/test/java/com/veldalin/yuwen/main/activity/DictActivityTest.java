/*
 * Opens DictActivity and WordActivity with an id extra and compares every text on screen, in
 * layout order, with what the server returns for that id. open() waits for sv_main to become
 * visible before anything is read. For an id the server lacks, it skips that wait, and the test
 * waits instead for the activity to finish.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 10: a dictionary entry (DictActivity) and a character (WordActivity) as the server has them. */
public class DictActivityTest extends AppTest {

    @Test
    public void showsEntriesAndCharacters() {
        DictActivity dict = open(DictActivity.class, 1);
        assertEquals(List.of("词语详情", "故", "乡", "gù xiāng", "释义", "出生或长期居住过的地方。", "近义词", "家乡", "反义词", "异乡", "出处", "举头望明月，低头思故乡。"), shown(dict));
        // ll_diangu stays hidden for entry 1.
        assertEquals(View.GONE, dict.findViewById(R.id.ll_diangu).getVisibility());
        dict = open(DictActivity.class, 2);
        assertEquals(List.of("词语详情", "千", "里", "qiān lǐ", "释义", "形容路途遥远。", "近义词", "万里", "反义词", "咫尺", "出处", "欲穷千里目，更上一层楼。"), shown(dict));

        WordActivity word = open(WordActivity.class, 1);
        assertEquals(List.of("词语详情", "月", "yuè", "部首：月，笔画：4", "地球的卫星，如月亮、月光。"), shown(word));
        word = open(WordActivity.class, 2);
        assertEquals(List.of("词语详情", "山", "shān", "部首：山，笔画：3", "地面上由土石构成的高耸部分，如高山。"), shown(word));

        // an entry the server does not have: the screens close
        waitFor(open(DictActivity.class, 999, false)::isFinishing);
        waitFor(open(WordActivity.class, 999, false)::isFinishing);
    }

    static <T extends Activity> T open(Class<T> cls, int id) {
        return open(cls, id, true);
    }

    static <T extends Activity> T open(Class<T> cls, int id, boolean shows) {
        T a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id));
        // sv_main becoming visible marks the entry as loaded; shows is false only for ids whose
        // screens close instead.
        if (shows) waitFor(() -> a.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The screen's texts, trimmed (the HTML fields end in a paragraph break). */
    static List<String> shown(Activity a) {
        // Each text is trimmed, so a trailing paragraph break does not fail the list equality.
        return texts(a.getWindow().getDecorView()).stream().map(String::trim).collect(Collectors.toList());
    }
}
