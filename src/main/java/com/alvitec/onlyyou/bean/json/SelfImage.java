/*
 * Carries one image entry as ten fields (IDs, size, paths, remark, upload time, an operation type,
 * a server-side number and the file content held as a String), all nullable and reached only
 * through getters and setters, with no toString override or serialization.
 */
package com.alvitec.onlyyou.bean.json;

public class SelfImage {
	private String ImageID;                   //图片ID
	private String UF_id;                     //客户ID
	/**
	 * Kept as text in the form the existing comment shows, so nothing in this class splits it into
	 * width and height.
	 */
	private String ImageSize;                 //图片尺寸 如100*100
	private String ImagePath;              //图片路径
	private String Remark;                  //备注
	private String 	systime;          //图片上传时间
	/**
	 * BusessID and ServerNo are the only Integer fields; ImageID and UF_id are Strings, so those
	 * IDs compare as text.
	 */
	private Integer BusessID;            // 操作类型
	private Integer ServerNo;                 //服务端照片编号
	private String Code64Str;                //图片文件流
	/**
	 * The only field without a comment; it sits beside ImagePath and is set and read independently
	 * of it.
	 */
	private String  imgLocalPath;
	

	
	
	 
	public String getImageID() {
		return ImageID;
	}
	public void setImageID(String imageID) {
		ImageID = imageID;
	}
	public String getUF_id() {
		return UF_id;
	}
	public void setUF_id(String uF_id) {
		UF_id = uF_id;
	}
	public String getImageSize() {
		return ImageSize;
	}
	public void setImageSize(String imageSize) {
		ImageSize = imageSize;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getSystime() {
		return systime;
	}
	public void setSystime(String systime) {
		this.systime = systime;
	}
	public Integer getBusessID() {
		return BusessID;
	}
	public void setBusessID(Integer busessID) {
		BusessID = busessID;
	}
	public Integer getServerNo() {
		return ServerNo;
	}
	public void setServerNo(Integer serverNo) {
		ServerNo = serverNo;
	}
	public String getCode64Str() {
		return Code64Str;
	}
	public void setCode64Str(String code64Str) {
		Code64Str = code64Str;
	}
	public String getImgLocalPath() {
		return imgLocalPath;
	}
	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
	 
}
