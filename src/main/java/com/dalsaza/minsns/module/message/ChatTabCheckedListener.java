/*
 * Switches the chat screen between its chat tab and its rebate tab when the radio group selection
 * changes. Choosing chat hides rebateLayout. Choosing rebate hides the soft keyboard and shows
 * rebateLayout, filling it on first use. Each branch swaps the two buttons' text colors, so the
 * checked one uses colorscheme3 and the other uses colorscheme9, and each logs an analytics event.
 */
package com.dalsaza.minsns.module.message;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalsaza.minsns.R;
import com.umeng.analytics.MobclickAgent;

import com.dalsaza.minsns.module.goodfriends.RebateViewFactory;
import android.view.View;

class ChatTabCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final SingleChatActivity activity;

    ChatTabCheckedListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        switch (i)
        {
        case R.id.tb_chat:
            activity.rebateLayout.setVisibility(View.GONE);
            ((RadioButton)activity.findViewById(R.id.tb_chat)).setTextColor(activity.getResources().getColor(R.color.color_global_colorscheme3));
            ((RadioButton)activity.findViewById(R.id.tb_rebeat)).setTextColor(activity.getResources().getColor(R.color.color_global_colorscheme9));
            MobclickAgent.onEvent(activity, "1148");
            break;
        case R.id.tb_rebeat:
            activity.hideSoftInput();
            activity.rebateLayout.setVisibility(View.VISIBLE);
            ((RadioButton)activity.findViewById(R.id.tb_rebeat)).setTextColor(activity.getResources().getColor(R.color.color_global_colorscheme3));
            ((RadioButton)activity.findViewById(R.id.tb_chat)).setTextColor(activity.getResources().getColor(R.color.color_global_colorscheme9));
            // The rebate view is built only while the layout is empty, so later switches reuse the
            // first view instead of stacking copies.
            if (activity.rebateLayout.getChildCount() == 0)
                activity.rebateLayout.addView(RebateViewFactory.getInstance(activity).createView(activity.targetId));
            MobclickAgent.onEvent(activity, "1149");
            break;
        default:
            break;
        }
    }
}
