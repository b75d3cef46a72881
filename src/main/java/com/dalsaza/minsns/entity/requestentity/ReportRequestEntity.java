/*
 * Request that reports a user: a reason id, the reported user's code, the reporter's code, and an
 * optional free-text note.
 */
package com.dalsaza.minsns.entity.requestentity;

public class ReportRequestEntity extends BaseRequestEntity {

    /**
     * Has no default and stays null until set.
     */
    private String report_reason_id;

    /**
     * 被举报人code
     */
    private String be_report_user;

    /**
     * 举报人Code
     */
    private String report_user;

    /**
     * 补充说明
     */
    private String supply_reason = "";

    public String getBe_report_user() {
        return be_report_user;
    }

    public void setBe_report_user(String be_report_user) {
        this.be_report_user = be_report_user;
    }

    /**
     * supply_reason starts as an empty string, so this returns "" rather than null when no note
     * was given; passing null to the setter stores null.
     */
    public String getSupply_reason() {
        return supply_reason;
    }

    public void setSupply_reason(String supply_reason) {
        this.supply_reason = supply_reason;
    }

    public String getReport_reason_id() {
        return report_reason_id;
    }

    public void setReport_reason_id(String report_reason_id) {
        this.report_reason_id = report_reason_id;
    }

    public String getReport_user() {
        return report_user;
    }

    public void setReport_user(String report_user) {
        this.report_user = report_user;
    }

}
