/*
 * Shows report reasons, each with a checkbox and a divider, and keeps each checked state in the
 * reason entities themselves. getView rebinds recycled rows from that list. It installs a
 * ReportCheckListener so that toggles update the matching entity.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.ReportReasonResultListEntity;

import java.util.List;

/**
 * 
 *举报理由页面的适配器
 * 
 */
public class ReportReasonAdapter extends BaseAdapter {

	List<ReportReasonResultListEntity> reasons;
	private Context context;

	public ReportReasonAdapter(List<ReportReasonResultListEntity> reasons, Context context) {
		super();
		this.reasons = reasons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter: getItem gives null and every id is 0, so
		// callers read reasons directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_report, null);
			holder = new ReportHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_report_choose);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_report_content);
			holder.divider = convertView.findViewById(R.id.view_report);
			convertView.setTag(holder);
		} else {
			holder = (ReportHolder) convertView.getTag();
		}
		// The listener is replaced on each bind, before setChecked below, so that neither the
		// restored state nor a later toggle of a recycled checkbox reaches another entry.
		holder.checkBox.setOnCheckedChangeListener(new ReportCheckListener(this, position));
		// A null entry leaves the text blank and the checkbox and divider as the recycled row last
		// had them.
		ReportReasonResultListEntity reason = reasons.get(position);
		holder.contentView.setText("");
		if (reason != null) {
			holder.contentView.setText(reason.getReason());
			holder.checkBox.setChecked(reason.isChecked());
			// Position 0 gets no divider, so dividers appear only between entries.
			if(position == getCount() || position == 0){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public static class ReportHolder {
		CheckBox checkBox;
		TextView contentView;
		View divider;
	}
}
