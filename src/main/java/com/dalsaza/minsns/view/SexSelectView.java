/*
 * Offers a two-item wheel for picking a sex, with a cancel text on the left and a confirm text on
 * the right. The wheel's selection is kept in selectedSex as the user scrolls; confirm passes that
 * value to the listener, while cancel only notifies it. Each constructor inflates the layout into
 * this view, runs initView, then stores the listener, which the click handlers read only at click
 * time.
 */
package com.dalsaza.minsns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.view.loopview.LoopListener;
import com.dalsaza.minsns.view.loopview.LoopView;

import java.util.ArrayList;

public class SexSelectView extends RelativeLayout {


	
	private TextView leftTextView, rightTextView;
	private LoopView sexWheel;

	OnSexSelectListener listener;
	/**
	 * Starts as the first wheel option; the constructor taking a default sex replaces it before
	 * initView, so the wheel opens on that value.
	 */
	String selectedSex = "女";
	ArrayList<String> sexOptions = new ArrayList<String>();
	

	public SexSelectView(Context context, OnSexSelectListener listener) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.view_mysexselectview, this);
		initView(context, view);
		this.listener = listener;
	}
	
	public SexSelectView(Context context, OnSexSelectListener listener, String defaultSex) {
		super(context);
		this.selectedSex = defaultSex;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.view_mysexselectview, this);
		initView(context, view);
		this.listener = listener;
	}

	public SexSelectView(Context context, AttributeSet attrs, OnSexSelectListener listener) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.view_mysexselectview, this);
		initView(context, view);
		this.listener = listener;
	}

	@SuppressLint("ResourceAsColor") private void initView(Context context, View view) {

		leftTextView = (TextView) view.findViewById(R.id.tv_sexselectview_lefttext);
		rightTextView = (TextView) view.findViewById(R.id.tv_sexselectview_righttext);

		sexWheel = (LoopView) view.findViewById(R.id.wv_sexselectview_sexview);
		// initView runs once per instance, so the list holds only these two entries in this order.
		sexOptions.add("女");
		sexOptions.add("男");

		sexWheel.initWheel();
		sexWheel.setItems(sexOptions);
		sexWheel.setTextSize(20f);
		if (!TextUtils.isEmpty(selectedSex))
			sexWheel.setInitPosition(sexOptions.indexOf(selectedSex));

		sexWheel.setListener(new LoopListener() {

			@Override
			public void onItemSelected(int position) {
				// position indexes sexOptions, which holds exactly the two items added above.
				selectedSex = sexOptions.get(position);
			}
		});

		leftTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onSexCancel();
			}
		});

		rightTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener nothing happens, but the wheel selection is still kept.
				if (listener != null) {
					// 仍为提示文字时按默认值处理
					if(selectedSex.contains("性别")){
						selectedSex = "女";
					}
					listener.onSexSelected(selectedSex);
				}
			}
		});
	}

	public void setListener(OnSexSelectListener listener){
		this.listener = listener;
	}
	
	public interface OnSexSelectListener {
		void onSexSelected(String sexString);
		void onSexCancel();
	}


}
