package com.elvaria.angelassistant.plugins.about.bean;

import com.elvaria.angelassistant.plugins.orderonline.bean.SubmitOpenTime;

import java.util.List;

/**
 * Detail of one reservation: course info, room and device requirements, expected capacity and
 * bookable time. Every setter stores the value as given, with no checks.
 */
public class AboutExamineDetail {
	
	private String id;//预约ID
	private String name;//名称
	private String lecturerId;//授课老师ID
	private String lecturer;//授课老师
	private String userType;//人员类型
	/**
	 * Kept as text like the other counts; nothing here rejects an empty or non-numeric value.
	 */
	private String minNum;//最小开课人次
	
    private String summary;
	//room card
	private String roomRquirement;     
	private String deviceRquirement;
	private ReservePojectRoom reservePojectRoom;//room detail
	private List<PojectDeviceList> reservePojectDeviceList;//device list
	//paticipant
	private String bearingCapacity;//预估承载容量
    //openTime
	private SubmitOpenTime reserveOpenTimeDto;//可预约时间	
	
	/**
	 * 获取id
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * 设置id
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 获取name
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置name
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 获取lecturerId
	 * @return the lecturerId
	 */
	public String getLecturerId() {
		return lecturerId;
	}
	/**
	 * 设置lecturerId
	 * @param lecturerId the lecturerId to set
	 */
	public void setLecturerId(String lecturerId) {
		this.lecturerId = lecturerId;
	}
	/**
	 * 获取lecturer
	 * @return the lecturer
	 */
	public String getLecturer() {
		return lecturer;
	}
	/**
	 * 设置lecturer
	 * @param lecturer the lecturer to set
	 */
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
	/**
	 * 获取userType
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}
	/**
	 * 设置userType
	 * @param userType the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * 获取minNum
	 * @return the minNum
	 */
	public String getMinNum() {
		return minNum;
	}
	/**
	 * 设置minNum
	 * @param minNum the minNum to set
	 */
	public void setMinNum(String minNum) {
		this.minNum = minNum;
	}
	/**
	 * 获取bearingCapacity
	 * @return the bearingCapacity
	 */
	public String getBearingCapacity() {
		return bearingCapacity;
	}
	/**
	 * 设置bearingCapacity
	 * @param bearingCapacity the bearingCapacity to set
	 */
	public void setBearingCapacity(String bearingCapacity) {
		this.bearingCapacity = bearingCapacity;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * 获取roomRquirement
	 * @return the roomRquirement
	 */
	public String getRoomRquirement() {
		return roomRquirement;
	}
	/**
	 * 设置roomRquirement
	 * @param roomRquirement the roomRquirement to set
	 */
	public void setRoomRquirement(String roomRquirement) {
		this.roomRquirement = roomRquirement;
	}
	/**
	 * 获取deviceRquirement
	 * @return the deviceRquirement
	 */
	public String getDeviceRquirement() {
		return deviceRquirement;
	}
	/**
	 * 设置deviceRquirement
	 * @param deviceRquirement the deviceRquirement to set
	 */
	public void setDeviceRquirement(String deviceRquirement) {
		this.deviceRquirement = deviceRquirement;
	}
	/**
	 * 获取reservePojectRoom
	 * @return the reservePojectRoom
	 */
	public ReservePojectRoom getReservePojectRoom() {
		return reservePojectRoom;
	}
	/**
	 * 设置reservePojectRoom
	 * @param reservePojectRoom the reservePojectRoom to set
	 */
	public void setReservePojectRoom(ReservePojectRoom reservePojectRoom) {
		this.reservePojectRoom = reservePojectRoom;
	}
	/**
	 * 获取reservePojectDeviceList
	 * @return the reservePojectDeviceList
	 */
	public List<PojectDeviceList> getReservePojectDeviceList() {
		return reservePojectDeviceList;
	}
	/**
	 * 设置reservePojectDeviceList
	 * @param reservePojectDeviceList the reservePojectDeviceList to set
	 */
	public void setReservePojectDeviceList(
			List<PojectDeviceList> reservePojectDeviceList) {
		// The caller's list is stored by reference, not copied, so later changes to that list show
		// up here. It may be null.
		this.reservePojectDeviceList = reservePojectDeviceList;
	}
	/**
	 * 获取reserveOpenTimeDto
	 * @return the reserveOpenTimeDto
	 */
	public SubmitOpenTime getReserveOpenTimeDto() {
		// Returns the stored instance itself, so changes made through it also change this detail.
		return reserveOpenTimeDto;
	}
	/**
	 * 设置reserveOpenTimeDto
	 * @param reserveOpenTimeDto the reserveOpenTimeDto to set
	 */
	public void setReserveOpenTimeDto(SubmitOpenTime reserveOpenTimeDto) {
		// reserveOpenTimeDto reuses the SubmitOpenTime type from the orderonline plugin.
		this.reserveOpenTimeDto = reserveOpenTimeDto;
	}
}
