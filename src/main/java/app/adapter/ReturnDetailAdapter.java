/*
 * Shows rebate groups in an expandable list: one group per entry in groupTitles, and under every
 * group the same full list of OrderSkuRebateMoneyInfo rows. Group views show the title text and an
 * arrow that is visible only when there are any rebate items. Child views show the SKU name, the
 * scale as a percentage and the amount in 元. Both kinds of view cache their widgets in holders
 * stored on the view tag. Groups and children are identified only by position, and children cannot
 * be selected.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.OrderSkuRebateMoneyInfo;

import java.util.List;

public class ReturnDetailAdapter extends BaseExpandableListAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * item信息
	 */
	private List<OrderSkuRebateMoneyInfo> rebateItems;
	/**
	 * 组标题
	 */
	private List<String> groupTitles;

	public ReturnDetailAdapter(Context context, List<OrderSkuRebateMoneyInfo> rebateItems, List<String> groupTitles) {

		this.rebateItems = rebateItems;
		this.groupTitles = groupTitles;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		// A null title list means no groups.
		return groupTitles == null ? 0 : groupTitles.size();
	}

	/**
	 * 子item的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition is ignored, so every group reports the full rebate list as its children.
		return rebateItems == null ? 0 : rebateItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself, boxed as an Integer, rather than the title.
		return groupPosition;
	}
	/**
	 * 某个子item的一些信息
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rebatemoneygroup, null);
			groupHolder = new GroupHolder();
			groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.ib_rebatemoneygroup_moneyarrow);// 返利箭头
			groupHolder.tipsText = (TextView) convertView.findViewById(R.id.tv_rebatemoneygroup_moneytips);// 返利提示文字
			groupHolder.countText = (TextView) convertView.findViewById(R.id.tv_rebatemoneygroup_moneycount);// 返利总数
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// tipsText is left as the layout sets it; only countText gets the title.
		groupHolder.countText.setText(groupTitles.get(groupPosition));// 设置头item
		// Group 0 is passed but ignored, so the arrow is hidden for all groups exactly when the
		// rebate list is null or empty.
		if (getChildrenCount(0) == 0) {
			groupHolder.arrowIcon.setVisibility(View.GONE);
		} else {
			groupHolder.arrowIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder childHolder = null;
		if (convertView == null) {// 第一次加载
			convertView = View.inflate(context, R.layout.item_rebatewmoneyitem, null);
			childHolder = new ChildHolder();
			childHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_rebatemoneyitem_goodsname);// 商品名称
			childHolder.rebateCount = (TextView) convertView.findViewById(R.id.tv_rebatemoneyitem_rebatecount);// 返利比例
			childHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_rebatemoneyitem_money);// 返利金额
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		if ((rebateItems != null) && (rebateItems.size() > 0)) {
			// childPosition indexes rebateItems directly, which stays in range because each
			// group's child count is that list's size.
			OrderSkuRebateMoneyInfo orderSkuRebateMoneyInfo = rebateItems.get(childPosition);
			childHolder.goodsName.setText(orderSkuRebateMoneyInfo.getSkuName());// 子Item的名称
			// A scale of 10 would read "(10%)".
			childHolder.rebateCount.setText("(" + orderSkuRebateMoneyInfo.getScaleReckon() + "%)");// 子Item的比例
			childHolder.moneyText.setText(orderSkuRebateMoneyInfo.getReckonMoney() + "元");// 子Item的钱的数目
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 父Item的Holder
	 */
	public static class GroupHolder {
		ImageView arrowIcon;
		TextView tipsText;
		TextView countText;
	}

	/**
	 * 子Item的Holder
	 */
	public static class ChildHolder {
		TextView goodsName;
		TextView rebateCount;
		TextView moneyText;
	}

}
