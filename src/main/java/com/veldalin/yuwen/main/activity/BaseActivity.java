/*
 * Base activity that wraps every subclass layout in a shared frame. setContentView picks one of
 * four frame layouts by which drawer fragments the subclass supplies. initBase then looks up the
 * frame's elements, applies immersive or plain status-bar styling and places the drawer fragments,
 * and the subclass layout is inflated into the container. A navigation bar is created on the first
 * showNavBar call, and the other nav-bar helpers depend on it. A static animation type shared by
 * all instances drives launch and finish transitions, and an optional double-back-press rule
 * guards finish.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.NavigationBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends MQActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mImmersionBar is null unless initBase (immersive path) or a subclass created it.
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //在BaseActivity里销毁
    }

    /**
     * Besides the status-bar text, this flag selects the back icon in showNavBarBack and the title
     * and right-text colours in loadNavBar.
     */
    public boolean STATUS_BAR_TEXT_COLOR_DARK = true;   //true 黑色  false 白色

    /**
     * These wrappers are filled in initBase from the frame layout; navTitleBar is instead created
     * in loadNavBar.
     */
    MQElement drawerMainLayout;
    MQElement container;
    MQElement navTitleBarContainer;
    MQElement navTitleBar;
    MQElement mainContainer;
    MQElement llMainBox;
    MQElement llMainBg;
    MQElement topAdContainer;

    /**
     * Returns null when drawerMainLayout is null, so callers must check before using the drawer.
     */
    public DrawerLayout getDrawerLayout() {
        if (drawerMainLayout != null) {
            return drawerMainLayout.toView(DrawerLayout.class);
        }
        return null;
    }

    /**
     * Calls Display.getRealMetrics by reflection to get the full display size, including system
     * decoration areas. If the lookup or call throws, the trace is printed and {0, 0} is returned,
     * so callers must treat zeros as unknown.
     */
    public int[] getRealScreenSize() {
        int[] screenWidthAndHeight = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method;
            method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenWidthAndHeight[0] = dm.widthPixels;
            screenWidthAndHeight[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidthAndHeight;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Frame choice: right only gives sliding_right, left only gives sliding_left, both give
        // sliding, and neither gives normal. Both getters are called again inside initBase.
        if (getLeftFragment() == null && getRightFragment() != null) {
            super.setContentView(R.layout.activity_navigation_sliding_right);
        } else if (getLeftFragment() != null && getRightFragment() == null) {
            super.setContentView(R.layout.activity_navigation_sliding_left);
        } else if (getLeftFragment() != null && getRightFragment() != null) {
            super.setContentView(R.layout.activity_navigation_sliding);
        } else {
            super.setContentView(R.layout.activity_navigation_normal);
        }

        // initBase must run first because it assigns container, the parent the subclass layout is
        // inflated into.
        initBase();
        $.layoutInflateResId(layoutResID, container.toView(ViewGroup.class));
    }


    /**
     * The element lookups must come before the styling below, which dereferences llMainBox,
     * mainContainer and llMainBg.
     */
    void initBase() {

        container = $.element(R.id.container);
        navTitleBarContainer = $.element(R.id.navTitleBarContainer);
        mainContainer = $.element(R.id.mainContainer);
        llMainBox = $.element(R.id.ll_main_box);
        llMainBg= $.element(R.id.ll_main_bg);
        topAdContainer = $.element(R.id.topAdContainer);
        drawerMainLayout = $.element(R.id.drawer_main_layout);


        if (isImmerseStatus()) {
            NavigationBarUtil.assistActivity(llMainBox.toView());



            // The bottom padding comes from getBottomKeyboardHeight, which is 0 unless a subclass
            // overrides it.
            mainContainer.toView().setPadding(0, 0, 0, getBottomKeyboardHeight());
            llMainBg.toView().setBackgroundColor($.util().color().parse("#000"));
            // The bar is made transparent with keyboard handling. Dark font is only requested when
            // the flag is true, and init applies the accumulated settings.
            mImmersionBar = ImmersionBar.with(this).transparentBar().keyboardEnable(true);
            if (STATUS_BAR_TEXT_COLOR_DARK) {
                mImmersionBar.statusBarDarkFont(STATUS_BAR_TEXT_COLOR_DARK);
            }
            mImmersionBar.init();
            // The translucent status flag exists from API 19, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // Without immersion, dark text is set through LIGHT_STATUS_BAR on API 23 and later,
            // which replaces the whole system UI visibility value with that one flag. With the
            // flag false, nothing changes.
            if (STATUS_BAR_TEXT_COLOR_DARK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }


        // Fragments are placed only when the drawer element is non-null. The transaction is
        // committed even when both getters return null.
        if (drawerMainLayout != null) {
            Fragment leftFragment = getLeftFragment();
            android.support.v4.app.FragmentTransaction transaction = $.supportFragmentManager().beginTransaction();
            if (leftFragment != null) {
                transaction.replace(R.id.left_drawer, leftFragment);
            }
            Fragment rightFragment = getRightFragment();
            if (rightFragment != null) {
                transaction.replace(R.id.right_drawer, rightFragment);
            }
            transaction.commit();
        }
    }

    /**
     * Hooks for subclasses: returning a non-null fragment selects a sliding frame in
     * setContentView and fills the matching drawer.
     */
    public Fragment getLeftFragment() {
        return null;
    }

    public Fragment getRightFragment() {
        return null;
    }

    /**
     * Override to return false for the plain status-bar path. This also decides whether
     * showNavBar(title, back) shows or hides the nav bar's status area.
     */
    public boolean isImmerseStatus() {
        return true;
    }

    /**
     * Guards loadNavBar so the nav bar is created and added only once. The title, back and button
     * setters do nothing while this is false.
     */
    boolean isLoadNavBar = false;

    public void showNavBar(String title, boolean isShowBack) {
        showNavBar();
        setNavBarTitle(title);
        if (isShowBack) {
            showNavBarBack();
        }
        if (!isImmerseStatus()) {
            getNavBar().hideStatus();
        } else {
            getNavBar().showStatus();
        }
    }

    public void showNavBar(String title) {
        showNavBar();
        setNavBarTitle(title);
    }

    /**
     * Tries both reflective light-mode hooks on every call and ignores their results. It then
     * loads the nav bar in the primary colour on first use and makes it visible.
     */
    public void showNavBar() {
        FlymeSetStatusBarLightMode(this.getWindow(), STATUS_BAR_TEXT_COLOR_DARK);
        MIUISetStatusBarLightMode(this.getWindow(), STATUS_BAR_TEXT_COLOR_DARK);
        if (!isLoadNavBar) {
            loadNavBar(R.color.colorPrimary);
            isLoadNavBar = true;
        }
        navTitleBar.visible(View.VISIBLE);
    }

    /**
     * navTitleBar is only assigned in loadNavBar, so hideNavBar and getNavBar need an earlier
     * showNavBar call or they dereference null.
     */
    public void hideNavBar() {
        navTitleBar.visible(View.GONE);
    }

    public void setNavBarTitle(String title) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setTitle(title);
        }
    }

    public void showNavBarBack() {
        if (isLoadNavBar) {
            if (STATUS_BAR_TEXT_COLOR_DARK) {
                navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            } else {
                navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_light);
            }
            // The back click calls finish, so it goes through the animation handling in finish
            // below.
            navTitleBar.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    finish();
                }
            });
        }
    }

    public void showNavBarLeftButton(int iconResourceId, MQElement.MQOnClickListener listener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(iconResourceId);
            navTitleBar.toNavBar().setLeftIconClickListener(listener);
        }
    }

    public void showNavBarRightButton(int iconResourceId, MQElement.MQOnClickListener listener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setRightIcon(iconResourceId);
            navTitleBar.toNavBar().setRightIconClickListener(listener);
        }
    }

    public MQNavBar getNavBar() {
        return navTitleBar.toNavBar();
    }

    /**
     * Creates the nav bar, adds it to its container and sets its background. It colours the title
     * and right text by STATUS_BAR_TEXT_COLOR_DARK and shows the status area.
     */
    void loadNavBar(int bgColor) {
        navTitleBar = $.element(new MQNavBar(this));
        navTitleBarContainer.add(navTitleBar);
        navTitleBar.toNavBar().setBackgroundResource(bgColor);

        if (STATUS_BAR_TEXT_COLOR_DARK) {
            navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorDark);
            navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorDark);
        } else {
            navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorLight);
            navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorLight);
        }
        navTitleBar.toNavBar().showStatus();
    }

    /**
     * Reads a static bit and an instance flags int from WindowManager.LayoutParams by reflection,
     * sets or clears the bit, and writes the params back. For example, flags 0b0100 with bit
     * 0b0001 become 0b0101 for dark and stay 0b0100 for light. Any reflective failure, such as the
     * fields not existing, is swallowed and returns false.
     */
    boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;

    }

    /**
     * Reads a dark-mode flag constant from a LayoutParams class found by name and calls the
     * window's setExtraFlags(value, mask) by reflection. Dark passes the flag as both value and
     * mask to set it; light passes 0 with the flag as mask, which clears only that bit. Returns
     * false if the class, field or method is missing.
     */
    boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * Shared by every instance as the animation for the next launch or finish. ANIMATE_TYPE is a
     * compile-time constant, so this initialiser sees 8 despite the later declaration.
     */
    static int animateType = BaseActivity.ANIMATE_TYPE;
    /**
     * -1 means no per-instance value, so getCurrentAnimateType falls back to the static one.
     */
    int currentAnimateType = -1;

    /**
     * 关闭时执行的动画
     */
    static final int ANIMATE_TYPE = 8;

    @Override
    public void finish() {
        // Order matters here. With double-back exit on, the static type is forced to 5 and the
        // finish transition is requested. Only after super.finish is the static type reset to 8,
        // so later transitions use the default.
        if (isPressBackTwiceFinishApp) {
            setAnimateType(5);
        }
        $.activityAnimateType(getCurrentAnimateType(),true);
        super.finish();
        BaseActivity.restoreAnimateType();
    }
    public static void restoreAnimateType(){
        animateType = ANIMATE_TYPE;
    }
    public static void setAnimateType(int type){
        animateType = type;
    }
    private int getCurrentAnimateType() {
        if (currentAnimateType==-1){
            return  animateType;
        }
        return currentAnimateType;
    }
    /**
     * Copies the current static type into this instance and resets the static one to 8. The
     * instance keeps its value for finish while other screens go back to the default.
     */
    private void setCurrentAnimateType(){
        currentAnimateType = animateType;
        restoreAnimateType();
    }


    /**
     * 设置Activity动画
     */
    public void startActivityAnimate(Class<?> clazz) {
        // Uses the static type as it stands at call time and does not reset it.
        $.startActivity(clazz,animateType);
    }

    public void startActivityAnimate(Intent intent) {
        $.startActivity(intent,animateType);
    }

    /**
     * The activity is started first, then the transition is requested with the current static
     * type.
     */
    public void startActivityResultAnimate(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

    public void startActivityResultAnimate(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
        $.activityAnimateType(animateType);
    }


    /**
     * Time of the last back press that showed the toast. Because it starts at 0, the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Example: a press at t=10000 shows the toast. A press at 11500 is 1500 ms later and finishes;
     * one at 12500 is 2500 ms later and shows the toast again, resetting the time.
     */
    public void confirmFinish() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            $.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * When true, onKeyDown sends back presses through confirmFinish, and finish switches to
     * animation type 5.
     */
    boolean isPressBackTwiceFinishApp = false;


    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    /**
     * Consumes only the Back down event, and only when the flag is set. Every other key, and Back
     * without the flag, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPressBackTwiceFinishApp) {
                    confirmFinish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Extra bottom padding applied to mainContainer on the immersive path; 0 here, and subclasses
     * can override it.
     */
    public int getBottomKeyboardHeight() {
        return 0;
    }
}
