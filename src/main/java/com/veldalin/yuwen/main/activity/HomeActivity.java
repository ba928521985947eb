/*
 * Runs the app's home screen, a tab bar with a message badge, plus several start-up checks. onInit
 * sends the user to grade selection if no stage has been chosen yet. It also prompts for five
 * permissions when any is denied, may show a clock dialog, and checks the remote config for a
 * newer version, offering to download and install it. The unread badge on tab 4 is refreshed
 * through the "update_new_message" event. onResume fires that event, and a finished tab setup
 * calls loadMsgCount directly. isTabLoadFinish gates every badge update until the tab bar has set
 * its items.
 */
package com.veldalin.yuwen.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import com.flyco.tablayout.CommonTabLayout;
import com.veldalin.clock.dialog.ClockDialog;
import com.veldalin.clock.model.ClockDialogModel;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.AppConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.AppUpdateDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.AppConfigModel;

import java.io.File;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class HomeActivity extends BaseMainActivity {
    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    /**
     * Stays false until the tab bar reports its items are set, because the badge calls need the
     * built tab layout.
     */
    boolean isTabLoadFinish = false;

    @Override
    protected void onInit() {
        showNavBar("古诗词大全");
        setPressBackTwiceFinishApp(true);

        // Opens grade selection on top of the home screen, and setup below still continues.
        if (!ManagerFactory.instance($).createAppPropManager().isSelectJieduan()) {
            SelectGradeActivity.open($);
        }

        String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

        // A boxed Boolean, used only as a flag.
        Boolean allGranted = true;
        // One denied permission is enough to prompt.
        for (String p : permission) {
            int result = ActivityCompat.checkSelfPermission($.getContext(), p);
            if (result == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }

        // The message is built from permission.length, so with this array it names five
        // permissions.
        if (!allGranted) {
            $.alert("您需要同意获得" + permission.length + "项系统权限，才可以正常使用哦", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // The request's result is ignored, and nothing here retries or blocks when the
                    // user still refuses.
                    ManagerFactory.instance($).createAppManager().requestPermission(permission, new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {

                        }
                    });
                }
            });
        }

        ManagerFactory.instance($).createClockManager().dialog(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if (result.isSuccess()) {
                    ClockDialogModel clockDialogModel = result.getResult(ClockDialogModel.class);
                    // The dialog appears only when the request succeeds, the model is non-null and
                    // its switch is on.
                    if (clockDialogModel != null && clockDialogModel.isClockSwitch()) {
                        new ClockDialog($, clockDialogModel).show();
                    }
                }
            }
        });

        tabBarMain.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {
                // Sets the flag before loading, so the first count fetched after setup actually
                // reaches the badge.
                isTabLoadFinish = true;
                loadMsgCount();
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {

            }

            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem item) {
                // Returning true lets every tab be selected without interception.
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem item) {

            }
        });

        // Registered here and fired from onResume. Calls arriving before the tab bar finishes fall
        // through the guard in loadMsgCount and do nothing.
        $.setEvent("update_new_message", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                loadMsgCount();
            }
        });


        ManagerFactory.instance($).createAppManager().getConfig(new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult result) {
                if(result.isSuccess()){
                    AppConfigModel appConfigModel = result.getResult(AppConfigModel.class);
                    // Any state other than VERSION_STATUS_NORMAL triggers the prompt. The version
                    // in the message comes from the server config.
                    int versionState = ManagerFactory.instance($).createAppManager().isAppNewVersion(appConfigModel);
                    if(versionState != AppConfig.VERSION_STATUS_NORMAL){
                        $.confirm("检测到新版本："+appConfigModel.getCurrentVersion()+"，是否现在就去更新？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                final AppUpdateDialog appUpdateDialog = new AppUpdateDialog($.getContext());
                                appUpdateDialog.setOnInstallListener(new AppUpdateDialog.OnInstallListener() {
                                    @Override
                                    public void onInstall(String apkFilePath) {
                                        // Starts the installer, closes the dialog and finishes
                                        // this screen so the install can proceed.
                                        installAPK(apkFilePath);
                                        appUpdateDialog.dismiss();
                                        finish();
                                    }
                                });
                                appUpdateDialog.show();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                // Declining only closes the app when the update is mandatory. An
                                // optional update can be dismissed and the screen stays open.
                                if(versionState == AppConfig.VERSION_STATUS_MUST_UPDATE){
                                    // 强制更新
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * From API 24 (N) a file URI cannot be handed to another app, so the APK is shared through a
     * FileProvider under the authority package name plus ".provider", with read permission
     * granted. Older versions pass the plain file URI.
     */
    private void installAPK(String apkFile) {
        File apk = new File(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, $.packageName() + ".provider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    public void loadMsgCount() {
        // Does nothing until the tabs are built. A signed-out user gets the badge hidden without a
        // request.
        if (isTabLoadFinish) {
            if (ManagerFactory.instance($).createUserAuthManager().isAuth()) {
                ManagerFactory.instance($).createMessageManager().notReadCount(new AsyncManagerListener() {
                    @Override
                    public void onResult(AsyncManagerResult result) {
                        if (result.isSuccess()) {
                            int count = result.getResult(Integer.class);
                            // Tab index 4 carries the badge. A count of 0 hides it, and any other
                            // count is shown as the badge number.
                            if (count == 0) {
                                tabBarMain.toView(MQTabBarLayout.class).getTabLayout().hideMsg(4);
                            } else {
                                tabBarMain.toView(MQTabBarLayout.class).getTabLayout().showMsg(4, count);
                            }
                        } else {
                            // A failed request hides the badge rather than leaving an old count on
                            // screen.
                            tabBarMain.toView(MQTabBarLayout.class).getTabLayout().hideMsg(4);
                        }
                    }
                });
            } else {
                tabBarMain.toView(MQTabBarLayout.class).getTabLayout().hideMsg(4);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, for example after
        // reading messages elsewhere.
        $.fireEvent("update_new_message");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_home;
    }

    /**
     * Neither override calls super, so nothing is written to the saved state by this class or its
     * parents.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
