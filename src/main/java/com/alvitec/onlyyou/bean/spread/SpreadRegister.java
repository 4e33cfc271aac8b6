/*
 * Records one channel registration by device key and channel ID, using the activation record's
 * layout without its SAC_DES field. Setters store values unchecked, and toString emits a
 * JSON-style summary.
 */
package com.alvitec.onlyyou.bean.spread;

/**
 * 渠道注册统计
 */
public class SpreadRegister {
    /**
     * This is Integer rather than int, so the ID can be null, as it is on a fresh instance.
     */
    private Integer SRC_ID;//主键
    private String SRC_OnlyKey;//设备唯一ID
    private Integer SRC_SalceID;//渠道ID
    private String SRC_remark;//备注
    private String SRC_TIME;//创建日期

    public Integer getSRC_ID() {
        return SRC_ID;
    }

    public void setSRC_ID(Integer sRC_ID) {
        SRC_ID = sRC_ID;
    }

    public String getSRC_OnlyKey() {
        return SRC_OnlyKey;
    }

    public void setSRC_OnlyKey(String sRC_OnlyKey) {
        SRC_OnlyKey = sRC_OnlyKey;
    }

    public Integer getSRC_SalceID() {
        return SRC_SalceID;
    }

    public void setSRC_SalceID(Integer sRC_SalceID) {
        SRC_SalceID = sRC_SalceID;
    }

    public String getSRC_remark() {
        return SRC_remark;
    }

    public void setSRC_remark(String sRC_remark) {
        SRC_remark = sRC_remark;
    }

    public String getSRC_TIME() {
        return SRC_TIME;
    }

    public void setSRC_TIME(String sRC_TIME) {
        SRC_TIME = sRC_TIME;
    }

    @Override
    public String toString() {
        // Numeric fields print unquoted and text fields print quoted; values are inserted without
        // escaping.
        return "{\"SRC_ID\":" + SRC_ID + ", \"SRC_OnlyKey\":\"" + SRC_OnlyKey + "\", \"SRC_SalceID\":" + SRC_SalceID
                + ", \"SRC_remark\":\"" + SRC_remark + "\", \"SRC_TIME\":\"" + SRC_TIME + "\"}";
    }

}
