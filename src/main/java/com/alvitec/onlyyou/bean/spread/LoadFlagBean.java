/*
 * Carries one channel client-download record (ID, channel, remark, time and download address) as
 * mutable fields with plain accessors and a JSON-style toString. Unlike the activation and
 * registration records, it has no device key.
 */
package com.alvitec.onlyyou.bean.spread;

/**
 * 渠道客户端下载统计
 */
public class LoadFlagBean {
    private Integer SDC_ID;//主键
    private Integer SDC_SalceID;//渠道ID
    private String SDC_remark;//备注
    /**
     * This is a String, not a date type, so sorting or comparing records by time depends on the
     * format that was stored.
     */
    private String SDC_TIME;//创建日期
    private String SDC_DownUrl;//下载地址

    public Integer getSDC_ID() {
        return SDC_ID;
    }

    public void setSDC_ID(Integer sDC_ID) {
        SDC_ID = sDC_ID;
    }

    public Integer getSDC_SalceID() {
        return SDC_SalceID;
    }

    public void setSDC_SalceID(Integer sDC_SalceID) {
        SDC_SalceID = sDC_SalceID;
    }

    public String getSDC_remark() {
        return SDC_remark;
    }

    public void setSDC_remark(String sDC_remark) {
        SDC_remark = sDC_remark;
    }

    public String getSDC_TIME() {
        return SDC_TIME;
    }

    public void setSDC_TIME(String sDC_TIME) {
        SDC_TIME = sDC_TIME;
    }

    public String getSDC_DownUrl() {
        return SDC_DownUrl;
    }

    public void setSDC_DownUrl(String sDC_DownUrl) {
        SDC_DownUrl = sDC_DownUrl;
    }

    @Override
    public String toString() {
        // Integer fields come out unquoted and strings come out quoted; for example, SDC_ID 3 with
        // a null SDC_remark gives "SDC_ID":3 and "SDC_remark":"null".
        return "{\"SDC_ID\":" + SDC_ID + ", \"SDC_SalceID\":" + SDC_SalceID + ", \"SDC_remark\":\""
                + SDC_remark + "\", \"SDC_TIME\":\"" + SDC_TIME + "\", \"SDC_DownUrl\":\""
                + SDC_DownUrl + "\"}";
    }


}
