package com.elvaria.angelassistant.plugins.rotate.bean;

/**
 * Plain holder with no checks. Unset int fields read as 0 and checked reads as false, so a 0 id or
 * count cannot be told apart from one never set.
 */
public class DepartmentInfoEntity {
	/**
	 * 科室编码 (院区编码+  科室编码  例如：121710,121730)
	 */
	private int depId;
	/**
	 * 科室名称
	 */
	private String depName;
	/**
	 * 进修生数量
	 */
	private int peopleNum;
	/**
	 * 科室主任用户ID
	 */
	private long directorId;
	/**
	 * 所属医院ID
	 */
	private int hospitalid;
	/**
	 * 所属医院科室ID
	 */
	private int hosDepId;
	/**
	 *  标记“组”
	 */
	private int depIsZi;

	/**
	 * 是否选中
	 */
	private boolean checked;

	/**
	 * @return 科室编码 (院区编码+  科室编码  例如：121710,121730)
	 */
	public int getDepId() {
		return depId;
	}

	/**
	 * @param 科室编码
	 *            (院区编码+ 科室编码 例如：121710,121730)
	 */
	public void setDepId(int depId) {
		this.depId = depId;
	}

	/**
	 * @return 科室名称
	 */
	public String getDepName() {
		return depName;
	}

	/**
	 * @param 科室名称
	 */
	public void setDepName(String depName) {
		this.depName = depName;
	}

	/**
	 * @return 进修生数量
	 */
	public int getPeopleNum() {
		return peopleNum;
	}

	/**
	 * @param 进修生数量
	 */
	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}

	/**
	 * @return 科室主任用户ID
	 */
	public long getDirectorId() {
		// The director id is a long, unlike the int department and hospital ids, so it must not be
		// narrowed to int when copied.
		return directorId;
	}

	/**
	 * @param 科室主任用户ID
	 */
	public void setDirectorId(long directorId) {
		this.directorId = directorId;
	}

	/**
	 * @return 所属医院ID
	 */
	public int getHospitalid() {
		return hospitalid;
	}

	/**
	 * @param 所属医院ID
	 */
	public void setHospitalid(int hospitalid) {
		this.hospitalid = hospitalid;
	}

	/**
	 * @return 所属医院科室ID
	 */
	public int getHosDepId() {
		return hosDepId;
	}

	/**
	 * @param 所属医院科室ID
	 */
	public void setHosDepId(int hosDepId) {
		this.hosDepId = hosDepId;
	}

	/**
	 * @return 标记“组”
	 */
	public int getDepIsZi() {
		return depIsZi;
	}

	/**
	 * @param 标记“组”
	 */
	public void setDepIsZi(int depIsZi) {
		// depIsZi is a plain int, and no fixed set of values is enforced here.
		this.depIsZi = depIsZi;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
