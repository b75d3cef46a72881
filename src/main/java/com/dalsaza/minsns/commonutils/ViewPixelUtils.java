package com.dalsaza.minsns.commonutils;

import android.graphics.Bitmap;
import android.view.View;

public class ViewPixelUtils {
	public static Bitmap getViewBitmap(View v) {
		 v.requestFocus(); 
		 
		 v.setDrawingCacheEnabled(true); 
		 v.buildDrawingCache(); 
		//布局宽度减少8像素
		 v.layout(0, 0, v.getWidth() - 8, v.getHeight());
		//水平偏移4像素
		v.scrollTo(4, 0);
		// The layout and scroll changes stay on the view. Width 100 becomes 92.
		Bitmap bmp = v.getDrawingCache(); 
		
		return bmp;
	}
}
