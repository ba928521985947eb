/*
 * Shows a progress dialog that ignores the back key while it downloads the update package named by
 * the current app config. onCreate sets the layout, resets the bar to 0 and calls updateUI with
 * shouldDownload true, which starts the download. Each progress callback calls updateUI again with
 * false, which only refreshes the text and the bar. When the download completes, the saved path
 * goes to the OnInstallListener if one is set; a failure only shows a toast.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.AppConfigModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import m.query.main.MQElement;
import m.query.manager.MQProgressBarManager;

public class AppUpdateDialog extends BaseDialog {

    /**
     * Placed between the external storage root and the file name, so the package lands directly in
     * that root.
     */
    private String DOWNLOADPATH="/";


    MQElement tvDescription;
    MQElement pbUpdate;
    MQProgressBarManager progressBarManager;

    public AppUpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setOnInstallListener(OnInstallListener onInstallListener) {
        this.onInstallListener = onInstallListener;
    }

    OnInstallListener onInstallListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_download);

        tvDescription=$.element(R.id.tvDescription);
        pbUpdate=$.element(R.id.pbUpdate);
        progressBarManager = MQProgressBarManager.instance(pbUpdate);
        progressBarManager.progress(0,false);
        // Starts the download; this is the only call that passes true.
        updateUI("0",true);
    }

    /**
     * progress must be a decimal integer string, since it goes through Integer.parseInt. The
     * config is read again on every call.
     */
    void updateUI(String progress,boolean shouldDownload){
        AppConfigModel appConfigModel= ManagerFactory.instance($).createAppManager().getCurrentConfig();
        tvDescription.text($.util().str().format("更新版本：V{0}   进度：{1}%",appConfigModel.getCurrentVersion(),progress));
        progressBarManager.progress(Integer.parseInt(progress),false);

        if(shouldDownload){
            String url=appConfigModel.getDownload();
            final String path=Environment.getExternalStorageDirectory().getAbsolutePath()+DOWNLOADPATH+"jiamingpoem.apk";
            File file=new File(path);
            // Any earlier file at this path is removed, so the download writes a new file.
            if(file.exists()){
                file.delete();
            }
            FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setListener(new FileDownloadLargeFileListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }
                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            // Skips updates while the total size is zero or unknown, which also
                            // avoids dividing by zero. Example: 512 of 2048 bytes gives 0.25 × 100
                            // = 25, passed on as "25".
                            if (totalBytes > 0) {
                                updateUI((int)(((double)soFarBytes/(double)totalBytes)*100)+"",false);
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            $.toast("下载完成，准备安装");
                            // Without a listener the flow ends at the toast and nothing is
                            // installed.
                            if(onInstallListener!=null){
                                onInstallListener.onInstall(path);
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            $.toast("下载失败");
                        }
                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }
                    })
                    .start();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes a back-key press so the dialog stays open; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnInstallListener{
        void onInstall(String path);
    }
}
