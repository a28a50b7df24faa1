/*
 * Holds a report waiting in the local store: the report body as a JSON string, together with the
 * user, company, member code and type code it belongs to, all readable and writable.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A report kept in the local database until it is uploaded.
 */
public class ReportDataLocalModel implements Serializable {

    private String userId;
    /**
     * dataJson keeps the whole report serialized; this class never parses it, so its format is set
     * by whoever writes it.
     */
    private String dataJson;
    private String companyId;
    private String memberCode;
    private String typeCode;

    public ReportDataLocalModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
