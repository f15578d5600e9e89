/*
 * Extends UserEntity with doctor profile fields, all public strings, including the title id and
 * licence number held as text.
 */
package com.elvaria.angelassistant.bean;

import java.io.Serializable;

/**
 * 获取个人资料实体
 * 
 */
public class PersonalDataEntity extends UserEntity implements Serializable{

	public String description; // 医生简介
	public String hospital_department_name; // 科室名称
	public String titleid; // 职称Id
	public String hospital_name;// 医院名称
	public String licensenum; // 执业资格证号
	public String majorskill;// 主要专长

}
