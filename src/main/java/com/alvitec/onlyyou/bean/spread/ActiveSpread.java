/*
 * Holds one channel-promotion activation record as plain mutable fields, with a getter and setter
 * for each field and a toString that renders the values as a JSON-style object. Each setter stores
 * its argument as given, including null, and nothing is validated or converted.
 */
package com.alvitec.onlyyou.bean.spread;

/**
 * 渠道推广统计
 */
public class ActiveSpread {
    private Integer SAC_ID;//主键
    private String SAC_OnlyKey;//设备唯一ID
    /**
     * This field's meaning is not shown here; it is only stored and printed as a quoted string.
     */
    private String SAC_DES;
    private Integer SAC_SalceID;//渠道ID
    private String SAC_remark;//备注
    /**
     * This is kept as text, so the date format is whatever the caller stores, and nothing parses
     * it.
     */
    private String SAC_TIME;//创建日期

    public Integer getSAC_ID() {
        return SAC_ID;
    }

    public void setSAC_ID(Integer sAC_ID) {
        SAC_ID = sAC_ID;
    }

    public String getSAC_OnlyKey() {
        return SAC_OnlyKey;
    }

    public void setSAC_OnlyKey(String sAC_OnlyKey) {
        SAC_OnlyKey = sAC_OnlyKey;
    }

    public String getSAC_DES() {
        return SAC_DES;
    }

    public void setSAC_DES(String sAC_DES) {
        SAC_DES = sAC_DES;
    }

    public Integer getSAC_SalceID() {
        return SAC_SalceID;
    }

    public void setSAC_SalceID(Integer sAC_SalceID) {
        SAC_SalceID = sAC_SalceID;
    }

    public String getSAC_remark() {
        return SAC_remark;
    }

    public void setSAC_remark(String sAC_remark) {
        SAC_remark = sAC_remark;
    }

    public String getSAC_TIME() {
        return SAC_TIME;
    }

    public void setSAC_TIME(String sAC_TIME) {
        SAC_TIME = sAC_TIME;
    }

    @Override
    public String toString() {
        // The text is built by concatenation: ID and channel ID print unquoted and the rest print
        // inside quotes, so a null prints as null or "null" respectively, and a quote inside a
        // string value is copied as it is.
        return "{\"SAC_ID\":" + SAC_ID + ", \"SAC_OnlyKey\":\"" + SAC_OnlyKey + "\", \"SAC_DES\":\""
                + SAC_DES + "\", \"SAC_SalceID\":" + SAC_SalceID + ", \"SAC_remark\":\"" + SAC_remark
                + "\", \"SAC_TIME\":\"" + SAC_TIME + "\"}";
    }

}
