/*
 * Shows one rebate record, found by the rebateUid passed in the intent: the user's avatar,
 * relation level, nickname and level, the status, the order money and app, and an expandable group
 * of per-SKU rebate amounts. readIntentExtras reads the uid and wires an expandable list to two
 * lists that it owns. loadData sends the detail request only when the uid is non-empty.
 * onRequestSuccess then passes a code-1 response to showDetail, which fills the views, refills
 * those same two lists in place and notifies the adapter.
 */
package com.dalsaza.minsns.module.firstpage;

import app.adapter.ReturnDetailAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.OrderSkuRebateMoneyInfo;
import com.dalsaza.minsns.entity.requestentity.RebateDetailRequestEntity;
import com.dalsaza.minsns.entity.responseentity.RebateDetailResponseEntity;
import com.dalsaza.minsns.view.CustomExpandableListView;
import com.umeng.analytics.MobclickAgent;

import app.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：返利详情
 * 
 * @ClassName: ReturnDetailActivity
 * 
 */
public class ReturnDetailActivity extends BaseActivity {

    /**
     * 返利记录的uid
     */
    private String rebateUid = "";

    /**
     * The adapter shares this list, so showDetail changes its contents in place instead of
     * replacing it.
     */
    private List<OrderSkuRebateMoneyInfo> skuMoneyList;
    /**
     * This list holds a single group title. A blank placeholder is added first so the group exists
     * before any data arrives, and showDetail replaces it with the rebate amount.
     */
    private List<String> groupTitles;
    private ReturnDetailAdapter detailAdapter;
    CustomExpandableListView expandableListView;
    View dividerView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_returndetail);
        showTitleText(getString(R.string.string_tittle_rebatedetail));
        showLeftIcon(R.drawable.fanhui);
    }

    @Override
    public void setListeners() {
        setTitleBackListener(new ReturnDetailBackListener(this));
    }

    @Override
    public void loadData() {
        // An empty or missing uid only logs an error, and the screen keeps its empty views.
        if (!TextUtils.isEmpty(rebateUid)) {
            RebateDetailRequestEntity request = new RebateDetailRequestEntity();
            request.setRebateUid(rebateUid);
            RequestManager.getInstance().sendRequest(this, "com_cmall_groupcenter_account_api_ApiRebateRecordDetail",
                    request, RebateDetailResponseEntity.class, this, false, true);
        } else {
            Logger.getInstance().error("rebateUid is null ！！！");
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
        if (getIntent() != null) {
            // getStringExtra can return null when the extra is missing; loadData checks this
            // with isEmpty.
            rebateUid = getIntent().getStringExtra("rebateUid");
        }
        groupTitles = new ArrayList<String>();
        skuMoneyList = new ArrayList<OrderSkuRebateMoneyInfo>();
        groupTitles.add("  ");// 占位操作
        detailAdapter = new ReturnDetailAdapter(this, skuMoneyList, groupTitles);
        // findViewById needs the layout set in initViews, so initViews must run before this
        // method.
        expandableListView = (CustomExpandableListView) findViewById(R.id.elv_returndetail_orderdetail);
        expandableListView.setAdapter(detailAdapter);
        expandableListView.adjustHeight();
        dividerView = findViewById(R.id.view_returndetail_divider);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ReturnDetailGroupClickListener(this));
        expandableListView.setOnGroupCollapseListener(new ReturnDetailCollapseListener(this));
        expandableListView.setOnGroupExpandListener(new ReturnDetailExpandListener(this));
    }

    private void showDetail(RebateDetailResponseEntity detail) {
        LinearLayout userLayout = (LinearLayout) findViewById(R.id.in_returndetail_userinfo);
        ImageLoaderUtils.displayImage(detail.getHeadIconUrl(), (ImageView) userLayout.findViewById(R.id.civ_head),
                R.drawable.morentouxiang);
        // 显示级别
        if (!TextUtils.isEmpty(detail.getRelationLevel())) {
            // The level string is read as an integer, and only 0, 1 and 2 set an icon; any other
            // number leaves the icon as it was.
            switch (Integer.parseInt(detail.getRelationLevel())) {
                case 0:
                    ((ImageView) userLayout.findViewById(R.id.iv_relation_level))
                            .setBackgroundResource(R.drawable.my_ziji);
                    break;
                case 1:
                    ((ImageView) userLayout.findViewById(R.id.iv_relation_level))
                            .setBackgroundResource(R.drawable.onefriends);
                    break;
                case 2:
                    ((ImageView) userLayout.findViewById(R.id.iv_relation_level))
                            .setBackgroundResource(R.drawable.twofriends);
                    break;
            }
        }
        ((TextView) userLayout.findViewById(R.id.tv_itemicon_nickname)).setText(detail.getNickName());
        ((TextView) userLayout.findViewById(R.id.tv_itemicon_level)).setText(detail.getAccountLevel());

        TextView statusText = (TextView) findViewById(R.id.tv_returndetail_ordercurrentstatus);
        String status = "";
        // The status is compared against four fixed codes, and any other value leaves the status
        // text empty.
        if ("4497465200170003".equals(detail.getRebateStatus())) {
            status = "已取消";
        } else if ("4497465200170004".equals(detail.getRebateStatus())) {
            status = "已返利";
        } else if ("4497465200170002".equals(detail.getRebateStatus())) {
            status = "已付款";
        } else if ("4497465200170001".equals(detail.getRebateStatus())) {
            status = "未付款";
        }
        statusText.setText(status);
        // 显示返利详情：
        groupTitles.clear();
        // The rebate money is followed by a currency suffix; for example, a value of "5.2" becomes
        // "5.2元".
        groupTitles.add(detail.getRebateMoney() + "元");// 收益额度
        // The SKU rows are replaced only when the response has a non-empty list; otherwise the
        // earlier rows stay.
        if (detail.getRebateSkuMoneyList() != null && detail.getRebateSkuMoneyList().size() > 0) {
            skuMoneyList.clear();
            skuMoneyList.addAll(detail.getRebateSkuMoneyList());
        }
        // 订单信息
        ((TextView) findViewById(R.id.tv_itemcurrentinfo_ordermoney)).setText(detail.getOrderMoney()
                + "元");
        ((TextView) findViewById(R.id.tv_itemcurrentinfo_orderapp)).setText(detail.getOrderApp());
        // 更新适配器
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSuccess(String requestTag, HttpContextEntity context) {
        super.onRequestSuccess(requestTag, context);
        // The result code and the tag must both match before the response is cast to
        // RebateDetailResponseEntity.
        if (context.getCode() == 1 && "com_cmall_groupcenter_account_api_ApiRebateRecordDetail".equals(requestTag)) {
            if (context.getResponseVo() != null) {
                showDetail((RebateDetailResponseEntity) context.getResponseVo());
            } else {
                Logger.getInstance().error("request successful~but data is null !！！");
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, HttpContextEntity context) {
        super.onRequestFailed(requestTag, context);
        Logger.getInstance().error("request failure ！！！");
    }

    @Override
    public void onRequestComplete(boolean flag, String requestTag, HttpContextEntity context) {
        // This only passes the call to BaseActivity and adds no handling of its own.
        super.onRequestComplete(flag, requestTag, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("101033");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("101033");
        MobclickAgent.onPause(this);
    }

}
