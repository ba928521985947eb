/*
 * Base for the app's dialogs: the constructors pass straight to MQDialog, and onCreate asks the
 * subclass for a layout through onLayout.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(MQManager $, int themeResId) {
        super($, themeResId);
    }

    public BaseDialog(MQManager $) {
        super($);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A nonzero layout is set as content first, and only then does $.binder(this) run, so the
        // views exist when it binds them.
        int layout=onLayout();
        if(layout!=0){
            setContentView(layout);
            $.binder(this);
        }

    }

    /**
     * Returning 0 means the subclass supplies its own content.
     */
    protected int onLayout(){
        return 0;
    }
}
