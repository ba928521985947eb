/*
 * Lists the user's experience tasks, each with a name, description, reward label and either a do
 * button or a finished badge. The do button chooses what to do from the task's action string.
 * Sign-in and share report the task to the task manager and, on success, mark the model finished
 * and redraw the list. Clock opens the clock list, comment and post tasks only show a hint, and
 * store grading starts an app-store rating. Task state lives in the TaskModel objects of the data
 * source, so changes made in callbacks appear after notifyDataSetChanged rebinds the rows.
 */
package com.veldalin.community.main.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.veldalin.clock.main.activity.ClockListActivity;
import com.veldalin.community.main.activity.TaskActivity;
import com.veldalin.community.manager.interfaces.ITaskManager;
import com.veldalin.community.model.TaskModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.BaseMainActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 任务列表Adapter
 */
public class TaskAdapter extends MQRecyclerViewAdapter<TaskAdapter.TaskViewHolder,TaskModel> {

    /**
     * Created once per adapter and used by the sign-in flow to report a finished task.
     */
    ITaskManager taskManager;

    public TaskAdapter(MQManager manager) {
        super(manager);
        // Uses $, which the super call has just set from the given manager, so this line must
        // follow super.
        taskManager = ManagerFactory.instance($).createTaskManager();
    }

    @Override
    public void onBind(TaskViewHolder vh, int position, final TaskModel taskModel) {
        vh.tvName.text(taskModel.getName());
        String descript = taskModel.getDescription();
        // Repeatable tasks that were done at least once today add a coloured total; for example
        // complete 2 and exp 5 append 10 in orange.
        if (taskModel.getRewardNumber() > 1 && taskModel.getComplete() > 0){
            descript = descript +"，今日已奖励<font color='#e47844'>"+(taskModel.getComplete()*taskModel.getExp())+"</font>经验值";
        }
        // Parsed as HTML so the font tag from the line above is drawn as colour rather than shown
        // as text.
        vh.tvDescription.text(Html.fromHtml(descript));
        vh.tv_add_exp.text("+"+taskModel.getExp()+" 经验");
        if (taskModel.isFinish()){
            vh.tvFinish.visible(View.VISIBLE);
            vh.btnDo.visible(View.GONE);
            // Finished rows get an empty listener so a recycled holder does not keep the do-action
            // of the task it showed before.
            vh.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement self) {

                }
            });
        }else {
            vh.btnDo.visible(View.VISIBLE);
            vh.tvFinish.visible(View.GONE);
            vh.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement self) {
                    // Actions are matched by exact string, and a null action throws a
                    // NullPointerException here; an unmatched action does nothing.
                    if (taskModel.getAction().equals("sign_in")){
                        // The loading dialog opens before the request and closes at the start of
                        // the callback, for success and failure alike.
                        $.openLoading();
                        taskManager.doThis(taskModel.getAction(), new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                $.closeLoading();
                                if (result.isSuccess()) {
                                    // Marking the model finished and redrawing the whole list
                                    // makes this row switch to the finished badge on its next
                                    // bind.
                                    taskModel.setFinish(true);
                                    notifyDataSetChanged();
                                    $.toast("签到成功，增加"+taskModel.getExp()+"经验值！");
                                }else{
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    }else if (taskModel.getAction().equals("share_app")){
                        // Sharing comes first; only a successful share is reported to the task
                        // manager, and either failure shows the same reward-failed toast.
                        ManagerFactory.instance($).createShareManager().shareAppQuan(new AsyncManagerListener() {
                            @Override
                            public void onResult(AsyncManagerResult result) {
                                if (result.isSuccess()){
                                    ManagerFactory.instance($).createTaskManager().doThis(taskModel.getAction(), new AsyncManagerListener() {
                                        @Override
                                        public void onResult(AsyncManagerResult result) {
                                            if (result.isSuccess()){
                                                taskModel.setFinish(true);
                                                notifyDataSetChanged();
                                                $.toast("分享成功，增加"+taskModel.getExp()+"经验值！");
                                            }else {
                                                $.toast("经验值奖励失败");
                                            }
                                        }
                                    });
                                }else{
                                    $.toast("经验值奖励失败");
                                }
                            }
                        });
                    }else if (taskModel.getAction().equals("clock")){
                        // The clock task has no reward call here; the adapter only opens the clock
                        // list.
                        ClockListActivity.open($);
                    }else if (taskModel.getAction().equals("post_comment")){
                        // Comment and post tasks cannot be done from this list, so the user only
                        // gets directions.
                        $.alert("请去首页->茶社->选择一篇文章然后进行评论。");
                    }else if (taskModel.getAction().equals("create_post")){
                        $.alert("请去首页->茶社->创作一首诗。");
                    }else if (taskModel.getAction().equals("store_grade")){
                        // The hosting activity must be a BaseMainActivity; its rating listener is
                        // replaced each time this button is tapped.
                        $.getActivity(BaseMainActivity.class).goAppStoreRating();
                        $.getActivity(BaseMainActivity.class).setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                            @Override
                            public void onSuccess() {
                                $.toast("评分成功，增加"+taskModel.getExp()+"经验值！");
                                // A successful rating asks the TaskActivity to refresh its tasks
                                // instead of changing this model directly.
                                $.getActivity(TaskActivity.class).updateNewUserTask();
                            }

                            @Override
                            public void onFail() {

                            }
                        });

                    }
                }
            });

        }
        // Runs for every row, finished or not, loading the task image into the underlying
        // ImageView.
        $.imageRequestManager().load(taskModel.getImage()).into(vh.ivTaskImage.toView(ImageView.class));
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_task;
    }

    public static class TaskViewHolder extends MQRecyclerViewHolder{
        @MQBindElement(R.id.iv_task_image)
        ProElement ivTaskImage;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.btn_do)
        ProElement btnDo;
        @MQBindElement(R.id.tv_finish)
        ProElement tvFinish;
        @MQBindElement(R.id.tv_add_exp)
        ProElement tv_add_exp;
        public TaskViewHolder(MQElement $) {
            super($);
        }
    }
}
