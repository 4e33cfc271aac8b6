/*
 * Describes one gift package: its name, description, icon address, validity window, total count,
 * type and remark. Each field is read and written through a matching getter and setter with no
 * checks, so start and end times are never compared, and the count may be null or negative.
 * toString turns the whole object into a single JSON-style line.
 */
package com.alvitec.onlyyou.bean.spree;

/**
 * 礼物包实体
 */
public class GiftPackage {
    private Integer GP_ID;// 礼物包ID
    private String GP_Name;// 礼物包名称
    private String GP_Des;// 礼物包描述
    private String GP_Icon;// 礼物包图标地址
    /**
     * Start and end are separate strings, and nothing here ensures that start comes before end or
     * that both use the same format.
     */
    private String GP_startTime;// 礼物包开始日期
    private String GP_endTime;// 礼物包结束日期
    /**
     * This uses the Integer wrapper, so it can be null, which toString prints as "null".
     */
    private Integer GP_Count;// 礼物包总数量
    /**
     * Type codes are not defined in this class, and any Integer is accepted.
     */
    private Integer GP_Type;// 礼物包类型
    private String GP_Remark;// 礼物包备注

    public Integer getGP_ID() {
        return GP_ID;
    }

    public void setGP_ID(Integer gP_ID) {
        GP_ID = gP_ID;
    }

    public String getGP_Name() {
        return GP_Name;
    }

    public void setGP_Name(String gP_Name) {
        GP_Name = gP_Name;
    }

    public String getGP_Des() {
        return GP_Des;
    }

    public void setGP_Des(String gP_Des) {
        GP_Des = gP_Des;
    }

    public String getGP_Icon() {
        return GP_Icon;
    }

    public void setGP_Icon(String gP_Icon) {
        GP_Icon = gP_Icon;
    }

    public String getGP_startTime() {
        return GP_startTime;
    }

    public void setGP_startTime(String gP_startTime) {
        GP_startTime = gP_startTime;
    }

    public String getGP_endTime() {
        return GP_endTime;
    }

    public void setGP_endTime(String gP_endTime) {
        GP_endTime = gP_endTime;
    }

    public Integer getGP_Count() {
        return GP_Count;
    }

    public void setGP_Count(Integer gP_Count) {
        GP_Count = gP_Count;
    }

    public Integer getGP_Type() {
        return GP_Type;
    }

    public void setGP_Type(Integer gP_Type) {
        GP_Type = gP_Type;
    }

    public String getGP_Remark() {
        return GP_Remark;
    }

    public void setGP_Remark(String gP_Remark) {
        GP_Remark = gP_Remark;
    }

    @Override
    public String toString() {
        // Unlike GP_Type, GP_Count is wrapped in quotes, so a count of 10 prints as
        // "GP_Count":"10" while type 2 prints as "GP_Type":2.
        return "{\"GP_ID\":" + GP_ID + ", \"GP_Name\":\"" + GP_Name + "\", \"GP_Des\":\"" + GP_Des
                + "\", \"GP_Icon\":\"" + GP_Icon + "\", \"GP_startTime\":\"" + GP_startTime
                + "\", \"GP_endTime\":\"" + GP_endTime + "\", \"GP_Count\":\"" + GP_Count + "\", \"GP_Type\":" + GP_Type
                + ", \"GP_Remark\":\"" + GP_Remark + "\"}";
    }

}
