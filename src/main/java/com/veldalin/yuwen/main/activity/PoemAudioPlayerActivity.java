/*
 * Shows one poem's title, author and text and drives audio playback through a
 * PoemAudioPlayerManager, with play/pause, previous/next, a play-mode toggle, a playlist dialog
 * and a seek bar. onInit wires the close and playlist buttons and then calls loadPost, which
 * either fetches the poem named by the "id" extra or takes the manager's current poem. initModel
 * then installs the playback listeners, starts playback if nothing is playing or paused, and
 * starts a 100 ms loop that refreshes the times and the seek bar. onDestroy stops that loop and
 * detaches the listeners, and finish asks whether to keep playing or release the player.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.baidu.mobstat.StatService;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.TongjiConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.SelectPlayListDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.manager.common.PoemAudioPlayerManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQIntervalManager;
import m.query.module.alert.MQAlert;

public class PoemAudioPlayerActivity extends BaseMainActivity {

    @MQBindElement(R.id.iv_play_mode)
    ProElement ivPlayMode;
    @MQBindElement(R.id.rl_nav)
    ProElement rlNav;
    @MQBindElement(R.id.iv_close)
    ProElement ivClose;
    @MQBindElement(R.id.tv_author)
    ProElement tvAuthor;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_content)
    ProElement tvContent;
    @MQBindElement(R.id.iv_play)
    ProElement ivPlay;
    @MQBindElement(R.id.seek_audio)
    ProElement seekAudio;
    @MQBindElement(R.id.tv_curr_time)
    ProElement tvCurrTime;
    @MQBindElement(R.id.tv_time)
    ProElement tvTime;
    @MQBindElement(R.id.iv_play_previous)
    ProElement ivPlayPrevious;
    @MQBindElement(R.id.iv_play_next)
    ProElement ivPlayNext;
    @MQBindElement(R.id.iv_play_menu)
    ProElement ivPlayMenu;

    /**
     * This is the poem on screen. Only updateModel assigns it, and never to null; play() replays
     * it.
     */
    PostModel model;
    /**
     * Drives the 100 ms progress refresh started in initProgress and is released in onDestroy.
     */
    MQIntervalManager intervalManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected void onInit() {

        StatService.onEvent($.getContext(), TongjiConfig.EVENT_320, TongjiConfig.EVENT_320_LABEL);

        intervalManager = $.interval();
        // This must be assigned before loadPost, because the no-id branch and every listener and
        // click handler read it.
        poemAudioPlayerManager = PoemAudioPlayerManager.instance($);

        // Pushes the nav bar down by the status bar height so it sits below the status bar.
        rlNav.marginTop($.statusHeight());

        ivClose.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        ivPlayMenu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // A poem picked in the dialog is played at once; play(model) ignores a null pick.
                final SelectPlayListDialog selectPlayListDialog = new SelectPlayListDialog($.getContext());
                selectPlayListDialog.setOnSelectListener(new SelectPlayListDialog.OnSelectListener() {
                    @Override
                    public void OnSelect(PostModel model) {
                        $.util().log().debug(PoemAudioPlayerActivity.class, model.getPost_title());
                        play(model);
                    }
                });
                selectPlayListDialog.show();
            }
        });

        // Passing true wraps the network fetch in the loading indicator.
        loadPost(true);

    }

    /**
     * Clearing both listeners stops the manager from calling back into this activity after it is
     * gone, when its bound views may already be null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intervalManager != null) {
            intervalManager.release();
        }
        if (poemAudioPlayerManager != null) {
            poemAudioPlayerManager.setOnPlayListener(null);
            poemAudioPlayerManager.setOnPlayFinishListener(null);
        }
    }

    /**
     * An id above zero fetches that poem, and a failed fetch calls finish, which shows the
     * background-play prompt. An id of 0, as open($) without an id gives, shows the manager's
     * current poem instead; if that is null, initModel wires no controls.
     */
    private void loadPost(final boolean loading) {
        final int id = getId();
        if (id > 0) {
            if (loading) {
                openLoading();
            }
            ManagerFactory.instance($).createPostManager().getPostInfo(id, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if (loading) {
                        closeLoading();
                    }
                    if (result.isSuccess()) {
                        initModel(result.getResult(PostModel.class));
                    } else {
                        finish();
                    }
                }
            });
        } else {
            initModel(poemAudioPlayerManager.getCurrPoem());
        }
    }

    /**
     * Each branch sets the icon for one mode; if neither check holds, the icon is left as it was.
     * The click switches the mode and reruns this method so the icon follows the new mode.
     */
    private void initPlayMode() {
        if (poemAudioPlayerManager.isPlayRecycleOne()) {
            ivPlayMode.image(R.mipmap.icon_recycle_one);
        }
        if (poemAudioPlayerManager.isPlayRecycleAll()) {
            ivPlayMode.image(R.mipmap.icon_player_recycle);
        }
        ivPlayMode.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                poemAudioPlayerManager.switchPlayMode();
                initPlayMode();
            }
        });
    }

    private void updateModel(PostModel model) {
        if (model != null) {
            this.model = model;
            tvTitle.text(this.model.getPost_title());
            // Joins dynasty and author with a middle dot, so dynasty "D" and author "A" give
            // "D·A"; an empty or null dynasty shows the author alone.
            tvAuthor.text(TextUtils.isEmpty(this.model.getPost_dynasty()) ? this.model.getPost_author() : this.model.getPost_dynasty() + "·" + this.model.getPost_author());
            // The lazy pattern removes each bracketed run on its own, so "a(b)c(d)" becomes "ac"
            // and the "c" between them is kept. Only ASCII parentheses are removed, and the rest
            // is rendered as HTML.
            tvContent.text(Html.fromHtml(this.model.getPost_content().replaceAll("\\(.*?\\)", "")));
        }
    }

    /**
     * Nothing below runs unless a model has been set, so a null poem leaves every control unwired.
     */
    private void initModel(PostModel model) {
        updateModel(model);
        if (this.model != null) {
            // A tap pauses if playing, resumes if paused, and otherwise starts the shown poem from
            // the beginning.
            ivPlay.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    if (poemAudioPlayerManager.isPlaying()) {
                        pause();
                    } else {
                        if (poemAudioPlayerManager.isPause()) {
                            start();
                        } else {
                            play();
                        }
                    }
                }
            });
            ivPlayPrevious.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    poemAudioPlayerManager.playPrevious();
                }
            });
            ivPlayNext.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    poemAudioPlayerManager.playNext();
                }
            });
            poemAudioPlayerManager.setOnPlayFinishListener(new PoemAudioPlayerManager.OnPlayFinishListener() {
                @Override
                public void onPlayFinish() {
                    // unBind nulls this field.
                    if (ivPlay != null) {
                        ivPlay.image(R.mipmap.icon_play);
                    }
                }
            });
            // Fires when the manager moves to another poem, so the text and the enabled look of
            // next/previous follow it.
            poemAudioPlayerManager.setOnPlayListener(new PoemAudioPlayerManager.OnPlayListener() {
                @Override
                public void onPlay(PostModel model) {
                    updateModel(model);
                    updateSwitch();
                }
            });
            // Opening the screen when nothing is playing or paused starts the shown poem straight
            // away.
            if (poemAudioPlayerManager.isPlaying()) {
                ivPlay.image(R.mipmap.icon_pause);
            } else {
                if (poemAudioPlayerManager.isPause()) {
                    ivPlay.image(R.mipmap.icon_play);
                } else {
                    play();
                }
            }
            initProgress();
            initPlayMode();
        }
    }

    /**
     * The close button and a failed load both end up here, so the activity only closes from inside
     * one of the two dialog handlers, through super.finish.
     */
    @Override
    public void finish() {
        // First choice keeps playing in the background, the second stops and releases the player
        $.confirm("提示：", "是否需要在后台播放？", "需要", "不需要", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                PoemAudioPlayerActivity.super.finish();
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                poemAudioPlayerManager.release();
                PoemAudioPlayerActivity.super.finish();
            }
        });
    }

    /**
     * A missing neighbour dims its button to 0.1 opacity instead of hiding it. These click
     * handlers are set again after those from initModel, and they also show the pause icon when
     * playNext or playPrevious returns true.
     */
    private void updateSwitch() {
        if (poemAudioPlayerManager.getNextPlayModel() != null) {
            ivPlayNext.opacity(1);
        } else {
            ivPlayNext.opacity(0.1f);
        }
        if (poemAudioPlayerManager.getPreviousPlayModel() != null) {
            ivPlayPrevious.opacity(1);
        } else {
            ivPlayPrevious.opacity(0.1f);
        }
        ivPlayNext.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (poemAudioPlayerManager.playNext()) {
                    ivPlay.image(R.mipmap.icon_pause);
                }
            }
        });
        ivPlayPrevious.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (poemAudioPlayerManager.playPrevious()) {
                    ivPlay.image(R.mipmap.icon_pause);
                }
            }
        });

    }

    private void initProgress() {

        // Every 100 ms the bar's max is set to the duration before the progress is set, so the
        // progress is measured against the current track's length. Both time texts come from the
        // manager already formatted.
        intervalManager.start(100, new MQIntervalManager.MQIntervalListener() {
            @Override
            public void onInterval(MQIntervalManager manager) {
                tvCurrTime.text(poemAudioPlayerManager.getCurrentTime());
                tvTime.text(poemAudioPlayerManager.getSumTime());
                seekAudio.toView(SeekBar.class).setMax(poemAudioPlayerManager.getDuration());
                seekAudio.toView(SeekBar.class).setProgress(poemAudioPlayerManager.getCurrentPosition());
            }
        });

        seekAudio.toView(SeekBar.class).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The player seeks only when the drag ends, using the bar's final progress in the same
            // units as getDuration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                poemAudioPlayerManager.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Plays a poem picked from the dialog. The icon switches to pause before playback is
     * requested.
     */
    public void play(PostModel model) {
        if (model != null) {
            ivPlay.image(R.mipmap.icon_pause);
            poemAudioPlayerManager.play(model);
        }
    }

    /**
     * Replays the poem on screen from the beginning; this does nothing until a model is set.
     */
    public void play() {
        if (model != null) {
            ivPlay.image(R.mipmap.icon_pause);
            poemAudioPlayerManager.play(model);
        }
    }

    public void pause() {
        ivPlay.image(R.mipmap.icon_play);
        poemAudioPlayerManager.pause();
    }

    public void start() {
        ivPlay.image(R.mipmap.icon_pause);
        poemAudioPlayerManager.start();
    }

    /**
     * Returns 0 when the extra is absent, which makes loadPost use the current poem.
     */
    private int getId() {
        return getIntent().getIntExtra("id", 0);
    }


    /**
     * Assigned in onInit before any other use; onDestroy still checks it for null.
     */
    PoemAudioPlayerManager poemAudioPlayerManager;

    /**
     * Opening with an id makes the screen fetch that poem.
     */
    public static void open(MQManager $, int id) {
        Intent intent = new Intent($.getContext(), PoemAudioPlayerActivity.class);
        intent.putExtra("id", id);
        $.startActivity(intent);
    }

    /**
     * Opening without an id shows whatever the manager is currently playing.
     */
    public static void open(MQManager $) {
        $.startActivity(PoemAudioPlayerActivity.class);
    }

}
