/*
 * Toggles a report reason row's check box on click, then recolours the submit text to show whether
 * any reason is ticked.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.Logger;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportActivity activity;

    ReportItemClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.getLogger().info("position=="+position);
        // Position 0 is the header row that ReportActivity adds, so clicks on it change nothing.
        if (position != 0) {
            // Only the row's CheckBox is flipped here. getSelectedReasonIds reads the checked
            // flags stored on the reason entities, not this view, so the colour below depends on
            // those flags.
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_item_report_choose);
            if (cb.isChecked()) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
            // The submit text turns white when at least one reason is ticked and goes back to the
            // colour set in readIntentExtras when none are.
            if (TextUtils.isEmpty(activity.getSelectedReasonIds())) {
                activity.setTitleRightTextColor(activity.getResources().getColor(
                        R.color.color_global_colorscheme6));
            } else {
                activity.setTitleRightTextColor(activity.getResources().getColor(
                        R.color.white));
            }
        }
    }
}
