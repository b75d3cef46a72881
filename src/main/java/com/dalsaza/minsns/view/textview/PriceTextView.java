/*
 * Formats a price string into display text and sets it on the view. Every shorter setPrice
 * overload fills in defaults and delegates to the seven-argument version. That version normalizes
 * null or empty input and toggles strike-through on the view's own paint. It then converts the
 * number (two decimals, optional 万 units, grouping and 元), wraps it in the front and back strings,
 * and may apply a size span to part of the result.
 */
package com.dalsaza.minsns.view.textview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsaza.minsns.commonutils.SpanUtils;

import java.text.DecimalFormat;

/**
 * 格式化显示价格的TextView
 */
public class PriceTextView extends TextView {
    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context) {
        super(context);
    }

    /**
     * No overload passes true for isHaveDanWei or a nonzero textSize; those features need the full
     * method.
     */
    public void setPrice(String price){
        setPrice(price,false,false,false,0,"","");
    }

    public void setPrice(String price, String frontStr, String backStr){
        setPrice(price,false,false,false,0,frontStr,backStr);
    }
    public void setPrice(String price,boolean isHaveYuan){
        setPrice(price,isHaveYuan,false,false,0,"","");
    }

    public void setPrice(String price,boolean isHaveYuan,String frontStr,String backStr){
        setPrice(price,isHaveYuan,false,false,0,frontStr,backStr);
    }

    public void setPrice(String price,boolean isHaveYuan,boolean underLine){
        setPrice(price,isHaveYuan,false,underLine,0,"","");
    }

    public void setPrice(String price,boolean isHaveYuan,boolean underLine,String frontStr,String backStr){
        setPrice(price,isHaveYuan,false,underLine,0,frontStr,backStr);
    }

    /**
     * 设置价格（格式化为2位小数、整数部分满一万显示为"万"、可加"元"、千分位、删除线、部分字号）
     *
     * @param price        价格数值
     * @param isHaveYuan   是否在价格后加"元" true:加        false:不加
     * @param isHaveDanWei 是否使用千分位格式（不转换为"万"）
     * @param underLine    是否添加删除线 true:添加         false:不添加
     * @param textSize     字号 >0:含"￥"时设置首字符字号，否则设置小数部分字号 其他:不设置
     * @param frontStr     价格前的文字
     * @param backStr      价格后的文字
     */
    public void setPrice(String price, boolean isHaveYuan,boolean isHaveDanWei, boolean underLine, int textSize, String frontStr, String backStr) {
        String wanUnit = "万";
        // Empty or null price shows as 0.00 plus any affixes. Any other value must parse as a
        // double unless it contains 万, or Double.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }
        if (frontStr ==null){
            frontStr = "";
        }
        if (backStr ==null){
            backStr = "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (underLine) {
            // Adds or clears the strike-through while keeping the other paint flags.
            this.getPaint().setFlags(this.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            this.getPaint().setAntiAlias(true);
        } else {
            this.getPaint().setFlags(this.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        double priceF = 0;
        // Input already containing 万 is passed through unchanged, with no rounding, grouping or 元.
        if (!price.contains(wanUnit)) {
            if (price.contains(".")){
                // Only the integer part before the point decides the 万 conversion, so only inputs
                // written with a decimal point are checked: "12345.6" becomes 1.23456 and then
                // "1.23万", while "12345" becomes "12345.00".
                priceF = Double.valueOf(price.substring(0, price.indexOf(".")));
                if (priceF >= 10000 && !isHaveDanWei) {
                    priceF = Double.valueOf(price) / 10000;
                    price = df.format(priceF) + wanUnit;
                } else {
                    price = df.format(Double.valueOf(price));
                }
            }else {
                price = df.format(Double.valueOf(price));
            }
            if (isHaveDanWei) {
                // Grouping is applied to the two-decimal string produced above, which skipped the
                // 万 conversion: "1234567.8" becomes "1,234,567.80".
                DecimalFormat df1 = new DecimalFormat("###,##0.00");
                price = df1.format(Double.valueOf(price));
            }
            if (isHaveYuan) {
                price = price + "元";
            }
        }
        String priceInfo = frontStr + price + backStr;

        // A positive textSize resizes only the first character when the text contains ￥. Otherwise
        // it resizes everything from the first '.' to the end, such as ".50" in "12.50".
        if (textSize > 0) {
            if (priceInfo.contains("￥")) {
                setText(SpanUtils.buildSizeSpan(priceInfo, 0, 1, textSize));
            } else {
                setText(SpanUtils.buildSizeSpan(priceInfo, priceInfo.indexOf("."), priceInfo.length(), textSize));
            }
        } else {
            setText(priceInfo);
        }
    }
}
