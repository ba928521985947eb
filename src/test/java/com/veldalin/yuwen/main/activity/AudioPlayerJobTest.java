/*
 * Drives text audio playback end to end through PoemAudioPlayerManager, which the tests treat as
 * one shared instance. Each test therefore clears its playlist or releases it first. media
 * registers a text's audio URL with Robolectric's MediaPlayer shadow so it can prepare and run
 * out. listen opens a poem screen, clicks its play button and follows the player screen it starts;
 * title and playing read the screen and manager back. Closing the player raises a dialog: after
 * the positive button the manager is still playing, and the negative button is used where the text
 * is to be stopped.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.main.MQManager;

/** Job 23: a text's audio from the server, the playlist dialog, next/previous, the loop modes, the floating button. */
public class AudioPlayerJobTest extends AppTest {

    /** The host's part: what the media at the text's audio URL is (3 s long, ready after 100 ms). */
    static void media(int id) {
        // The URL is the server base URL followed by files/post<id>.wav, for example
        // files/post101.wav. It must equal the data source the app sets on its MediaPlayer, or the
        // shadow has no media info for it.
        String url = System.getProperty("yuwen.api.host") + "files/post" + id + ".wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    /** The poem screen of id: its play button queues the text and opens the player. */
    static PoemAudioPlayerActivity listen(int id) {
        media(id);
        // The wait lasts until the play button exists and has a click listener; a click before
        // then would not queue the text.
        PoemActivity poem = start(PoemActivity.class, new Intent().putExtra("postid", id).putExtra("bold", ""));
        waitFor(() -> poem.findViewById(R.id.iv_goto_player) != null && poem.findViewById(R.id.iv_goto_player).hasOnClickListeners());
        poem.findViewById(R.id.iv_goto_player).performClick();
        PoemAudioPlayerActivity player = next(poem, PoemAudioPlayerActivity.class);
        // Playback state is checked on the manager rather than on the screen, and reaching it
        // takes looper rounds to cover the 100 ms preparation.
        waitFor(() -> PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication())).isPlaying());
        return player;
    }

    static String title(PoemAudioPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    static MediaPlayer playing() {
        // The current MediaPlayer is looked up at each call instead of being held, because the
        // tests inspect it after mode changes.
        return PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication())).getCurrentPlayer();
    }

    @Test
    public void aPlayerClosedForBackgroundPlayIsLeftAloneWhenTheListMovesOn() {
        // Empties the shared playlist, so only the texts queued below are on it.
        PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication())).clearPlayList();
        // 静夜思 queued, then stopped
        listen(101).finish();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PoemAudioPlayerManager manager = PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication()));
        media(102);
        // This player screen is built from the intent through an ActivityController rather than
        // with next, so the test can later take it through pause, stop and destroy.
        PoemActivity poem = start(PoemActivity.class, new Intent().putExtra("postid", 102).putExtra("bold", ""));
        waitFor(() -> poem.findViewById(R.id.iv_goto_player) != null && poem.findViewById(R.id.iv_goto_player).hasOnClickListeners());
        poem.findViewById(R.id.iv_goto_player).performClick();
        ActivityController<PoemAudioPlayerActivity> screen = Robolectric.buildActivity(PoemAudioPlayerActivity.class, shadowOf(poem).getNextStartedActivity()).setup();
        waitFor(() -> manager.isPlaying() && "春晓".equals(title(screen.get())));
        screen.get().finish();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button keeps playback going, the screen runs through the rest of its
        // lifecycle; from then on the manager must not update it.
        screen.pause().stop().destroy();

        // 春晓 ends in the background and 静夜思 follows; the closed screen is not driven any more
        waitFor(() -> "静夜思".equals(manager.getCurrPoem().getPost_title()));
        // One more looper step after the switch gives any late update time to reach the destroyed
        // screen. The title still reading 春晓 shows that none did.
        idle(100);
        assertEquals("春晓", title(screen.get()));
        // Release leaves the shared manager stopped for whichever test runs next.
        manager.release();
    }

    @Test
    public void playsThePlaylistInItsModes() {
        PoemAudioPlayerManager manager = PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication()));
        manager.clearPlayList();
        // The first text is queued and its player closed with the positive button. Text 102 is
        // then added to a list that still holds 101, and it is the one the new player shows.
        listen(101).finish();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PoemAudioPlayerActivity player = listen(102);
        assertEquals("春晓", title(player));

        // list loop (the default): at the end of 春晓 the next text plays
        waitFor(() -> "静夜思".equals(title(player)));
        player.findViewById(R.id.iv_play_previous).performClick();
        waitFor(() -> manager.isPlaying() && "春晓".equals(title(player)));
        player.findViewById(R.id.iv_play_next).performClick();
        waitFor(() -> manager.isPlaying() && "静夜思".equals(title(player)));

        // one-text loop: the player loops and stays on the text; the mode is kept
        player.findViewById(R.id.iv_play_mode).performClick();
        // The first press of the mode button turns on one-text loop, which shows as looping set on
        // the current MediaPlayer. The second press returns to list loop and clears it.
        assertTrue(playing().isLooping());
        assertTrue(manager.isPlayRecycleOne());
        player.findViewById(R.id.iv_play_mode).performClick();
        assertTrue(!playing().isLooping() && manager.isPlayRecycleAll());

        // pause and resume
        player.findViewById(R.id.iv_play).performClick();
        // The same play button toggles between pause and playing.
        assertTrue(manager.isPause());
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(manager.isPlaying());

        // the playlist dialog: both texts; choosing 春晓 plays it
        player.findViewById(R.id.iv_play_menu).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_main);
        // The idle lets the dialog's list adapter fill before its rows are counted.
        idle(100);
        assertEquals(2, rows.getAdapter().getItemCount());
        PracticeListJobTest.byText(rows, "春晓").performClick();
        waitFor(() -> manager.isPlaying() && "春晓".equals(title(player)));

        // kept playing in the background: the floating button on another screen opens the player again
        player.finish();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(manager.isPlaying());
        // Type 0 opens the audio list screen; 600 ms of looper time passes before its floating
        // player button is looked up.
        PoemDetailedListActivity audios = start(PoemDetailedListActivity.class, new Intent().putExtra("type", 0));
        idle(600);
        View button = audios.findViewById(R.id.rl_goplayer);
        assertNotNull(button);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart at the same point form a tap for the button's
        // touch handling, after which it asks for the player screen.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        PoemAudioPlayerActivity again = next(audios, PoemAudioPlayerActivity.class);
        idle(100);
        assertEquals("春晓", title(again));

        // 我的音频, the practice lists empty: a dragged row's order is the player's list, kept in storage
        PracticeListJobTest.clearLists();
        RecyclerView audioRows = audios.findViewById(R.id.rv_main);
        assertEquals(List.of("春晓", "静夜思"), PracticeListJobTest.rowTitles(audioRows));
        PracticeListJobTest.byText(audios.getNavBar(), "编辑").performClick();
        idle(100);
        // The first row's drag handle is moved down by the second row's height plus 4 pixels, just
        // past it, so the two rows swap places.
        PracticeListJobTest.drag(audioRows, audioRows.getChildAt(0).findViewById(R.id.iv_order), audioRows.getChildAt(1).getHeight() + 4);
        assertEquals(List.of("静夜思", "春晓"), PracticeListJobTest.rowTitles(audioRows));
        List<String> kept = new ArrayList<>();
        // The order is read back from the app's stored play list rather than from the view,
        // showing that the drag was written to storage.
        for (PostModel m : ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createAppPropManager().getPlayAudioPoemList()) {
            kept.add(m.getPost_title());
        }
        assertEquals(List.of("静夜思", "春晓"), kept);
    }

    @Test
    public void playModeSwitchesBeforeAnyPoemPlays() {
        PoemAudioPlayerManager manager = PoemAudioPlayerManager.instance(new MQManager(RuntimeEnvironment.getApplication()));
        // After release no text is current, so the calls below show that the play mode cycles
        // through one-text loop and list loop even with nothing playing.
        manager.release();
        manager.switchPlayMode();
        assertTrue(manager.isPlayRecycleOne());
        manager.switchPlayMode();
        assertTrue(manager.isPlayRecycleAll());
    }
}
