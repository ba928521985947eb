package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import m.query.main.MQManager;

/**
 * A LinearLayout that inflates onLayout() into itself, binds its @MQBindElement fields and then
 * calls onInit(), all inside the constructor.
 */
public abstract class MQLinearLayout extends LinearLayout {

    protected MQManager $;

    public MQLinearLayout(Context context) {
        super(context);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        $ = new MQManager(getContext());
        $.layoutInflateResId(onLayout(), this);
        $.binder(this);
        onInit();
    }

    public abstract int onLayout();

    public abstract void onInit();
}
