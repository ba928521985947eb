/*
 * Builds and shows AlertDialogs. alert is confirm with a fixed title, fixed button text and a
 * single button, and each button click passes through listener to the caller's callback.
 */
package m.query.module.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message and confirm boxes on an android.app.AlertDialog; a listener runs when its button is pressed.
 */
public class MQAlert {

    public interface MQOnClickListener {
        void onClick();
    }

    public static void alert(Context context, String msg, MQOnClickListener ok) {
        confirm(context, "提示", msg, "确定", null, ok, null);
    }

    public static void confirm(Context context, String title, String msg, String okText, String cancelText,
                               MQOnClickListener ok, MQOnClickListener cancel) {
        // The dialog is not cancelable, so back presses and outside taps cannot close it; it ends
        // only by a button press.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okText, listener(ok));
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, listener(cancel));
        }
        builder.show();
    }

    static DialogInterface.OnClickListener listener(final MQOnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback still lets the button close the dialog, since AlertDialog
                // buttons dismiss it on click.
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }
}
