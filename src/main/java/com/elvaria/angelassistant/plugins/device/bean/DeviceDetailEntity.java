/*
 * Holds the details of one device as strings, together with its borrowing, servicing and video
 * record lists. It does nothing beyond getting and setting, and the borrow and servicing lists
 * carry the same entity types that UseRecordAdapter and RepairRecordAdapter display. Every value,
 * including price and the dates, is kept exactly as set, with no parsing or checking.
 */
package com.elvaria.angelassistant.plugins.device.bean;

import java.util.List;

public class DeviceDetailEntity {
	private String id;// 主键
	private String deviceTypeId;// 设备ID
	private String deviceTypeName;// 设备名称
	private String deviceIdentifier;// 设备识别号
	/**
	 * Price is stored as text, so no number format or currency is enforced here, and callers must
	 * parse it themselves.
	 */
	private String price;// 设备价格
	/**
	 * Dates and times in this class are kept as unparsed strings, and nothing here fixes their
	 * format.
	 */
	private String purchaseTime;// 购置时间
	private String manufacturerPhone;// 供货厂商联系电话
	private String servicingPhone;// 维修厂商联系电话
	private String status;// 设备状态
	private String guaranteeDate;// 保修日期
	private String storageLocation;// 存放位置
	private String describes;// 描述
	private String useTime;// 已使用时间
	private String manufactureDate;// 生产日期
	private String depId;// 设备所在科室
	/**
	 * May be null, because the constructor stores its argument as given and nothing substitutes an
	 * empty list.
	 */
	private List<UseRecordEntity> borrowList;// 借用列表
	private List<RepairRecordEntity> servicingList;// 维修记录列表
	/**
	 * The constructor does not set this field, so it stays null until setVideoList is called.
	 */
	private List<VideoList> videoList;// 视频记录列表

	public String getManufactureDate() {
		return manufactureDate;
	}

	public void setManufactureDate(String manufactureDate) {
		this.manufactureDate = manufactureDate;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public String getManufacturerPhone() {
		return manufacturerPhone;
	}

	public void setManufacturerPhone(String manufacturerPhone) {
		this.manufacturerPhone = manufacturerPhone;
	}

	public String getServicingPhone() {
		return servicingPhone;
	}

	public void setServicingPhone(String servicingPhone) {
		this.servicingPhone = servicingPhone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGuaranteeDate() {
		return guaranteeDate;
	}

	public void setGuaranteeDate(String guaranteeDate) {
		this.guaranteeDate = guaranteeDate;
	}

	public String getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(String storageLocation) {
		this.storageLocation = storageLocation;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this entity.
	 */
	public List<UseRecordEntity> getBorrowList() {
		return borrowList;
	}

	/**
	 * Keeps a reference to the caller's list, so later changes to that list are visible here.
	 */
	public void setBorrowList(List<UseRecordEntity> borrowList) {
		this.borrowList = borrowList;
	}

	public List<RepairRecordEntity> getServicingList() {
		return servicingList;
	}

	public void setServicingList(List<RepairRecordEntity> servicingList) {
		this.servicingList = servicingList;
	}

	public List<VideoList> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoList> videoList) {
		this.videoList = videoList;
	}

	/**
	 * Sets every field except manufactureDate, depId and videoList, which stay null until their
	 * setters run. This is the only constructor, so there is no no-argument form. Arguments follow
	 * field order, so swapping two neighbouring String parameters still compiles but stores the
	 * values in the wrong fields.
	 */
	public DeviceDetailEntity(String id, String deviceTypeId,
			String deviceTypeName, String deviceIdentifier, String price,
			String purchaseTime, String manufacturerPhone,
			String servicingPhone, String status, String guaranteeDate,
			String storageLocation, String describes, String useTime,
			List<UseRecordEntity> borrowList,
			List<RepairRecordEntity> servicingList) {
		super();
		this.id = id;
		this.deviceTypeId = deviceTypeId;
		this.deviceTypeName = deviceTypeName;
		this.deviceIdentifier = deviceIdentifier;
		this.price = price;
		this.purchaseTime = purchaseTime;
		this.manufacturerPhone = manufacturerPhone;
		this.servicingPhone = servicingPhone;
		this.status = status;
		this.guaranteeDate = guaranteeDate;
		this.storageLocation = storageLocation;
		this.describes = describes;
		this.useTime = useTime;
		this.borrowList = borrowList;
		this.servicingList = servicingList;
	}

}
