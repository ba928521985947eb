// Stand-in for FlycoTabLayout's CommonTabLayout (support-library build, written from the project's callers):
// a row of icon/title tabs with a number badge per tab, built in code.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF333333, COLOR_UNSELECTED = 0xFF999999;

    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final ArrayList<ImageView> icons = new ArrayList<>();
    private final ArrayList<TextView> titles = new ArrayList<>();
    private final ArrayList<TextView> badges = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored in this stub, so tab text colours and sizes stay fixed, while the
     * library reads them from its tl_ attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty list here just leaves the row without tabs, and a null list fails in addAll; the
     * library throws IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        tabs.addAll(data);
        for (int i = 0; i < tabs.size(); i++) {
            CustomTabEntity entity = tabs.get(i);
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(VERTICAL);
            box.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            box.addView(icon, new LayoutParams(dp(22), dp(22)));
            icon.setVisibility(entity.getTabSelectedIcon() == 0 && entity.getTabUnselectedIcon() == 0 ? GONE : VISIBLE);
            TextView title = new TextView(getContext());
            title.setText(entity.getTabTitle());
            title.setTextSize(entity.getTabSelectedIcon() == 0 ? 14 : 11);
            title.setGravity(Gravity.CENTER);
            title.setVisibility(entity.getTabTitle() == null || entity.getTabTitle().isEmpty() ? GONE : VISIBLE);
            box.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView badge = new TextView(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.RED);
            bg.setCornerRadius(dp(8));
            badge.setBackground(bg);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            blp.leftMargin = dp(24);
            blp.topMargin = dp(2);
            tab.addView(badge, blp);

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current != position) {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
        }
        if (current >= tabs.size()) current = 0;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == current;
            int res = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            if (res != 0) icons.get(i).setImageResource(res);
            titles.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        current = index;
        updateTabs();
    }

    /**
     * Shows the badge of a tab: the number, "99+" above 99, or a plain dot for num <= 0.
     */
    public void showMsg(int position, int num) {
        TextView badge = getMsgView(position);
        if (badge == null) return;
        badge.setText(num > 99 ? "99+" : num > 0 ? String.valueOf(num) : "");
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        TextView badge = getMsgView(position);
        if (badge != null) badge.setVisibility(GONE);
    }

    /**
     * Out-of-range positions give null in this stub, so showMsg and hideMsg do nothing for them;
     * the library moves a position past the last tab to the last tab.
     */
    public TextView getMsgView(int position) {
        return position >= 0 && position < badges.size() ? badges.get(position) : null;
    }
}
