package com.elvaria.angelassistant.bean;

/**
 * 用户角色, UserEntity.roleList的元素. name对应PersonRoleBean.roleType.
 */
public class RoleEntity {
	private String name; // 角色名称
	private String identify; // 角色识别码 SXS, JXS, YJS, ZYY...

	public String getName() {
		return name;
	}

	public String getIdentify() {
		return identify;
	}
}
