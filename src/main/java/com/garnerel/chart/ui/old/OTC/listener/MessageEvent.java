/*
 * Holds one message's result as plain mutable fields: a serial number, a return code with its
 * description, a query id, a function code, a body type and the body itself. Nothing here checks
 * these values or links them to each other.
 */
package com.garnerel.chart.ui.old.OTC.listener;

public class MessageEvent {
    //消息id
    private String SerialNumber;
    //错误码
    private int retCode;
    //服务id 查询的标志
    private String queryCommonId = "";
    //功能号
    private int funCode = 0;
    //消息体的类型
    private int builderType = 0;
    //实际消息体的数据
    private Object messageInfo = null;
    //错误描述
    private String retDesc;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getQueryCommonId() {
        return queryCommonId;
    }

    public void setQueryCommonId(String queryCommonId) {
        this.queryCommonId = queryCommonId;
    }

    public int getFunCode() {
        return funCode;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public int getBuilderType() {
        return builderType;
    }

    public void setBuilderType(int builderType) {
        this.builderType = builderType;
    }

    public Object getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(Object messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }
}
