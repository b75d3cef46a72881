/*
 * Response body that extends the base response with a list of report reason entries, read and
 * written through a plain getter and setter.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.ReportReasonResultListEntity;

import java.util.List;

public class ReportReasonResponsetEntity extends BaseResponseEntity {
    private List<ReportReasonResultListEntity> list;

    public List<ReportReasonResultListEntity> getList() {
        return list;
    }

    public void setList(List<ReportReasonResultListEntity> list) {
        this.list = list;
    }
}
