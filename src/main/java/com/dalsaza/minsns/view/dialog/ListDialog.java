/*
 * Builds a Dialog around an inflated ListView. Its adapter shows a copy of the caller's items plus
 * a trailing cancel row, with each row inflated from a single-TextView layout. The window sits at
 * the bottom, spans the full width and uses a slide animation, and touching outside it cancels it.
 * The item click listener is only forwarded to the list, so neither the dialog nor the cancel row
 * dismisses anything on its own.
 */
package com.dalsaza.minsns.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表：传入的选项在前，最后一行为“取消”。点击任一行回调点击监听（位置从 0 起，
 * “取消”的位置等于选项个数），由监听决定何时 dismiss。
 */
public class ListDialog extends Dialog {

	private ListView listView;

	public ListDialog(Context context, List<String> items) {
		super(context, R.style.MyDialog);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_list, null);
		listView = (ListView) contentView.findViewById(R.id.listview);

		// Copies the list so that adding the cancel row leaves the caller's list unchanged. With
		// three items, the cancel row is at position 3.
		List<String> rows = new ArrayList<String>(items);
		rows.add("取消");
		listView.setAdapter(new ArrayAdapter<String>(context, 0, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given. The resource id 0 passed to the super
				// constructor plays no part, because getView is overridden.
				TextView row = (TextView) (convertView != null ? convertView
						: inflater.inflate(R.layout.item_dialog, parent, false));
				row.setText(getItem(position));
				return row;
			}
		});

		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottomOut);
		// Sets the width to match the parent so the sheet spans the screen along the bottom edge.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Same as setOnItemClickListener under another name.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void showDialog() {
		show();
	}
}
