/*
 * Keeps a map from each Activity to its loading Dialog. open builds the dialog from
 * MQLoadingOption and records it; close removes the record and dismisses the dialog. A dismissal
 * from any cause, such as a back press when cancelable, also clears the record through the dismiss
 * listener, so a later open can show a new dialog.
 */
package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The loading overlay: at most one Dialog per Activity. Opening while one is shown keeps it;
 * closing when none is shown does nothing.
 */
public class MQProgressManager {

    static final Map<Activity, Dialog> dialogs = new HashMap<>();

    public static void open(final Activity activity, MQLoadingOption option) {
        if (activity == null || activity.isFinishing() || dialogs.containsKey(activity)) {
            return;
        }
        View content = option.customView != null ? option.customView : new ProgressBar(activity);
        // A View can have only one parent, so a custom view still attached elsewhere, for example
        // to an earlier overlay, is detached before it is added.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout box = new FrameLayout(activity);
        box.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(option.backgroundColor));
        dialog.setCancelable(option.cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the dialog still recorded is removed, so a dismissal that arrives after
                // close and a new open leaves the newer dialog's entry in place.
                if (dialogs.get(activity) == dialog) {
                    dialogs.remove(activity);
                }
            }
        });
        dialogs.put(activity, dialog);
        dialog.show();
    }

    public static void close(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class MQLoadingOption {
        View customView;
        /**
         * Defaults are a transparent window background and not cancelable, so a back press does
         * not dismiss the overlay.
         */
        int backgroundColor = Color.TRANSPARENT;
        boolean cancelable;

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
