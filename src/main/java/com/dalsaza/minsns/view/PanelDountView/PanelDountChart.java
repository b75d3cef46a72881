/*
 * Draws a pie chart of fixed size: a background disc, then one wedge per percentage in its paired
 * colour, then a filled circle in the border colour. That circle is inset by the border width, so
 * the wedges show only as an outer ring. Radius, start angle, ring width and border colour come
 * from XML attributes read in the constructors. Percents and colours come from setters that
 * request a redraw. onDraw pairs the two lists by index and stops at the shorter one.
 */
package com.dalsaza.minsns.view.PanelDountView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaza.minsns.R;

import java.util.ArrayList;
import java.util.List;

public class PanelDountChart extends View {

    private int size;
    /** 起始角度，0度起始 */
    private int startAngle;
    /** 默认半径 */
    private int radius;
    /** 边框厚度 */
    private int borderWidth;
    /** 边框颜色 */
    private int borderColor;
    /**
     * Always set equal to size in onMeasure, so the view stays square.
     */
    private int measuredSide;
    private List<Float> percents = new ArrayList<Float>();
    private List<Integer> colors;

    private Context context;

    public PanelDountChart(Context context) {
        super(context);
        this.context = context;
        // colors starts empty, so no wedges are drawn until setColors supplies some.
        initLists();
    }

    public PanelDountChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes that are not set keep their field default of 0, so a missing radius yields a
        // zero-sized view.
        readAttributes(context, attrs, defStyleAttr);
        initLists();
    }

    public PanelDountChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs, 0);
        initLists();
    }

    private void initLists() {
        percents = new ArrayList<Float>();
        colors = new ArrayList<Integer>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored and both sides are exactly 2·radius, so a 100px radius
        // gives 200×200.
        size = radius * 2;
        measuredSide = size;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSide, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        //中心点x处标
        float cx = radius;
        //中心点y坐标
        float cy = radius;
        //绘制圆弧的边界的取值范围left、top、right、bottom
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        Paint paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        // This full disc shows through wherever the wedges don't reach, for example when the
        // percents add up to less than 100.
        paint.setColor(context.getResources().getColor(R.color.color_homepage_border));
        //绘制轮廓图
        canvas.drawArc(rectF, 0, 360, true, paint);
        Paint textPaint = new Paint();
        //设置文本的大小
        textPaint.setTextSize(22);
        //设置文本的颜色
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16);

        ArcPointCalculator mCalculator = new ArcPointCalculator();
        //默认绘制的弧起点：正上方270度，需要自己控制360度以后的情况
        float startAngle = this.startAngle + 270f;
        //选取长度小的进行循环
        int size = percents.size() > colors.size() ? colors.size() : percents.size();
        for (int i = 0; i < size; i++) {
            // The sweep is rounded to two decimals: 33.333% gives 119.9988, then 11999.88, which
            // rounds to 12000, so 120.0.
            float sweepAngle = Math.round((percents.get(i) / 100f) * 360 * 100) / 100f;
            paint.setColor(colors.get(i));

            //绘制弧形，默认从0度开始，顺时针开始（这点比较坑）
            canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);

            //计算绘制文字的半径,4等分显示
            int textRadius = radius - radius / 2 / 2;
            //文字绘制角度中点
            float TextCircleAngle = startAngle + sweepAngle / 2f;
            //使用中心计算器计算该角度的中心点
            mCalculator.calcPoint(cx, cy, textRadius, TextCircleAngle);
            // Each next wedge starts where this one ended, so the wedges sit edge to edge.
            startAngle += sweepAngle;
        }

        paint.setColor(borderColor);
        //绘制圆，作为边缘
        canvas.drawCircle(cx, cy, radius - borderWidth, paint);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme() .obtainStyledAttributes(attrs,
                        R.styleable.PanelDountChart, defStyleAttr, 0);
        // Only attributes actually present are visited, so an absent colour leaves borderColor at
        // 0, which is transparent.
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = ta.getIndex(i);
            switch (attr)
            {
                case R.styleable.PanelDountChart_startAngle:
                    startAngle = ta.getInt(attr, 0);
                    break;
                case R.styleable.PanelDountChart_radius:
                    // getDimension converts dp or sp into pixels; the result is truncated to int
                    // and any negative value becomes 0.
                    radius = (int) ta.getDimension(attr, 0);
                    if (radius < 0) {
                        radius = 0;
                    }
                    break;
                case R.styleable.PanelDountChart_ringThickness:
                    borderWidth = (int) ta.getDimension(attr, 0);
                    if (borderWidth < 0) {
                        borderWidth = 0;
                    }
                    break;
                case R.styleable.PanelDountChart_defaultRingBackgroundColor:
                    borderColor = ta.getColor(attr, Color.WHITE);
                    break;
            }
        }
    }

    public void setFloatArray(float[] percents) {
    }

    public void setColors(List<Integer> colors) {
        // Null or empty input is ignored and the previous list is kept. The list is stored as
        // given, not copied.
        if (colors != null && colors.size() > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    public void setPercents(List<Float> percents) {
        if (percents != null && percents.size() > 0) {
            // Each value is a percentage of the full 360 degrees, so 25 draws a quarter-circle
            // wedge.
            this.percents = percents;
            invalidate();
        }
    }
}
