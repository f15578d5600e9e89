/*
 * Holds one registrant for review: name, contact details, identity and its source, status, avatar
 * and proof image; values are set once through the constructor or by reflection, and there are no
 * setters.
 */
package com.elvaria.angelassistant.plugins.onlinepre.bean;

/**
 * 在线审核(现场审核共用)的报名人员信息
 */
public class OnlinePreEntity {
	private String name;//姓名
	private String tel;//电话
	private String id;
	private String identity;//身份
	private String mail;//邮箱
	private String identitySource;//身份来源
	private String state;//状态, "1" 为已定
	private String icon;//头像
	private String identityImg;//身份证明图片

	/**
	 * The arguments follow the field order: name, tel, id, identity, mail, identitySource, state,
	 * icon, identityImg.
	 */
	public OnlinePreEntity(String name, String tel, String id, String identity, String mail,
			String identitySource, String state, String icon, String identityImg) {
		this.name = name;
		this.tel = tel;
		this.id = id;
		this.identity = identity;
		this.mail = mail;
		this.identitySource = identitySource;
		this.state = state;
		this.icon = icon;
		this.identityImg = identityImg;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getTel() {
		return tel;
	}

	public String getIdentity() {
		return identity;
	}

	public String getMail() {
		return mail;
	}

	public String getIdentitySource() {
		return identitySource;
	}

	/**
	 * The status is raw text; only "1" means confirmed, and any other value, including null, reads
	 * as pending.
	 */
	public String getState() {
		return state;
	}
}
