/*
 * Response body that adds three string fields to the base response: a result type, a result object
 * and a result list. The fields are public and also have getters and setters, so both paths reach
 * the same values.
 */
package com.dalsaza.minsns.entity.responseentity;

public class UpdateResponse extends BaseResponseEntity {
    public String resultType;
    public String resultObject;
    public String resultList;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }

    public String getResultList() {
        return resultList;
    }

    public void setResultList(String resultList) {
        this.resultList = resultList;
    }
}
