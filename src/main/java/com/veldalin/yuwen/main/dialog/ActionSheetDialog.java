/*
 * Builds and shows a bottom-anchored action sheet entirely in code: an optional title, a column of
 * tappable text rows each tied to its own click listener, and a separate cancel row. Callers set
 * it up through DialogBuilder, whose setters forward to the dialog's own setters and return the
 * builder. The builder constructs the dialog first, so the init defaults exist before any
 * override. create() calls createDialog, which assembles the view tree from the stored settings,
 * shows the dialog and only then sets that tree as content. Heights and the bottom margin are
 * stored in pixels, converted from dp when set.
 */
package com.veldalin.yuwen.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.yuwen.R;

import java.util.ArrayList;

import m.query.main.MQManager;

public class ActionSheetDialog extends BaseDialog {

    /**
     * TextViews created for the rows, in the same order as sheetTextList; filled only while
     * createDialog runs.
     */
    private ArrayList<TextView> sheetList;

    /**
     * Row texts; index i pairs with index i of sheetListenerList because addSheet appends to both
     * together.
     */
    private ArrayList<String> sheetTextList;

    private ArrayList<View.OnClickListener> sheetListenerList;


    private TextView cancelButton;

    private TextView titleTextView;

    private LinearLayout parentLayout;

    private String title;

    private String cancel;

    /**
     * Stays null unless addCancelListener is called; it is handed to the cancel row as is.
     */
    private View.OnClickListener cancelListener;

    private int titleTextColor;

    private int cancelTextColor;

    private int sheetTextColor;

    /**
     * Text sizes are passed to TextView.setTextSize, which reads them as sp, not pixels.
     */
    private int titleTextSize;

    private int cancelTextSize;

    private int sheetTextSize;

    /**
     * Heights and marginBottom hold pixels: init and the setters convert dp through dp2px.
     */
    private int titleHeight;

    private int cancelHeight;

    private int sheetHeight;

    private int marginBottom;


    public ActionSheetDialog(Context context) {
        super(context, R.style.CommonDialog);
        init(context);
    }

    /**
     * Assigned at the start of init; dp2px reads it, so it must be set before any dp conversion.
     */
    Context context;

    /**
     * Defaults: grey title, darker grey rows and cancel text, 40dp rows, a 10dp bottom offset and
     * empty row lists. createBuilder later overrides some colours.
     */
    private void init(Context context) {
        this.context = context;

        cancel = "取消";
        titleTextColor = Color.parseColor("#aaaaaa");
        cancelTextColor = Color.parseColor("#666666");
        sheetTextColor = Color.parseColor("#666666");
        titleTextSize = 14;
        cancelTextSize = 16;
        sheetTextSize = 16;
        titleHeight = dp2px(40);
        cancelHeight = dp2px(40);
        sheetHeight = dp2px(40);
        marginBottom = dp2px(10);
        sheetList = new ArrayList<>();
        sheetTextList = new ArrayList<>();
        sheetListenerList = new ArrayList<>();
    }
    private ActionSheetDialog createDialog() {
        parentLayout = new LinearLayout(context);
        parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // A title that fails isNotBlank adds no title row. The same check drives the divider and
        // background choices below.
        if ($.util().str().isNotBlank(title)) {
            titleTextView = new TextView(context);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setText(title);
            titleTextView.setTextColor(titleTextColor);
            titleTextView.setTextSize(titleTextSize);
            titleTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_up));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
            parentLayout.addView(titleTextView, layoutParams);
        }

        // One row per entry in sheetTextList. With no sheets the loop is skipped, leaving only the
        // title, if any, and the cancel row.
        for (int i = 0; i < sheetTextList.size(); i++) {
            // Only when a title is shown does a 1dp divider separate it from the first row.
            if (i == 0 && $.util().str().isNotBlank(title)) {
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1));
                parentLayout.addView(view, layoutParams);
            }
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(sheetTextList.get(i));
            textView.setTextColor(sheetTextColor);
            textView.setTextSize(sheetTextSize);
            // The background depends on position. With a title, only the last row gets the bottom
            // drawable and the rest the plain one. Without a title, a single row gets the white
            // selector; otherwise the first row gets the top drawable, the last the bottom one and
            // the middle rows the plain one. Example: three rows and no title give top, plain,
            // bottom.
            if ($.util().str().isNotBlank(title)) {
                if (i == sheetTextList.size() - 1) {
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
                } else {
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
                }

            } else {
                if (sheetTextList.size() == 1) {
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
                } else {
                    if (i == 0) {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_selector));
                    } else if (i == sheetTextList.size() - 1) {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
                    } else {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
                    }
                }
            }

            // Uses the listener at the same index as the text. A click runs only that listener;
            // nothing in this class dismisses the dialog on a row click.
            textView.setOnClickListener(sheetListenerList.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sheetHeight);
            parentLayout.addView(textView, layoutParams);
            sheetList.add(textView);
            // Dividers go only between rows, so n rows get n-1 dividers.
            if (i != sheetTextList.size() - 1) {
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1));

                parentLayout.addView(view, dividerParams);
            }
        }
        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(cancel);
        cancelButton.setTextColor(cancelTextColor);
        cancelButton.setTextSize(cancelTextSize);
        cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
        cancelButton.setOnClickListener(cancelListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cancelHeight);
        // The cancel row sits 4dp below the last row.
        layoutParams.setMargins(0, dp2px(4), 0, 0);
        parentLayout.addView(cancelButton, layoutParams);
        // The window is placed at the bottom; with bottom gravity, y lifts it marginBottom pixels
        // above the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().y = marginBottom;
        // show() runs before the content is set and triggers onCreate. Because onLayout returns 0,
        // BaseDialog sets no content there, so the layout set just after becomes the dialog's only
        // content.
        show();
        // The wrapper fills the window and pins the sheet column to its bottom.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(parentLayout, parentLayoutParams);
        setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both the back key and a tap outside the sheet cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }


    private void addSheet(String text, View.OnClickListener listener) {
        sheetTextList.add(text);
        sheetListenerList.add(listener);
    }



    /**
     * Every setter must run before create(), because createDialog reads the settings once, when it
     * builds the views.
     */
    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * The height setters take dp and store pixels. Colour and text-size setters store the value as
     * given.
     */
    public void setCancelHeight(int cancelHeight) {
        this.cancelHeight = dp2px(cancelHeight);
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }


    public void setSheetHeight(int sheetHeight) {
        this.sheetHeight = dp2px(sheetHeight);
    }

    public void setSheetTextColor(int sheetTextColor) {
        this.sheetTextColor = sheetTextColor;
    }


    public void setSheetTextSize(int sheetTextSize) {
        this.sheetTextSize = sheetTextSize;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = dp2px(titleHeight);
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }


    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setMargin(int margin) {
        this.marginBottom = dp2px(margin);
    }

    public void addCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. Example at density 1.5: 1dp gives 1.5 + 0.5 = 2.0, so 2px, and 40dp gives 60.5, so
     * 60px.
     */
    private int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public static class DialogBuilder
    {
        ActionSheetDialog dialog;


        /**
         * Creating the dialog here runs init, so the defaults are set before any chained call.
         */
        public DialogBuilder(Context context) {
            this.dialog = new ActionSheetDialog(context);
        }

        /**
         * Goes through the private addSheet, which keeps texts and listeners aligned. Rows appear
         * in the order of these calls.
         */
        public DialogBuilder addSheet(String text, View.OnClickListener listener){
            this.dialog.addSheet(text,listener);
            return this;
        }

        public DialogBuilder setCancel(String cancel) {
            this.dialog.setCancel(cancel);
            return this;
        }



        public DialogBuilder setCancelHeight(int cancelHeight) {
            this.dialog.setCancelHeight(cancelHeight);
            return this;
        }

        public DialogBuilder setCancelTextColor(int cancelTextColor) {
            this.dialog.setCancelTextColor(cancelTextColor);
            return this;
        }

        public DialogBuilder setCancelTextSize(int cancelTextSize) {
            this.dialog.setCancelTextSize(cancelTextSize);
            return this;
        }

        public DialogBuilder setSheetHeight(int sheetHeight) {
            this.dialog.setSheetHeight(sheetHeight);
            return this;
        }

        public DialogBuilder setSheetTextColor(int sheetTextColor) {
            this.dialog.setSheetTextColor(sheetTextColor);
            return this;
        }

        public DialogBuilder setSheetTextSize(int sheetTextSize) {
            this.dialog.setSheetTextSize(sheetTextSize);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public DialogBuilder setTitleHeight(int titleHeight) {
            this.dialog.setTitleHeight(titleHeight);
            return this;
        }

        public DialogBuilder setTitleTextColor(int titleTextColor) {
            this.dialog.setTitleTextColor(titleTextColor);
            return this;
        }

        public DialogBuilder setTitleTextSize(int titleTextSize) {
            this.dialog.setTitleTextSize(titleTextSize);
            return this;
        }

        public DialogBuilder setMargin(int dp){
            this.dialog.setMargin(dp);
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener cancelListener){
            this.dialog.addCancelListener(cancelListener);
            return this;
        }

        /**
         * Builds the views and shows the dialog, returning it already visible.
         */
        public ActionSheetDialog create(){
            return this.dialog.createDialog();
        }


    }

    /**
     * Preset builder that takes its context from the given manager and sets a black title and
     * #2d2d2d row text. The cancel text and cancel colour it sets match the init defaults.
     */
    public static DialogBuilder createBuilder(MQManager $){
        return new DialogBuilder($.getContext()).setCancel("取消").setTitleTextColor(Color.parseColor("#000000")).setCancelTextColor(Color.parseColor("#666666")).setSheetTextColor(Color.parseColor("#2d2d2d"));
    }

    @Override
    protected int onLayout() {
        return 0;
    }
}
