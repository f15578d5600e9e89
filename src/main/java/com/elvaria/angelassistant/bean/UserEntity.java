package com.elvaria.angelassistant.bean;

import java.util.Date;
import java.util.List;

/**
 * 登录用户实体, 由Gson从服务器data读取, 并以JSON存入SharedPreferences("UserEntity").
 * 字段名与服务器JSON一致; id为Long, 与ContactLevelEntity.getEmpId()比较.
 */
public class UserEntity {
	public Long id; // 用户id
	public String username; // 登录账号
	public String password; // 登录密码
	public String name; // 姓名
	public String sex; // 性别 BOY/GIRL
	public String sign; // 签名图片路径
	public String headPhoto; // 头像
	public String mobile; // 手机
	public String email; // 邮箱
	public String idNumber; // 身份证号
	public String doctor; // 单位
	public String doctorLevel; // 详细介绍
	public String duties; // 职务
	public DeptEntity dept; // 科室
	public String deptId; // 科室(医院)id
	public List<RoleEntity> roleList; // 角色列表
	public String auditStatus; // 审核状态 AUDIT_SUCCESS
	public String createTime; // 创建时间(亦存放IM账号JSON)
	public Date lastDate; // 最后登录时间
	public String nation; // 民族
	public String birth; // 出生日期
	public String origin; // 籍贯
	public String political; // 政治面貌
	public String highestEdu; // 最高学历
	public String specialty; // 专业
	public String jobTime; // 参加工作时间
	public String grade; // 年级
	public String length; // 学制
	public String emgContact; // 紧急联系人
	public String emgContactMobile; // 紧急联系人电话
	public String qq; // QQ
	public String telephone; // 电话
	public String address; // 地址
	public String postCode; // 邮编

	private String token; // 登录令牌
	private String voipAccount; // IM账号
	private String voipToken; // IM密码
	private String subAccount; // IM子账号
	private String subToken; // IM子账号令牌

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public void setVoipToken(String voipToken) {
		this.voipToken = voipToken;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public List<RoleEntity> getRoleList() {
		return roleList;
	}

	public DeptEntity getDept() {
		return dept;
	}

	public String getMobile() {
		return mobile;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
