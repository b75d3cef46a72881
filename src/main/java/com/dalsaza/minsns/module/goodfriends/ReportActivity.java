/*
 * Screen for reporting a friend. It fetches the report reasons from the server, shows them in a
 * ListView under a header row, and submits the ticked reason ids with the reported and reporting
 * member codes. The BaseActivity hooks share state: initViews creates the reasons list and header,
 * readIntentExtras builds the adapter over that list, and loadData sends the reasons request. Both
 * API responses return through onRequestSuccess and are told apart by API name.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ReportReasonResultListEntity;
import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ReportRequestEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ReportReasonResponsetEntity;
import com.umeng.analytics.MobclickAgent;

import app.adapter.ReportReasonAdapter;
import app.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友举报界面
 */

public class ReportActivity extends BaseActivity {
    /**
     * 举报原因
     */
    private List<ReportReasonResultListEntity> reasons;

    private ListView listView;

    /**
     * Code of the member being reported, read from the memberCode extra. It is replaced by an
     * empty string when missing or empty, so it is never null.
     */
    private String memberCode;

    private ReportReasonAdapter adapter;

    /**
     * Header row placed above the reasons. It takes list position 0, which the item click listener
     * skips.
     */
    private View headView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_report);
        listView = (ListView) findViewById(R.id.lv_report_selections);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        reasons = new ArrayList<ReportReasonResultListEntity>();
        inflateHeadView();
        if (getIntent()!=null) {
            memberCode = getIntent().getStringExtra("memberCode");
        }
        if (TextUtils.isEmpty(memberCode)) {
            memberCode="";
        }
    }

    /**
     * 加载列表头部视图
     */
    private void inflateHeadView() {
        headView = View.inflate(this, R.layout.view_report_headview, null);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void setListeners() {
        getTitleRightView().setOnClickListener(new ReportSubmitListener(this));
        setTitleBackListener(new ReportCloseListener(this));

        listView.setOnItemClickListener(new ReportItemClickListener(this));
    }

    @Override
    public void loadData() {
        // With no network only a toast is shown and no request is sent, so the list stays empty.
        if (NetworkUtils.isNetworkAvailable(this)) {
            requestReasons();
        } else {
            ToastUtils.showToast(this,
                    getString(R.string.string_netconnect_nonet));
        }
    }

    private void requestReasons() {
        // The header is added before setAdapter because older Android versions throw if a header
        // is added after the adapter is set.
        listView.addHeaderView(headView);
        // The adapter is created in readIntentExtras; if that hook runs after loadData, the list
        // gets a null adapter.
        listView.setAdapter(adapter);

        // The response comes back to this activity's onRequestSuccess or onRequestFailed, matched
        // by this API name string.
        RequestManager.getInstance().sendRequest(this,
                "com_cmall_groupcenter_report_api_ApiReportReason",
                new BaseRequestEntity(), ReportReasonResponsetEntity.class,
                this, false, true);
    }

    @Override
    public void readIntentExtras() {
        this.showTitleText("举报");
        this.showLeftText(getString(R.string.string_cancle));
        this.showRightText("提交");
        this.setTitleRightTextColor(getResources().getColor(
                R.color.color_global_colorscheme6));
        // The adapter wraps the current reasons list, which onRequestSuccess later clears and
        // refills in place before notifying it.
        adapter = new ReportReasonAdapter(reasons, this);

    }

    final void submitReport() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ReportRequestEntity requestEntity = new ReportRequestEntity();
            // An empty id string means nothing is ticked. In that case no request is sent and no
            // message is shown.
            String ids = getSelectedReasonIds();
            if (!TextUtils.isEmpty(ids)) {
                requestEntity.setBe_report_user(memberCode);
                requestEntity.setReport_user(UserInfoManager.getUserInfo(this)
                        .getMemberCode());
                requestEntity.setReport_reason_id(ids);
                RequestManager
                        .getInstance()
                        .sendRequest(
                                this,
                                "com_cmall_groupcenter_report_api_ApiReport",
                                requestEntity, BaseResponseEntity.class, this,
                                false, true);
            }

        } else {
            ToastUtils.showToast(this, "提交失败，请检查网络设置");
        }
    }

    /**
     * 根据用户的选择，整理需要提交的reason
     */
    final String getSelectedReasonIds() {
        StringBuilder sb = new StringBuilder();
        if (reasons.size() > 0) {
            for (int i = 0; i < reasons.size(); i++) {
                // The ticked state is kept on each reason, so rows scrolled out of view count too.
                if (reasons.get(i).isChecked()) {
                    sb.append(reasons.get(i).getId() + ",");
                }
            }
        }
        // Example: reasons with ids 3, 5 and 8, where 3 and 8 are ticked, build "3,8,", and the
        // trailing comma is then cut to give "3,8". When nothing is ticked the result is an empty
        // string.
        String content = sb.toString();

        if (content.length() > 0) {
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    @Override
    public void onRequestSuccess(String apiName, HttpContextEntity result) {
        super.onRequestSuccess(apiName, result);

        if ("com_cmall_groupcenter_report_api_ApiReportReason"
                .equals(apiName)) {

            // Only code 1 with a response body counts as success. A missing or empty list leaves
            // the shown reasons unchanged.
            if (result.getCode() == 1 && result.getResponseVo() != null) {
                ReportReasonResponsetEntity entity = (ReportReasonResponsetEntity) result
                        .getResponseVo();
                if (entity.getList() != null && entity.getList().size() > 0) {
                    if (reasons != null) {
                        // The list is cleared and refilled instead of replaced, so the adapter
                        // built over it sees the new items.
                        reasons.clear();
                    } else {
                        reasons = new ArrayList<ReportReasonResultListEntity>();
                    }
                    reasons.addAll(entity.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        } else if ("com_cmall_groupcenter_report_api_ApiReport"
                .equals(apiName)) {
            // On code 1 the screen closes after the toast. Any other code leaves the screen open
            // and shows nothing here.
            if (result.getCode() == 1) {
                ToastUtils.showToast(this, "举报成功!");
                this.finish();
            }
        }
    }

    @Override
    public void onRequestFailed(String queryString, HttpContextEntity result) {
        super.onRequestFailed(queryString, result);

        if ("com_cmall_groupcenter_report_api_ApiReportReason"
                .equals(queryString)) {

        } else if ("com_cmall_groupcenter_report_api_ApiReport"
                .equals(queryString)) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics page time
        // covers only the time the screen is in front.
        MobclickAgent.onPageStart("101030");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("101030");
        MobclickAgent.onPause(this);
    }
}
