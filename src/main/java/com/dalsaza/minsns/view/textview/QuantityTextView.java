/*
 * Shows a quantity such as a sales count, abbreviating values of 10000 and above into 万 units. The
 * two shorter setQuantity overloads pass empty strings for the missing affixes to the
 * three-argument version, which does all formatting and calls setText.
 */
package com.dalsaza.minsns.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * QuantityTextView
 * 显示数量（销量）
 */
public class QuantityTextView extends TextView {
    public QuantityTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuantityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityTextView(Context context) {
        super(context);
    }

    /**
     * 设置数量
     *
     * @param text 文字
     */
    public void setQuantity(String text) {
        setQuantity(text, "", "");
    }

    /**
     * 设置数量
     *
     * @param text      文字
     * @param backinfo 文字后面的内容
     */
    public void setQuantity(String text, String backinfo) {
        setQuantity(text, "", backinfo);
    }

    public void setQuantity(String text, String frontStr, String backinfo) {
        // Empty or null text shows as 0, and null affixes become empty.
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        if (frontStr ==null){
            frontStr = "";
        }
        if (backinfo ==null){
            backinfo = "";
        }
        // Text already containing 万 is shown as given. Anything else must parse as a double, or
        // Double.valueOf throws NumberFormatException.
        if (text.contains("万")){
            setText(frontStr + text + backinfo);
        }else {
            DecimalFormat df = new DecimalFormat("#.##");
            double quantity = Double.valueOf(text);
            // Values under 10000 keep their original text, so "9999.50" is not reformatted.
            String totalSaleStr = text;
            if (quantity>= 10000) {
                // The #.## pattern drops trailing zeros: 12000 gives "1.2万" and 15678 gives
                // "1.57万".
                totalSaleStr = df.format(quantity / 10000.0) + "万";
            }
            setText(frontStr + totalSaleStr + backinfo);
        }
    }

}
