/*
 * Hospital record that converts to and from JSON. JSONToHospitals reads each key in its own try
 * block, so a missing or malformed key leaves that field at its current value while the rest still
 * load. Coordinates get a second pass that turns digit strings without a decimal point into
 * degrees. ClassToJSON writes the same keys back, again one at a time. Of the alias constants only
 * ALIAS_ID serves as a JSON key; the others are not used by the conversion code.
 */
package com.elvaria.angelassistant.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Hospitals implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_NAME = "医院名称";
	public static final String ALIAS_TEL = "电话";
	public static final String ALIAS_LOCATIONID = "地址编号";
	public static final String ALIAS_LATITUDE = "纬度";
	public static final String ALIAS_LONGITUDE = "经度";
	public static final String ALIAS_LOGO = "LOGO图片";
	public static final String ALIAS_DESCRIPTION = "html片段";
	public static final String ALIAS_LEVEL = "医院等级";
	public static final String ALIAS_TYPE = "医院类型";
	public static final String ALIAS_LEADER = "领导风采";
	public static final String ALIAS_HONOR_TITLE = "荣誉称号";
	public static final String ALIAS_REGISTER_INSTRUCT = "挂号须知";
	public static final String ALIAS_IMGPATHS = "医院介绍图片";
	public static final String ALIAS_HOSFLOORIMGPATHS = "医院平面图";
	public static final String ALIAS_LAST_UPDATE = "最后修改日期";
	/**
	 * Describes the text in lastUpdate; the field stays a String and this class never parses it.
	 */
	public static final String FORMAT_LAST_UPDATE = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Public list that neither JSON method fills or writes.
	 */
	public ArrayList<HospitalsDepartments> iDepartmentsList = null;
	/**
	 * 医院
	 */
	public static final String TABLE_ALIAS = "医院";

	/**
	 *id
	 */
	private Long id;
	/**
	 *医院名称
	 */
	private String name;
	/**
	 *电话
	 */
	private String tel;
	/**
	 *地址编号
	 */
	private Long locationid;
	/**
	 *纬度
	 */
	private double latitude;
	/**
	 *经度
	 */
	private double longitude;
	/**
	 *LOGO图片
	 */
	private String logo;
	/**
	 *html片段
	 */
	private String description;
	/**
	 *医院等级
	 */
	private String level;
	/**
	 *医院类型
	 */
	private String type;
	/**
	 *领导风采
	 */
	private String leader;
	/**
	 *荣誉称号
	 */
	private String honorTitle;
	/**
	 *挂号须知
	 */
	private String registerInstruct;
	/**
	 *最后修改日期
	 */
	private String lastUpdate;


	public Hospitals() {
	}

	/**
	 *id *
	 */
	public void setId(Long val) {
		this.id = val;
	}

	/**
	 *id *
	 */
	public Long getId() {
		return id;
	}

	/**
	 *医院名称 *
	 */
	public void setName(String val) {
		this.name = val;
	}

	/**
	 *医院名称 *
	 */
	public String getName() {
		return name;
	}

	/**
	 *电话 *
	 */
	public void setTel(String val) {
		this.tel = val;
	}

	/**
	 *电话 *
	 */
	public String getTel() {
		return tel;
	}

	/**
	 *地址编号 *
	 */
	public void setLocationid(Long val) {
		this.locationid = val;
	}

	/**
	 *地址编号 *
	 */
	public Long getLocationid() {
		return locationid;
	}

	/**
	 *纬度 *
	 */
	public void setLatitude(double val) {
		this.latitude = val;
	}

	/**
	 *纬度 *
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 *经度 *
	 */
	public void setLongitude(double val) {
		this.longitude = val;
	}

	/**
	 *经度 *
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 *logo图片 *
	 */
	public void setLogo(String val) {
		this.logo = val;
	}

	/**
	 *logo图片 *
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 *html片段 *
	 */
	public void setDescription(String val) {
		this.description = val;
	}

	/**
	 *html片段 *
	 */
	public String getDescription() {
		return description;
	}

	/**
	 *医院等级 *
	 */
	public void setLevel(String val) {
		this.level = val;
	}

	/**
	 *医院等级 *
	 */
	public String getLevel() {
		return level;
	}

	/**
	 *医院类型 *
	 */
	public void setType(String val) {
		this.type = val;
	}

	/**
	 *医院类型 *
	 */
	public String getType() {
		return type;
	}

	/**
	 *领导风采 *
	 */
	public void setLeader(String val) {
		this.leader = val;
	}

	/**
	 *领导风采 *
	 */
	public String getLeader() {
		return leader;
	}

	/**
	 *荣誉称号 *
	 */
	public void setHonorTitle(String val) {
		this.honorTitle = val;
	}

	/**
	 *荣誉称号 *
	 */
	public String getHonorTitle() {
		return honorTitle;
	}

	/**
	 *挂号须知 *
	 */
	public void setRegisterInstruct(String val) {
		this.registerInstruct = val;
	}

	/**
	 *挂号须知 *
	 */
	public String getRegisterInstruct() {
		return registerInstruct;
	}

	/**
	 *最后修改日期 *
	 */
	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String value) {
		this.lastUpdate = value;
	}

	/**
	 * Parses the text and delegates; on invalid JSON the stack trace is printed and no field
	 * changes.
	 */
	public void JSONToHospitals(String aJson) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(aJson);
			JSONToHospitals(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void JSONToHospitals(JSONObject jo) {
		try {
			this.id = jo.getLong(Hospitals.ALIAS_ID);
		} catch (Exception e) {
		}
		try {
			this.name = jo.getString("name");
		} catch (Exception e) {
		}
		try {
			this.tel = jo.getString("tel");
		} catch (Exception e) {
		}
		try {
			this.locationid = jo.getLong("locationid");
		} catch (Exception e) {
		}
		try {
			// getDouble also accepts a numeric string, so "31.2" and 31.2 both load; a value such
			// as 31234567 loads unchanged and sets off the repair below.
			this.latitude = jo.getDouble("latitude");
		} catch (Exception e) {
		}
		// 坐标可能以不带小数点的数字串传来，此时补上小数点
		if (this.latitude > 200 || this.latitude <= 0) {
			try {
				String digits = jo.getString("latitude");
				if (digits != null && digits.length() > 5) {
					int cut = Integer.parseInt(digits.substring(0, 3)) <= 90 ? 3 : 2;
					String degrees = digits.substring(0, cut);
					String decimals = digits.substring(cut);
					this.latitude = Double.parseDouble(degrees + "." + decimals);
				}
			} catch (Exception e) {
			}
		}
		try {
			this.longitude = jo.getDouble("longitude");
		} catch (Exception e) {
		}
		// Same retry as latitude, but the split keeps the degrees within 180 instead of 90.
		if (this.longitude > 200 || this.longitude <= 0) {
			try {
				String digits = jo.getString("longitude");
				if (digits != null && digits.length() > 5) {
					// Example: "118123456" gives 118 ≤ 180, so 118.123456; "1912345" gives 191 >
					// 180, so 19.12345.
					int cut = Integer.parseInt(digits.substring(0, 3)) <= 180 ? 3 : 2;
					String degrees = digits.substring(0, cut);
					String decimals = digits.substring(cut);
					this.longitude = Double.parseDouble(degrees + "." + decimals);
				}
			} catch (Exception e) {
			}
		}
		try {
			this.logo = jo.getString("logo");
		} catch (Exception e) {
		}
		try {
			this.description = jo.getString("description");
		} catch (Exception e) {
		}
		try {
			this.level = jo.getString("level");
		} catch (Exception e) {
		}
		try {
			this.type = jo.getString("type");
		} catch (Exception e) {
		}
		try {
			this.leader = jo.getString("leader");
		} catch (Exception e) {
		}
		try {
			this.honorTitle = jo.getString("honorTitle");
		} catch (Exception e) {
		}
		try {
			this.registerInstruct = jo.getString("registerInstruct");
		} catch (Exception e) {
		}
		try {
			this.lastUpdate = jo.getString("lastUpdate");
		} catch (Exception e) {
		}
	}

	/**
	 * Each put has its own try, so one failing key does not stop the rest. org.json drops a key
	 * whose value is null, so an unset id, locationid or string field is left out. A NaN or
	 * infinite coordinate makes put throw, and that key is skipped.
	 */
	public JSONObject ClassToJSON() {
		JSONObject jo = new JSONObject();
		try {
			jo.put(Hospitals.ALIAS_ID, this.id);
		} catch (Exception e) {
		}
		try {
			jo.put("name", this.name);
		} catch (Exception e) {
		}
		try {
			jo.put("tel", this.tel);
		} catch (Exception e) {
		}
		try {
			jo.put("locationid", this.locationid);
		} catch (Exception e) {
		}
		try {
			// Written after any repair, so a round trip stores the decimal form rather than the
			// raw digit string.
			jo.put("latitude", this.latitude);
		} catch (Exception e) {
		}
		try {
			jo.put("longitude", this.longitude);
		} catch (Exception e) {
		}
		try {
			jo.put("logo", this.logo);
		} catch (Exception e) {
		}
		try {
			jo.put("description", this.description);
		} catch (Exception e) {
		}
		try {
			jo.put("level", this.level);
		} catch (Exception e) {
		}
		try {
			jo.put("type", this.type);
		} catch (Exception e) {
		}
		try {
			jo.put("leader", this.leader);
		} catch (Exception e) {
		}
		try {
			jo.put("honorTitle", this.honorTitle);
		} catch (Exception e) {
		}
		try {
			jo.put("registerInstruct", this.registerInstruct);
		} catch (Exception e) {
		}
		try {
			jo.put("lastUpdate", this.lastUpdate);
		} catch (Exception e) {
		}
		return jo;
	}

}
