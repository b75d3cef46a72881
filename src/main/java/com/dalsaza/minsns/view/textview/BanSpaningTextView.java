/*
 * Draws the text one character at a time onto the canvas, wrapping to a new line whenever the next
 * glyph would not fit in the available width. The constructor reads size, color, padding and
 * margins from XML attributes, sets up a private Paint and computes the line width once. onDraw
 * then lays out and draws the current text with that Paint, and sizes the view's height after its
 * first pass.
 */
package com.dalsaza.minsns.view.textview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;

/**
 * 逐字绘制并自动换行的TextView
 */
public class BanSpaningTextView extends TextView {

    private Paint paint;
    private String text;
    private float textSize;
    private int textColor;
    /**
     * maxLineWidth is fixed in the constructor from the display width and these insets; the
     * margins matter only there, while paddingLeft also offsets every drawn character.
     */
    private float paddingLeft, paddingRight, marginLeft, marginRight, maxLineWidth;
        /**
         * Attributes other than text are looked up under this namespace rather than the android
         * one.
         */
        private final String namespaceUri = "http://schemas.android.com/apk/res/BanSpaningTextView";

    /**
     * Cleared after the first draw so setHeight runs only once; later text changes keep the first
     * computed height.
     */
    private boolean heightPending = true;

    /**
     * Must be given an Activity context, because the line width is taken from its window's
     * display.
     */
    public BanSpaningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
                text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");

        // getAttributeIntValue reads each value as a raw integer, used as pixels, and falls back
        // to the given default when the attribute is missing.
        textSize = attrs.getAttributeIntValue(namespaceUri, "textSize", DensityUtils.dpToPx(context, 16.0F));
        textColor = attrs.getAttributeIntValue(namespaceUri, "textColor", context.getResources().getColor(R.color.color_global_colorscheme3));
        paddingLeft = attrs.getAttributeIntValue(namespaceUri, "paddingLeft", DensityUtils.dpToPx(context, 20.0F));
        paddingRight = attrs.getAttributeIntValue(namespaceUri, "paddingRight", DensityUtils.dpToPx(context, 20.0F));
        marginLeft = attrs.getAttributeIntValue(namespaceUri, "marginLeft", 0);
        marginRight = attrs.getAttributeIntValue(namespaceUri, "marginRight", 0);

                    paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setAntiAlias(true);

            // 每行可用宽度：屏幕宽度的4/5减去内外边距
            maxLineWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 4/5 - paddingLeft - paddingRight - marginLeft - marginRight;


    }
    @Override
    protected void onDraw(Canvas canvas) {
        // 不调用super.onDraw，否则系统绘制的文字会与这里逐字绘制的文字重叠

                    text = getText().toString();

            if (text != null) {
                char[] textArray = text.toCharArray();// 将字符串转换为字符数组
                float currentLineLength = 0;
                int textLine = 0;
                // currentLineLength is the x advance already used on the current line and textLine
                // the zero-based line index; both reset whenever a new line starts.
                for (int i = 0; i < textArray.length; i++) {
                    float selfWidth = paint.measureText(textArray, i, 1);
                    // A newline only advances the line and draws nothing.
                    if (textArray[i] == '\n') {
                        textLine++;
                        currentLineLength = 0;
                    } else {
                        // Wraps before the glyph when the space left on the line is smaller than
                        // its width.
                        if (maxLineWidth - currentLineLength < selfWidth) {
                            textLine++;
                            currentLineLength = 0;
                        }
                        // The baseline of line n sits at textSize × (n + 1), so line spacing
                        // equals the text size: with 48 px text the third line's baseline is at
                        // 144.
                        canvas.drawText(textArray, i, 1, paddingLeft + currentLineLength
                                , textSize * (textLine + 1),
                                paint);
                        currentLineLength = currentLineLength + selfWidth;
                    }
                }
                if (heightPending) {
                    // One textSize per line plus 5 px: three lines at 48 px give 149. A trailing
                    // newline counts as an extra line.
                    setHeight((textLine + 1) * (int) textSize + 5);
                    heightPending = false;
                }

            }        }

        /**
     * 设置左内边距
     */
    public void setPaddingLeft(int paddingLeft) {
        // Shifts where characters are drawn from the next draw on; maxLineWidth keeps the value
        // computed in the constructor.
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }
}
