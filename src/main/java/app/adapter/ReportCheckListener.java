/*
 * Writes a checkbox's state back to the reason at the position it was bound for. The adapter's
 * list therefore holds each selection, not the recycled view.
 */
package app.adapter;

import android.widget.CompoundButton;

/**
 * 
 *复选框选中的监听器
 * 
 */
class ReportCheckListener implements CompoundButton.OnCheckedChangeListener{
	final ReportReasonAdapter adapter;
	final int position;

	ReportCheckListener(final ReportReasonAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			adapter.reasons.get(position).setChecked(isChecked);
	}
}
