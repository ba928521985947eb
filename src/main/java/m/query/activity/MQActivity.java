/*
 * Subclasses supply only the layout id and init code; this base owns $ and handles three
 * callbacks. Permission results go to one settable listener, activity results go to
 * MQPickImageManager, and an exit transition can be deferred until finish. onDestroy closes any
 * loading dialog and removes this activity from MQEventManager before platform teardown.
 */
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQPickImageManager;
import m.query.manager.MQProgressManager;

/**
 * onCreate builds $, sets the content view from onLayout(), binds the @MQBindElement fields and
 * then calls onInit().
 */
public abstract class MQActivity extends FragmentActivity {

    protected MQManager $;

    MQOnActivityRequestPermissionsResult requestPermissionsResult;
    int finishAnimateType = -1;

    protected abstract int onLayout();

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $ = new MQManager(this);
        setContentView(onLayout());
        // Binding comes after setContentView because the views must exist, and before onInit so
        // subclasses can use the bound fields.
        $.binder(this);
        onInit();
    }

    public void setActivityRequestPermissionsResult(MQOnActivityRequestPermissionsResult listener) {
        requestPermissionsResult = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one listener is held; setting another replaces it.
        if (requestPermissionsResult != null) {
            requestPermissionsResult.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MQPickImageManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The exit transition applied right after the next finish().
     */
    public void setFinishAnimateType(int type) {
        finishAnimateType = type;
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect only right after finish(), so super.finish() runs
        // first; the type is reset before use so it applies once, and with isFinishing now true
        // activityAnimateType applies it instead of storing it again.
        super.finish();
        if (finishAnimateType >= 0 && $ != null) {
            int type = finishAnimateType;
            finishAnimateType = -1;
            $.activityAnimateType(type, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the loading dialog here keeps it from outliving this Activity.
        MQProgressManager.close(this);
        MQEventManager.removeEvents(this);
        super.onDestroy();
    }

    public interface MQOnActivityRequestPermissionsResult {
        void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
