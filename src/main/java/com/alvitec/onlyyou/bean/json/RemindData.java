package com.alvitec.onlyyou.bean.json;

/**
 * 提醒数据类
 * @name RemindData.java
 */
public class RemindData {
	/**
	 * Every field is boxed and starts as null. RD_MONEY, RD_TYPE and VUID are read and written
	 * first by the accessors, but toString writes them last.
	 */
	private Integer RD_ID;
	private Integer UID;
	private Integer VUID;
	private Integer RD_MONEY;
	private Integer RD_TYPE;
	private String	RD_CONTEXT;
	private String	RD_Voice;
	private Integer RD_state;
	private String	RD_Rtime;
	private String	RD_time;
	
	public Integer getVUID() {
		return VUID;
	}
	public void setVUID(Integer vUID) {
		VUID = vUID;
	}
	public Integer getRD_MONEY() {
		return RD_MONEY;
	}
	public void setRD_MONEY(Integer rD_MONEY) {
		RD_MONEY = rD_MONEY;
	}
	public Integer getRD_TYPE() {
		return RD_TYPE;
	}
	public void setRD_TYPE(Integer rD_TYPE) {
		RD_TYPE = rD_TYPE;
	}
	/**
	 * @return the rD_ID
	 */
	public Integer getRD_ID() {
		return RD_ID;
	}
	/**
	 * @param rD_ID the rD_ID to set
	 */
	public void setRD_ID(Integer rD_ID) {
		RD_ID = rD_ID;
	}
	/**
	 * @return the uID
	 */
	public Integer getUID() {
		return UID;
	}
	/**
	 * @param uID the uID to set
	 */
	public void setUID(Integer uID) {
		UID = uID;
	}
	/**
	 * @return the rD_CONTEXT
	 */
	public String getRD_CONTEXT() {
		return RD_CONTEXT;
	}
	/**
	 * @param rD_CONTEXT the rD_CONTEXT to set
	 */
	public void setRD_CONTEXT(String rD_CONTEXT) {
		RD_CONTEXT = rD_CONTEXT;
	}
	/**
	 * @return the rD_Voice
	 */
	public String getRD_Voice() {
		return RD_Voice;
	}
	/**
	 * @param rD_Voice the rD_Voice to set
	 */
	public void setRD_Voice(String rD_Voice) {
		RD_Voice = rD_Voice;
	}
	/**
	 * @return the rD_state
	 */
	public Integer getRD_state() {
		return RD_state;
	}
	/**
	 * @param rD_state the rD_state to set
	 */
	public void setRD_state(Integer rD_state) {
		RD_state = rD_state;
	}
	/**
	 * @return the rD_Rtime
	 */
	public String getRD_Rtime() {
		return RD_Rtime;
	}
	/**
	 * @param rD_Rtime the rD_Rtime to set
	 */
	public void setRD_Rtime(String rD_Rtime) {
		RD_Rtime = rD_Rtime;
	}
	/**
	 * @return the rD_time
	 */
	public String getRD_time() {
		return RD_time;
	}
	/**
	 * @param rD_time the rD_time to set
	 */
	public void setRD_time(String rD_time) {
		RD_time = rD_time;
	}
	@Override
	public String toString() {
		// Numbers are written bare and the four text fields in quotes. A null number therefore
		// prints as null, while a null text field prints as the quoted text "null". Keys copy the
		// field names, so a renamed field needs its key changed here too.
		return "{\"RD_ID\":"+RD_ID+", \"UID\":"+UID+", \"RD_CONTEXT\":\""+RD_CONTEXT+"\", \"RD_Voice\":\""+RD_Voice+"\", \"RD_state\":"+RD_state+", \"RD_Rtime\":\""+RD_Rtime+"\", \"RD_time\":\""+RD_time+"\",\"RD_TYPE\":"+RD_TYPE+",\"RD_MONEY\":"+RD_MONEY+",\"VUID\":"+VUID+"}";
	}
	
	
}
