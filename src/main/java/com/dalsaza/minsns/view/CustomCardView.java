/*
 * A compound card showing an image above two lines of text, set from the CustomCardView XML
 * attributes or from setters afterwards. The constructor inflates view_base_card into itself,
 * copies the attributes into fields, and then applies them through bindViews.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class CustomCardView extends LinearLayout {
	private ImageView topImage;
	private TextView topText, bottomText;

	private Drawable topDrawable = null;
	private String topTextValue;
	private String bottomTextValue;
	
	public CustomCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflated card is attached to this layout, so rootView is this view.
		View rootView = View.inflate(context, R.layout.view_base_card, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCardView, 0, 0);
		topDrawable = typedArray.getDrawable(R.styleable.CustomCardView_topDrawable);
		topTextValue = typedArray.getString(R.styleable.CustomCardView_topText);
		bottomTextValue = typedArray.getString(R.styleable.CustomCardView_bottomText);

		// The values are already copied out, so the array can be recycled before binding.
		typedArray.recycle();
		bindViews(rootView);
	}

	private void bindViews(View rootView) {
		topImage = (ImageView) rootView.findViewById(R.id.iv_base_card_top_img);
		topText = (TextView) rootView.findViewById(R.id.tv_base_card_top_text);
		bottomText = (TextView) rootView.findViewById(R.id.tv_base_card_bottom_text);

		// Without a topDrawable attribute, the layout's own image is left in place.
		if (topDrawable != null)
			setTopImage(topDrawable);

		// The texts are always applied; a missing attribute reads as null.
		setTopText(topTextValue);
		setBottomText(bottomTextValue);
	}

	public void setTopImageRes(int resId) {
		topImage.setImageResource(resId);
	}
	
	public void setTopImage(Drawable drawable) {
		topImage.setImageDrawable(drawable);
	}
	
	public void setTopText(String topTextValue){
		topText.setText(topTextValue);
	}
	
	public void setBottomText(String bottomTextValue){
		bottomText.setText(bottomTextValue);		
	}
}
