/*
 * An ImageSpan whose drawable is vertically centred in its line. getSize reshapes the font metrics
 * so the line is as tall as the drawable. draw then translates the canvas to the middle of the
 * line box before drawing. Both methods read the drawable's bounds, so these must be set before
 * the span is laid out.
 */
package com.dalsaza.minsns.view.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 解决ImageSpan居中
 */
public class VerticalCenterImageSpan extends ImageSpan {

    /**
     * @param b Drawable to draw instead of the source text.  This will must call
     *          {@link Drawable#setBounds(int, int, int, int)} first.
     */
    public VerticalCenterImageSpan(Drawable b) {
        super(b);
    }

    /**
     * 根据图片高度调整字体度量，使图片垂直居中
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // 强制将图片居中
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int fontheight = metricsInt.bottom - metricsInt.top;
            int drheight = rect.bottom - rect.top;
            // The line reaches half the drawable plus a quarter of the font height above the
            // baseline and the rest below: a 40 px drawable with a 20 px font gives ascent -25 and
            // descent 15, 40 in total.
            int top = drheight / 2 - fontheight / 4;
            int bottom = drheight / 2 + fontheight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, which equals the drawable's width only when
        // the bounds start at 0.
        return rect.right;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // With a line box from 0 to 60 and a 40 px drawable, transY is 10, leaving 10 px above and
        // below.
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting anything drawn after the span.
        canvas.save();
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top; // 计算y方向的位移
        canvas.translate(x, transY); // 绘制图片位移一段距离
        b.draw(canvas);
        canvas.restore();
    }

}
