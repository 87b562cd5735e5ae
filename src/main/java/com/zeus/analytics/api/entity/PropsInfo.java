/*
 * Plain record of one prop change; its getters let JSON serializers such as fastjson turn a list
 * of these records into an array.
 */
package com.zeus.analytics.api.entity;

/**
 * 道具信息：道具 id、数量及变化前后的数量。
 */
public class PropsInfo {

    private String propsId;
    /**
     * propsNum is set on its own; nothing here checks it against afterNum minus beforeNum.
     */
    private int propsNum;
    private int beforeNum;
    private int afterNum;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getPropsNum() {
        return propsNum;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }

    public int getBeforeNum() {
        return beforeNum;
    }

    public void setBeforeNum(int beforeNum) {
        this.beforeNum = beforeNum;
    }

    public int getAfterNum() {
        return afterNum;
    }

    public void setAfterNum(int afterNum) {
        this.afterNum = afterNum;
    }

    @Override
    public String toString() {
        // For logs: ids are printed unquoted, and a null id prints as null.
        return "PropsInfo{" + "propsId=" + propsId + ", propsNum=" + propsNum + ", beforeNum=" + beforeNum + ", afterNum=" + afterNum + "}";
    }
}
