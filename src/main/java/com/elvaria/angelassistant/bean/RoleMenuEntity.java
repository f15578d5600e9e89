/*
 * Pairs a role list with a function-menu list; setters store the given list references unchanged
 * and getters return them, so changes made through either side show in both.
 */
package com.elvaria.angelassistant.bean;

import java.util.List;

public class RoleMenuEntity {
	/**
	 * 用户角色实体
	 */
	private List<PersonRoleBean> PersonalRole;
	public List<PersonRoleBean> getPersonalRole() {
		return PersonalRole;
	}
	public void setPersonalRole(List<PersonRoleBean> personalRole) {
		PersonalRole = personalRole;
	}
	public List<MenuBean> getFunctionMenu() {
		return FunctionMenu;
	}
	public void setFunctionMenu(List<MenuBean> functionMenu) {
		FunctionMenu = functionMenu;
	}
	/**
	 * 功能菜单实体
	 */
	private List<MenuBean> FunctionMenu;
}
