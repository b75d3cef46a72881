/*
 * A row view with a left and a right text, each able to carry an icon, set from the
 * CustomListItemView XML attributes or from setters. The constructor copies the attributes into
 * fields and recycles the array. bindViews then applies them and picks the row background from
 * isShowDownLine. Every text and icon setter makes its TextView visible, and icons are sized to
 * their minimum dimensions before being set as compound drawables.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class CustomListItemView extends LinearLayout {
	private TextView leftText, rightText;
	private RelativeLayout layout;

	private Drawable leftDrawable = null;
	private Drawable rightDrawable = null;

	private String leftTextValue;
	private String rightTextValue;
	private boolean oneLine;
	
	public CustomListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = View.inflate(context, R.layout.view_common_list_item, this);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomListItemView, 0, 0);
		leftDrawable = typedArray.getDrawable(R.styleable.CustomListItemView_leftDrawable);
		rightDrawable = typedArray.getDrawable(R.styleable.CustomListItemView_rightDrawable);

		leftTextValue = typedArray.getString(R.styleable.CustomListItemView_leftText);		
		rightTextValue = typedArray.getString(R.styleable.CustomListItemView_rightText);
		// isShowDownLine defaults to true when the attribute is absent.
		oneLine = typedArray.getBoolean(R.styleable.CustomListItemView_isShowDownLine, true);

		typedArray.recycle();
		bindViews(rootView);
	}

	private void bindViews(View rootView) {
		leftText = (TextView) rootView.findViewById(R.id.tv_common_listview_lefttext);
		rightText = (TextView) rootView.findViewById(R.id.tv_common_listview_righttext);
		layout = (RelativeLayout) rootView.findViewById(R.id.rl_common_listview_layout);

		if (leftDrawable != null){
			setLeftIcon(leftDrawable);
		}

		if (rightDrawable != null)
			setRightIcon(rightDrawable);

		// Empty or missing text is set as "", which still makes the text view visible through
		// setLeftText.
		if (!TextUtils.isEmpty(leftTextValue))
			setLeftText(leftTextValue);
		else
			setLeftText("");
		
		if (!TextUtils.isEmpty(rightTextValue))
			setRightText(rightTextValue);
		else
			setRightText("");
		
		// The attribute only chooses between the two background selectors.
		if(oneLine){
			layout.setBackgroundResource(R.drawable.selector_common_oneline_downbkg);
		}else{
			layout.setBackgroundResource(R.drawable.selector_common_listview_pressed);
		}
		
	}
	
	public void setLeftText(String leftTextValue){
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(leftTextValue);
	}
	
	public void setRightText(String rightTextValue){
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextValue);		
	}

	public void setLeftIconRes(int drawable) {
		leftText.setVisibility(View.VISIBLE);
		// The left icon goes in the left slot of the left text; the right icon goes in the right
		// slot of the right text.
		leftText.setCompoundDrawables(getScaledDrawable(drawable), null, null, null); 
	}
	
	public void setLeftIcon(Drawable drawable) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setCompoundDrawables(scaleDrawable(drawable), null, null, null); 
	}
	
	public void setRightIconRes(int drawable) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setCompoundDrawables(null, null, getScaledDrawable(drawable), null); 
	}

	public void setRightIcon(Drawable drawable) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setCompoundDrawables(null, null, scaleDrawable(drawable), null); 
	}

	public void setLeftTextColorRes(int color) {
		// color is a color resource id, resolved through this view's resources.
		leftText.setTextColor(getResources().getColor(color));
	}
	
	public void setLeftTextColor(String color) {
		// Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
		// text it cannot parse.
		leftText.setTextColor(Color.parseColor(color));
	}
	
	public void setRightTextColorRes(int color) {
		rightText.setTextColor(getResources().getColor(color));
	}
	
	public void setRightTextColor(String color) {
		rightText.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Loads the drawable by resource id and sizes it the same way as scaleDrawable.
	 */
	private Drawable getScaledDrawable(int id){
		return scaleDrawable(getResources().getDrawable(id));
	}
	
	/**
	 * setCompoundDrawables needs bounds already set, so the bounds are taken from the minimum
	 * size. The same drawable instance is changed and returned.
	 */
	private Drawable scaleDrawable(Drawable drawable){
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	    
}
