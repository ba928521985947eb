/*
 * Plays poem audio through one Android MediaPlayer and keeps a play list of PostModel entries that
 * is saved in app properties. The player, current poem, list cache and pause/start flags are
 * static, so every instance shares them; instance() caches one manager until release() clears it.
 * play() replaces the old player, prepares the URL-decoded audio asynchronously and starts it in
 * the prepared callback. The stored play mode decides whether the player loops one track or
 * advances through the list when a track completes.
 */
package com.veldalin.yuwen.manager.common;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veldalin.yuwen.core.config.TypeConfig;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.PostModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

public class PoemAudioPlayerManager extends BaseManager {
    /**
     * Returned by instance() and set back to null by release(), so the next instance() call builds
     * a new manager.
     */
    private static PoemAudioPlayerManager _currPoemAudioPlayerManager;
    private static MediaPlayer _currMediaPlayer;
    private static PostModel _currModel;
    private static List<PostModel> _currPlayList;
    /**
     * Set by pause(); cleared by start(), by the prepared callback and by release().
     */
    private static boolean isPause;
    /**
     * Set only once playback has actually started; the list-advancing completion handler acts only
     * while it is true and clears it at once, so each started track advances the list at most
     * once.
     */
    private static boolean isStart;

    public PoemAudioPlayerManager(MQManager $) {
        super($);
    }

    public interface OnPlayListener {
        void onPlay(PostModel model);
    }

    /**
     * Called at the start of every play() call, before the null check, so it also runs with a null
     * model.
     */
    OnPlayListener onPlayListener;

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    public interface OnPlayFinishListener {
        void onPlayFinish();
    }

    /**
     * Called only when list-mode completion finds no next poem, which happens only when the play
     * list is empty.
     */
    OnPlayFinishListener onPlayFinishListener;

    public void setOnPlayFinishListener(OnPlayFinishListener listener) {
        onPlayFinishListener = listener;
    }

    /**
     * Creates the shared manager on first use; later calls return it even if they pass a different
     * MQManager.
     */
    public static PoemAudioPlayerManager instance(MQManager $) {
        if (_currPoemAudioPlayerManager == null) {
            _currPoemAudioPlayerManager = new PoemAudioPlayerManager($);
        }
        return _currPoemAudioPlayerManager;
    }

    public PostModel getCurrPoem() {
        return _currModel;
    }

    public void play(PostModel model) {
        // Cleared so the completion handler ignores completions until the new track's prepared
        // callback sets it again.
        isStart = false;
        // The refresh events fire before the null check, so list views update even when model is
        // null.
        $.fireEvent("PoemPlayListNotifyDataSetChanged");
        $.fireEvent("SelectPlayListDialogNotifyDataSetChanged");
        if (onPlayListener != null) {
            onPlayListener.onPlay(model);
        }

        if (model == null) {
            return;
        }
        try {
            _currModel = model;
            if (_currMediaPlayer != null) {
                _currMediaPlayer.release();
            }
            _currMediaPlayer = new MediaPlayer();
            // A decode or data-source failure goes to the catch below, which only prints it;
            // _currModel has already been set by then.
            _currMediaPlayer.setDataSource(URLDecoder.decode(model.getPost_audio()));
            _currMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _currMediaPlayer.prepareAsync();//异步方式准备播放的数据源
            // 播放模式：1 单曲循环，2 列表循环
            int currentPlayMode = ManagerFactory.instance($).createAppPropManager().getPlayAudioPoemMode();
            if (currentPlayMode == TypeConfig.PlayRecycleOne) {
                _currMediaPlayer.setLooping(true);
                setRecycleAll(false);
            } else if (currentPlayMode == TypeConfig.PlayRecycleAll) {
                setRecycleAll(true);
            }
            /*
             * 设置该回调方法，用于在播放文件准备之后使用逻辑播放处理（当在播放前和使用之间如果有一段时间缓冲，此回调方法将避免在播放开始之前出现的"小故障"）
             */
            _currMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    // Starting here rather than right after prepareAsync() makes start() wait
                    // until the data source is ready.
                    isPause = false;
                    _currMediaPlayer.start();
                    isStart = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the player's completion handler: true installs one that moves to the next poem,
     * false installs one that does nothing.
     */
    private void setRecycleAll(boolean isRecycleAll) {
        if (isRecycleAll) {
            _currMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //防止播放完了,再次调用播放，然后进行嵌套调用
                    if (isStart) {
                        isStart=false;
                        // getNextPlayModel() wraps to the first entry, so null here means the play
                        // list is empty.
                        PostModel nextModel = getNextPlayModel();
                        if (nextModel == null) {
                            // Rewinds and pauses without releasing, so start() can play the same
                            // track again.
                            getCurrentPlayer().seekTo(0);//移动到音乐开头
                            pause();//返回到暂停状态
                            if (onPlayFinishListener != null) {
                                onPlayFinishListener.onPlayFinish();
                            }
                        } else {
                            // play() releases this player and builds a new one for the next poem.
                            play(nextModel);
                        }
                    }
                }
            });
        } else {
            _currMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }

    /**
     * Returns false only for an empty play list, because getNextPlayModel() wraps around.
     */
    public boolean playNext() {
        PostModel model = getNextPlayModel();
        if (model != null) {
            play(model);
            return true;
        }
        return false;
    }

    public boolean playPrevious() {
        PostModel model = getPreviousPlayModel();
        if (model != null) {
            play(model);
            return true;
        }
        return false;
    }

    public MediaPlayer getCurrentPlayer() {
        return _currMediaPlayer;
    }

    /**
     * Position in milliseconds, or 0 when no player exists.
     */
    public int getCurrentPosition() {
        if (_currMediaPlayer != null) {
            return _currMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int progress) {
        if (_currMediaPlayer != null) {
            _currMediaPlayer.seekTo(progress);
        }
    }

    public int getDuration() {
        if (_currMediaPlayer != null) {
            return _currMediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (_currMediaPlayer != null) {
            return _currMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Matches the current poem by id rather than by reference, so another copy of the same poem
     * also counts.
     */
    public boolean isPlaying(PostModel model) {
        if (_currModel != null && model != null) {
            return _currModel.getId() == model.getId();
        }
        return false;
    }

    /**
     * The cached play list is kept, so a new manager from instance() sees the same list.
     */
    public void release() {
        isPause = false;
        isStart = false;
        if (_currMediaPlayer != null) {
            _currMediaPlayer.stop();
            _currMediaPlayer.release();
            _currMediaPlayer = null;
        }
        _currModel = null;
        _currPoemAudioPlayerManager = null;
    }

    /**
     * Requires a player; unlike the getters it does not check for null.
     */
    public void pause() {
        _currMediaPlayer.pause();
        isPause = true;
    }

    /**
     * True only when a player exists, it is not playing, and pause() was called since the last
     * start.
     */
    public boolean isPause() {
        if (_currMediaPlayer != null) {
            return !_currMediaPlayer.isPlaying() && isPause;
        }
        return false;
    }

    public void stop() {
        if (_currMediaPlayer.isPlaying()) {
            _currMediaPlayer.stop();
        }
    }

    public void start() {
        isPause = false;
        isStart = true;
        _currMediaPlayer.start();
    }

    /**
     * Toggles between modes 2 and 1. Any other stored mode is left unchanged. Without a player
     * only the stored mode changes; play() applies it.
     */
    public void switchPlayMode() {
        if (isPlayRecycleAll()) {
            if (_currMediaPlayer != null) {
                // The empty handler replaces the list-advancing one, and looping keeps the current
                // track repeating.
                setRecycleAll(false);
                _currMediaPlayer.setLooping(true);
            }
            ManagerFactory.instance($).createAppPropManager().setPlayAudioPoemMode(TypeConfig.PlayRecycleOne);
        } else if (isPlayRecycleOne()) {
            if (_currMediaPlayer != null) {
                // Looping is turned off so the player completes and the list-advancing handler
                // runs.
                setRecycleAll(true);
                _currMediaPlayer.setLooping(false);
            }
            ManagerFactory.instance($).createAppPropManager().setPlayAudioPoemMode(TypeConfig.PlayRecycleAll);
        }
    }

    public boolean isPlayRecycleAll() {
        return ManagerFactory.instance($).createAppPropManager().getPlayAudioPoemMode() == TypeConfig.PlayRecycleAll;
    }

    public boolean isPlayRecycleOne() {
        return ManagerFactory.instance($).createAppPropManager().getPlayAudioPoemMode() == TypeConfig.PlayRecycleOne;
    }

    /**
     * Milliseconds are cut to whole seconds, e.g. 125400 ms gives 125 s, shown as 02:05.
     */
    public String getSumTime() {
        return secToTime(getDuration() / 1000);
    }

    public String getCurrentTime() {
        return secToTime(getCurrentPosition() / 1000);
    }

    /**
     * Reads app properties only while the cache is null; savePlayList() never stores null and
     * release() does not clear the cache.
     */
    public List<PostModel> getPlayList() {
        if (_currPlayList == null) {
            _currPlayList = ManagerFactory.instance($).createAppPropManager().getPlayAudioPoemList();
        }
        if (_currPlayList == null) {
            _currPlayList = new ArrayList<>();
        }
        return _currPlayList;
    }

    /**
     * An entry with the same id is moved to the front rather than added twice, e.g. [A, B, C] plus
     * B gives [B, A, C].
     */
    public void addPlayList(PostModel model) {
        if (existPlayList(model)) {
            removePlayList(model);
        }
        List<PostModel> plist = getPlayList();
        // Changes the cached list in place and then saves it.
        plist.add(0, model);
        savePlayList(plist);
    }

    public boolean existPlayList(PostModel model) {
        List<PostModel> plist = getPlayList();
        for (PostModel p : plist) {
            if (p.getId() == model.getId()) {
                return true;
            }
        }
        return false;
    }

    public void clearPlayList() {
        savePlayList(new ArrayList<PostModel>());
    }

    /**
     * Removes the first entry with a matching id and saves only when one was found.
     */
    public void removePlayList(PostModel model) {
        List<PostModel> plist = getPlayList();
        PostModel removeModel = null;
        for (PostModel p : plist) {
            if (p.getId() == model.getId()) {
                removeModel = p;
                break;
            }
        }
        if (removeModel != null) {
            plist.remove(removeModel);
            savePlayList(plist);
        }
    }

    /**
     * 没有当前播放的诗词时返回0，不在播放列表中返回-1，否则返回在播放列表中的位置
     */
    public int getCurrentPlayListPosition() {
        // Example: with [A, B, C] and current poem B, this returns 1; an empty list returns -1
        // even when no poem is current.
        List<PostModel> plist = getPlayList();
        if (plist != null && plist.size() > 0) {
            if (_currModel == null) {
                return 0;
            }
            int position = 0;
            for (PostModel p : plist) {
                if (_currModel.getId() == p.getId()) {
                    return position;
                }
                position++;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Wraps around: with [A, B, C] and current C, position 2 becomes 3, which is not less than the
     * size, so A is returned. A missing or unlisted current poem gives the first entry.
     */
    public PostModel getNextPlayModel() {
        List<PostModel> plist = getPlayList();
        if (plist != null && plist.size() > 0) {
            if (_currModel == null) {
                return plist.get(0);
            }
            int position = getCurrentPlayListPosition();
            if (position == -1) {
                return plist.get(0);
            }
            if (++position >= plist.size()) {
                position = 0;
            }
            return plist.get(position);
        }
        return null;
    }

    /**
     * Mirrors getNextPlayModel(): with current A, position 0 becomes -1 and wraps to size - 1,
     * returning C.
     */
    public PostModel getPreviousPlayModel() {
        List<PostModel> plist = getPlayList();
        if (plist != null && plist.size() > 0) {
            if (_currModel == null) {
                return plist.get(0);
            }
            int position = getCurrentPlayListPosition();
            if (position == -1) {
                return plist.get(0);
            }
            if (--position < 0) {
                position = plist.size() - 1;
            }
            return plist.get(position);
        }
        return null;
    }

    /**
     * Null is ignored; otherwise this list object becomes the cache and is also stored in app
     * properties.
     */
    public void savePlayList(List<PostModel> list) {
        if (list != null) {
            _currPlayList = list;
            ManagerFactory.instance($).createAppPropManager().setPlayAudioPoemList(list);
        }
    }

    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss from an hour on, e.g. 3725 gives minute
     * 62, then hour 1, minute 2, second 5, shown as 01:02:05. Zero, negative input or more than 99
     * hours gives 00:00.
     */
    private String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "00:00";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero; values of 10 or more and negative values are shown as they
     * are.
     */
    private String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

}
