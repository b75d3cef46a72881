package com.dalsaza.minsns.commonutils;

import android.graphics.Bitmap;
import android.view.View;

public class ViewPixelUtils {
	public static Bitmap getViewBitmap(View v) {
		 v.requestFocus(); 
		 
		 v.setDrawingCacheEnabled(true); 
		 v.buildDrawingCache(); 
		int scrollX = v.getScrollX(), scrollY = v.getScrollY();
		//布局宽度减少8像素
		 v.layout(0, 0, v.getWidth() - 8, v.getHeight());
		//水平偏移4像素
		v.scrollTo(4, 0);
		// The scroll change is undone after capture; the layout change stays until the next layout
		// pass. Width 100 becomes 92.
		Bitmap bmp = v.getDrawingCache(); 
		v.scrollTo(scrollX, scrollY);
		
		return bmp;
	}
}
