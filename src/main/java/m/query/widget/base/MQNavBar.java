/*
 * Builds a vertical title bar entirely in code. From top to bottom it holds a status-bar-height
 * spacer, a row sized $.px(48) with a left icon, a centred title and a right group of text then
 * icon, and a thin grey line. Every piece except the title and the line starts GONE. The setters
 * reveal or hide the icons by resource id and the right text by whether it is empty. Click
 * listeners are attached through MQElement wrappers made from the shared MQManager, which also
 * supplies pixel sizes and colours.
 */
package m.query.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Title bar built in code: an optional status-bar spacer, then a row with the left icon, the
 * centred title and the right text/icon, then a bottom shadow line.
 */
public class MQNavBar extends LinearLayout {

    /**
     * Made in the constructor before any child view, since every size below is computed through
     * it.
     */
    MQManager $;
    View status;
    View shadow;
    ImageView leftIcon;
    ImageView rightIcon;
    TextView title;
    TextView rightText;

    public MQNavBar(Context context) {
        this(context, null);
    }

    public MQNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        $ = new MQManager(context);

        status = new View(context);
        status.setVisibility(GONE);
        // The spacer is always in the tree at status-bar height but takes no room until showStatus
        // makes it visible.
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, $.statusHeight()));

        RelativeLayout bar = new RelativeLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, $.px(48)));

        leftIcon = icon(context);
        leftIcon.setContentDescription("返回");
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams($.px(48), $.px(48));
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(leftIcon, leftParams);

        title = new TextView(context);
        title.setTextSize(17);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Equal side margins keep the text centred on the whole bar, and 72 is wider than the left
        // icon's 48 box, so a long title ellipsizes before reaching it.
        titleParams.leftMargin = titleParams.rightMargin = $.px(72);
        bar.addView(title, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(right, rightParams);
        rightText = new TextView(context);
        rightText.setTextSize(15);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding($.px(12), 0, $.px(12), 0);
        rightText.setVisibility(GONE);
        // The text is added before the icon, so when both are visible the icon sits at the far
        // right.
        right.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightIcon = icon(context);
        right.addView(rightIcon, new LayoutParams($.px(48), $.px(48)));

        shadow = new View(context);
        shadow.setBackgroundColor(0xFFE5E5E5);
        // Math.max keeps the line at least one pixel tall where half a unit would round to zero.
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, $.px(0.5f))));
    }

    ImageView icon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Padding of 12 on every side of a 48 box leaves a 24 square for the image, which
        // CENTER_INSIDE scales down to fit but never up.
        icon.setPadding($.px(12), $.px(12), $.px(12), $.px(12));
        icon.setVisibility(GONE);
        return icon;
    }

    void icon(ImageView icon, int res) {
        // Resource id 0 means no icon: the view is hidden rather than cleared, so the old drawable
        // stays until a real id arrives.
        if (res == 0) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(res);
            icon.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColorRes(int colorRes) {
        title.setTextColor($.colorResId(colorRes));
    }

    public void setLeftIcon(int res) {
        icon(leftIcon, res);
    }

    public void setLeftIconClickListener(MQElement.MQOnClickListener listener) {
        $.element(leftIcon).click(listener);
    }

    public void setRightIcon(int res) {
        icon(rightIcon, res);
    }

    public void setRightIconClickListener(MQElement.MQOnClickListener listener) {
        $.element(rightIcon).click(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // Null and empty strings both hide the text.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightTextColorRes(int colorRes) {
        rightText.setTextColor($.colorResId(colorRes));
    }

    public void setRightTextClickListener(MQElement.MQOnClickListener listener) {
        $.element(rightText).click(listener);
    }

    public void showStatus() {
        status.setVisibility(VISIBLE);
    }

    public void hideStatus() {
        status.setVisibility(GONE);
    }

    public void hideShadow() {
        shadow.setVisibility(GONE);
    }
}
