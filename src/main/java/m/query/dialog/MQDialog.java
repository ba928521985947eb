/*
 * Each constructor creates $ scoped to this dialog; the forms taking an MQManager use only its
 * context, so the dialog never shares that manager's scope.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

/**
 * $ is scoped to this dialog and exists from the constructor on.
 */
public class MQDialog extends Dialog {

    protected MQManager $;

    public MQDialog(Context context) {
        super(context);
        $ = new MQManager(this);
    }

    public MQDialog(Context context, int themeResId) {
        super(context, themeResId);
        $ = new MQManager(this);
    }

    public MQDialog(MQManager $) {
        this($.getContext());
    }

    public MQDialog(MQManager $, int themeResId) {
        this($.getContext(), themeResId);
    }
}
