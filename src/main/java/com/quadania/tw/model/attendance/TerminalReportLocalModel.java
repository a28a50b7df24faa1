/*
 * Holds a terminal report waiting in the local store: the report body as a JSON string, the
 * terminal's id and name, the user, the type code, a client id and the attached pictures as one
 * string. Every field has a getter and a setter.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A terminal report kept in the local database until it is uploaded.
 */
public class TerminalReportLocalModel implements Serializable {

    private String clientId;
    private String dataJson;
    private String terminalName;
    private String userId;
    /**
     * pics is one string, not a list, so how several pictures are packed into it is up to the code
     * that sets it.
     */
    private String pics;
    private String terminalId;
    private String typeCode;

    public TerminalReportLocalModel() {
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
