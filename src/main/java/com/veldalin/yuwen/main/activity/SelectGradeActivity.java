/*
 * Lets the user pick a school stage, a grade and a term, each from its own action sheet, and
 * stores the choices through the app property manager. onInit wires the nav bar skip button, the
 * finish button and the three rows, then fills the three labels from stored values. Choosing a
 * value writes it to the manager and refreshes the matching label through updateLevel, updateGrade
 * or updateTerm; updateLevel can also reset the grade. Both skip and finish close the screen and
 * fire update_select_grade, but only finish records that a stage was selected.
 */
package com.veldalin.yuwen.main.activity;

import android.view.View;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.ActionSheetDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SelectGradeActivity extends BaseMainActivity {


    @MQBindElement(R.id.rl_action_level)
    ProElement rl_action_level;
    @MQBindElement(R.id.rl_action_grade)
    ProElement rl_action_grade;
    @MQBindElement(R.id.rl_action_term)
    ProElement rl_action_term;
    @MQBindElement(R.id.tv_select_finish)
    ProElement tv_select_finish;
    @MQBindElement(R.id.tv_level)
    ProElement tv_level;
    @MQBindElement(R.id.tv_grade)
    ProElement tv_grade;
    @MQBindElement(R.id.tv_term)
    ProElement tv_term;

    @Override
    protected int onLayout() {
        return R.layout.activity_select_grade;
    }

    IAppPropManager appPropManager;

    @Override
    protected void onInit() {

        showNavBar("选择学习阶段");
        getNavBar().setRightText("跳过");
        // Skip closes the screen and notifies listeners without calling setSelectJieduan, so the
        // selection flag is left as it was.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SelectGradeActivity.this.finish();
                $.fireEvent("update_select_grade");
            }
        });


        // appPropManager is still null when this listener is registered; it is assigned a few
        // lines below, before any click can arrive.
        tv_select_finish.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                $.fireEvent("update_select_grade");
                appPropManager.setSelectJieduan(true);
            }
        });

        appPropManager = ManagerFactory.instance($).createAppPropManager();

        rl_action_level.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The sheet stores levels 1, 2 and 3; each choice refreshes the level label, which
                // may also reset the grade, then dismisses the dialog held in
                // levelActionSheetDialog.
                levelActionSheetDialog = ActionSheetDialog.createBuilder($)
                        .addSheet("小学", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appPropManager.setLevel(1);
                                updateLevel();
                                levelActionSheetDialog.dismiss();
                            }
                        })
                        .addSheet("初中", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appPropManager.setLevel(2);
                                updateLevel();
                                levelActionSheetDialog.dismiss();
                            }
                        }).addSheet("高中", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appPropManager.setLevel(3);
                                updateLevel();
                                levelActionSheetDialog.dismiss();
                            }
                        })
                        .addCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                levelActionSheetDialog.dismiss();
                            }
                        })
                        .create();
            }
        });

        rl_action_grade.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ActionSheetDialog.DialogBuilder dialogBuilder = ActionSheetDialog.createBuilder($);
                // Stage 1 offers six grades and every other stage three; for stage 2 the loop adds
                // grades 1 to 3 only.
                int total = 6;
                if (appPropManager.getLevel() != 1) {
                    total = 3;
                }
                for (int i = 0; i < total; i++) {
                    // The title starts at the first-grade label and is replaced for indexes 1 to
                    // 5, so index 0 keeps the default.
                    String title = "一年级";
                    if (i == 1) {
                        title = "二年级";
                    }
                    if (i == 2) {
                        title = "三年级";
                    }
                    if (i == 3) {
                        title = "四年级";
                    }
                    if (i == 4) {
                        title = "五年级";
                    }
                    if (i == 5) {
                        title = "六年级";
                    }
                    // Copies the index plus one into a final local so each listener captures its
                    // own grade; index 2 stores grade 3.
                    final int grade = i + 1;
                    dialogBuilder.addSheet(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appPropManager.setGrade(grade);
                            updateGrade();
                            gradeActionSheetDialog.dismiss();
                        }
                    });
                }
                // The builder result is assigned before any sheet can be tapped, which lets the
                // grade callbacks above dismiss it through the field.
                gradeActionSheetDialog = dialogBuilder.addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gradeActionSheetDialog.dismiss();
                    }
                }).create();
            }
        });
        rl_action_term.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Terms are stored as 1 and 2.
                termActionSheetDialog = ActionSheetDialog.createBuilder($)
                        .addSheet("上学期", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appPropManager.setTerm(1);
                                updateTerm();
                                termActionSheetDialog.dismiss();
                            }
                        }).addSheet("下学期", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appPropManager.setTerm(2);
                                updateTerm();
                                termActionSheetDialog.dismiss();
                            }
                        })
                        .addCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                termActionSheetDialog.dismiss();
                            }
                        })
                        .create();
            }
        });
        // Fills the three labels from stored values; updateLevel runs first and can rewrite the
        // grade before updateGrade reads it.
        updateLevel();
        updateGrade();
        updateTerm();
    }

    /**
     * Each field holds the sheet most recently built by its row's click, so the sheet callbacks
     * can dismiss it; a new click replaces the reference.
     */
    ActionSheetDialog termActionSheetDialog;
    ActionSheetDialog levelActionSheetDialog;
    ActionSheetDialog gradeActionSheetDialog;

    /**
     * Stages above 1 only offer three grades, so a stored grade above 3 is reset to 1 and its
     * label refreshed; for stage 2 with grade 5 the grade becomes 1.
     */
    void updateLevel() {
        tv_level.text(getLevel(appPropManager.getLevel()));
        if (appPropManager.getLevel() > 1 && appPropManager.getGrade() > 3) {
            appPropManager.setGrade(1);
            updateGrade();
        }
    }

    void updateGrade() {
        tv_grade.text(getGrade(appPropManager.getGrade()));
    }

    void updateTerm() {
        tv_term.text(getTerm(appPropManager.getTerm()));
    }

    /**
     * Starts this screen through the current BaseMainActivity's animated start.
     */
    public static void open(MQManager $) {

        $.getActivity(BaseMainActivity.class).startActivityAnimate(SelectGradeActivity.class);
    }

    /**
     * Maps grades 1 to 6 to their labels; any other value, such as 0 or 7, falls back to the
     * first-grade label.
     */
    String getGrade(int grade) {
        if (grade == 1) return "一年级";
        if (grade == 2) return "二年级";
        if (grade == 3) return "三年级";
        if (grade == 4) return "四年级";
        if (grade == 5) return "五年级";
        if (grade == 6) return "六年级";
        return "一年级";
    }

    /**
     * Values outside 1 to 3 show the first stage's label, though the stored value is not changed.
     */
    String getLevel(int level) {
        if (level == 1) return "小学";
        if (level == 2) return "初中";
        if (level == 3) return "高中";
        return "小学";
    }

    /**
     * Anything other than 1 or 2 shows the first-term label.
     */
    String getTerm(int term) {
        if (term == 1) return "上学期";
        if (term == 2) return "下学期";
        return "上学期";
    }
}
