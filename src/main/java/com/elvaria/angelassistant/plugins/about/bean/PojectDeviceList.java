package com.elvaria.angelassistant.plugins.about.bean;

/**
 * One device type requested for a reservation, with the quantity asked for.
 */
public class PojectDeviceList {
	
	private String reservePojectDeviceId;
    private String deviceTypeId;//器械类型ID
    private String deviceTypeName;//器械类型名称
    private String describes;
    /**
     * The quantity is held as a String, and no parsing or range check happens here.
     */
    private String reserveNum;//申请数量


	/**
	 * 获取reservePojectDeviceId
	 * @return the reservePojectDeviceId
	 */
	public String getReservePojectDeviceId() {
		return reservePojectDeviceId;
	}

	/**
	 * 设置reservePojectDeviceId
	 * @param reservePojectDeviceId the reservePojectDeviceId to set
	 */
	public void setReservePojectDeviceId(String reservePojectDeviceId) {
		this.reservePojectDeviceId = reservePojectDeviceId;
	}

	/**
	 * 获取deviceTypeId
	 * @return the deviceTypeId
	 */
	public String getDeviceTypeId() {
		return deviceTypeId;
	}

	/**
	 * 设置deviceTypeId
	 * @param deviceTypeId the deviceTypeId to set
	 */
	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	/**
	 * 获取deviceTypeName
	 * @return the deviceTypeName
	 */
	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	/**
	 * 设置deviceTypeName
	 * @param deviceTypeName the deviceTypeName to set
	 */
	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	/**
	 * 获取describes
	 * @return the describes
	 */
	public String getDescribes() {
		return describes;
	}

	/**
	 * 设置describes
	 * @param describes the describes to set
	 */
	public void setDescribes(String describes) {
		this.describes = describes;
	}

	/**
	 * 获取reserveNum
	 * @return the reserveNum
	 */
	public String getReserveNum() {
		return reserveNum;
	}

	/**
	 * 设置reserveNum
	 * @param reserveNum the reserveNum to set
	 */
	public void setReserveNum(String reserveNum) {
		this.reserveNum = reserveNum;
	}

	/**
	 * Prints only deviceTypeId and reserveNum; the id, name and description are left out of log
	 * output.
	 */
	@Override
	public String toString() {
		return "PojectDeviceList [deviceTypeId=" + deviceTypeId
				+ ", reserveNum=" + reserveNum + "]";
	}
}
