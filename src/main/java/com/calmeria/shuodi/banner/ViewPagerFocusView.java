/*
 * Draws a centred row of count dots, white at currentIndex and grey elsewhere. setCount
 * re-measures and redraws. setCurrentIndex only redraws, since the size does not change.
 */
package com.calmeria.shuodi.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots for the banner; the current page's dot is white, the others grey.
 */
public class ViewPagerFocusView extends View {
    private int count;
    private int currentIndex;
    private float radius, gap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 3dp radius and an 8dp gap, converted to pixels through the screen density.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2 and count 4, radius is 6 and gap is 16, giving 4*12 + 3*16 = 96 px plus
        // padding. A count of 0 leaves just the padding.
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = count * 2 * radius + Math.max(0, count - 1) * gap;
        // Centres the row and starts x at the first dot's centre. For example, a 200 px view with
        // a 96 px row gives (200-96)/2 + 6 = 58. An index outside 0..count-1 leaves every dot
        // grey.
        float x = (getWidth() - width) / 2 + radius, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * (2 * radius + gap), y, radius, paint);
        }
    }
}
