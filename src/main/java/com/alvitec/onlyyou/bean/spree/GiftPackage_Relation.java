/*
 * Links one gift package to one user by their IDs, with a time and a remark, as a mutable record;
 * toString prints it as a JSON-style line. Nothing here prevents the same package and user pair
 * from being stored in several records.
 */
package com.alvitec.onlyyou.bean.spree;

//礼物包与用户的关联
public class GiftPackage_Relation {
    private Integer GPR_ID;//主键
    /**
     * This shares its name with GiftPackage's GP_ID, but the bean holds only the number and does
     * not check that such a package exists.
     */
    private Integer GP_ID;//关联的礼物包ID
    private Integer UID;//关联的用户ID
    private String GPR_Time;// 添加/修改的时间
    private String GPR_Remark;// 关联内容

    public Integer getGPR_ID() {
        return GPR_ID;
    }

    public void setGPR_ID(Integer gPR_ID) {
        GPR_ID = gPR_ID;
    }

    public Integer getGP_ID() {
        return GP_ID;
    }

    public void setGP_ID(Integer gP_ID) {
        GP_ID = gP_ID;
    }

    public Integer getUID() {
        return UID;
    }

    public void setUID(Integer uID) {
        UID = uID;
    }

    public String getGPR_Time() {
        return GPR_Time;
    }

    public void setGPR_Time(String gPR_Time) {
        GPR_Time = gPR_Time;
    }

    public String getGPR_Remark() {
        return GPR_Remark;
    }

    public void setGPR_Remark(String gPR_Remark) {
        GPR_Remark = gPR_Remark;
    }

    @Override
    public String toString() {
        // All three IDs print unquoted, so a null ID yields a bare null, while time and remark
        // print quoted.
        return "{\"GPR_ID\":" + GPR_ID + ", \"GP_ID\":" + GP_ID + ", \"UID\":" + UID + ", \"GPR_Time\":\""
                + GPR_Time + "\", \"GPR_Remark\":\"" + GPR_Remark + "\"}";
    }

}
