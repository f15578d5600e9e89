/*
 * A contact record used three ways. ORMLite maps the annotated fields to tb_LiteContacts, Java
 * serialization lets it travel in Intents, and a second constructor builds one from a
 * ContactLevelEntity staff node. checked has no column, so it is not stored in the table, but as a
 * non-transient field it is carried through serialization.
 */
package com.elvaria.ecchat.bean;

import android.text.TextUtils;

import com.elvaria.angelassistant.bean.ContactLevelEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 联系人（医生）：由 /interfaces/doctors/list.action 的 JSON 经 Gson 解析而来，存入 tb_LiteContacts，
 * 并作为 Intent 参数（"ECContacts"、"LiteContacts"）传递
 */
@DatabaseTable(tableName = "tb_LiteContacts")
public class LiteContacts implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database on insert, and null until then.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	/** 本地用户的voip账号 */
	@DatabaseField(columnName = "userId")
	private String userId;
	/** 联系人的voip账号 */
	@DatabaseField(columnName = "contactid")
	private String contactid;
	/**
	 * token, subAccount and subToken have setters only, with no getters in this class.
	 */
	@DatabaseField(columnName = "token")
	private String token;
	@DatabaseField(columnName = "subAccount")
	private String subAccount;
	@DatabaseField(columnName = "subToken")
	private String subToken;
	/** "myself" 为本人，"mycontact" 为联系人 */
	@DatabaseField(columnName = "remark")
	private String remark;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "nickname")
	private String nickname;
	@DatabaseField(columnName = "sex")
	private String sex;
	@DatabaseField(columnName = "photo")
	private String photo;
	@DatabaseField(columnName = "mobile")
	private String mobile;
	@DatabaseField(columnName = "description")
	private String description;
	@DatabaseField(columnName = "hospitalId")
	private String hospitalId;
	@DatabaseField(columnName = "hospitalName")
	private String hospitalName;
	@DatabaseField(columnName = "hospitalDepartmentId")
	private String hospitalDepartmentId;
	@DatabaseField(columnName = "hospitalDepartmentName")
	private String hospitalDepartmentName;
	/** 云通讯账号信息（JSON文本：voipAccount、voipPwd、subAccountSid、subToken） */
	@DatabaseField(columnName = "couldMessageId")
	private String couldMessageId;
	/** 界面选中状态，不存库 */
	private boolean checked;

	/**
	 * Used by ORMLite when reading rows; every field starts null or false.
	 */
	public LiteContacts() {
	}

	/**
	 * 由通讯录树的人员节点生成：人员id作联系人账号，另取姓名、性别、头像和科室
	 */
	public LiteContacts(ContactLevelEntity entity) {
		// String.valueOf turns the numeric id into text, so 1024 becomes "1024".
		this.contactid = String.valueOf(entity.getEmpId());
		this.name = entity.getEmpName();
		this.sex = entity.getEmpSex();
		// On this path userId, remark, mobile, the hospital fields and the account fields all stay
		// null.
		this.photo = entity.getPhotoUrl();
		// The department id is converted the same way, giving the text key stored in
		// hospitalDepartmentId.
		this.hospitalDepartmentId = String.valueOf(entity.getDepId());
		this.hospitalDepartmentName = entity.getDepName();
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	/** 显示用名字：姓名，为空时用昵称 */
	public String getUsableName() {
		// isEmpty treats null and "" alike, so a name of "" with nickname "abc" gives "abc". When
		// both are empty, the nickname value is returned as is.
		return !TextUtils.isEmpty(name) ? name : nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDescription() {
		return description;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getHospitalDepartmentId() {
		return hospitalDepartmentId;
	}

	public void setHospitalDepartmentId(String hospitalDepartmentId) {
		this.hospitalDepartmentId = hospitalDepartmentId;
	}

	public String getHospitalDepartmentName() {
		return hospitalDepartmentName;
	}

	public void setHospitalDepartmentName(String hospitalDepartmentName) {
		this.hospitalDepartmentName = hospitalDepartmentName;
	}

	/**
	 * Returns the stored JSON text unparsed; reading the account values from it is left to the
	 * caller.
	 */
	public String getCouldMessageId() {
		return couldMessageId;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Only the object in memory changes, and nothing is written to the table.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
