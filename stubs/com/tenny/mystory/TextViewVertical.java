// Stand-in for TextViewVertical (from the "mystory" app code): draws its text top to bottom in columns,
// right to left; a line break or the view's height starts the next column.
package com.tenny.mystory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TextViewVertical extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    private float cell() {
        return paint.getTextSize() * 1.3f;
    }

    private List<String> columns(int perColumn) {
        List<String> columns = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            if (perColumn <= 0 || line.length() <= perColumn) {
                columns.add(line);
                continue;
            }
            for (int i = 0; i < line.length(); i += perColumn) {
                columns.add(line.substring(i, Math.min(line.length(), i + perColumn)));
            }
        }
        return columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int longest = 0;
        for (String line : text.split("\n", -1)) {
            longest = Math.max(longest, line.length());
        }
        int height = resolveSize((int) (longest * cell()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int perColumn = (int) ((height - getPaddingTop() - getPaddingBottom()) / cell());
        int width = (int) (columns(perColumn).size() * cell()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        List<String> columns = columns((int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / cell));
        float x = getWidth() - getPaddingRight() - cell / 2;
        for (String column : columns) {
            float y = getPaddingTop() - paint.ascent();
            for (int i = 0; i < column.length(); i++) {
                canvas.drawText(column, i, i + 1, x, y, paint);
                y += cell;
            }
            x -= cell;
        }
    }
}
