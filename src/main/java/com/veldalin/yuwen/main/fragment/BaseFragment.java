/*
 * Base for the app's fragments. When the lazy fragment creates its element, this class sets the
 * main element from the subclass's onLayout and onAnimated. Once that element is ready, it binds
 * the annotated view fields and then calls the subclass's onInit. The visibility callbacks only
 * pass through to the superclass.
 */
package com.veldalin.yuwen.main.fragment;

import com.veldalin.yuwen.main.activity.BaseMainActivity;

import m.query.fragment.fragment.MQLazyFragment;
import m.query.main.MQElement;

@SuppressWarnings("WeakerAccess")
public abstract class BaseFragment extends MQLazyFragment {

    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new MQLazyFragment.MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement $) {
                // Binding runs before onInit, so the annotated view fields are already set when
                // onInit uses them.
                BaseFragment.this.$.binder($.toView(), BaseFragment.this);
                onInit($);
            }
        });
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    //获取Activity
    public BaseMainActivity getBaseActivity() {
        return $.getActivity(BaseMainActivity.class);
    }

    /**
     * Passed to setMainElement; subclasses may override it to return true.
     */
    public boolean onAnimated() {
        return false;
    }

    //等待layout
    public abstract int onLayout();

    //等待初始化完成
    public abstract void onInit(MQElement $);

}
