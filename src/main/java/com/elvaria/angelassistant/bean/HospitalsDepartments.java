/*
 * Holds one department of one hospital and converts it to and from org.json objects. Data comes in
 * through JSONToHospitalsDepartments, as text or as a parsed JSONObject. It is kept in fields
 * behind plain getters and setters and goes out through ClassToJSON under the same key names, so
 * ClassToJSON output can be read back in. CopyHospitalsDepartments overwrites every field from
 * another instance. Parse and build errors are swallowed per field rather than thrown, so callers
 * get a partly filled object or JSON instead of an exception.
 */
package com.elvaria.angelassistant.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalsDepartments implements Serializable {
	/**
	 * Fixed version stamp for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	
	/**
	 * Display labels for the table and its fields; they are not JSON keys, which are the plain
	 * field names.
	 */
	public static final String TABLE_ALIAS = "医院科室";
	
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_HOSPITALNAME = "医院名称";
	public static final String ALIAS_DEPARTMENTNAME = "标准科室名称";
	public static final String ALIAS_DEPARTMENT_NAME_LOCAL = "医院科室名称";
	public static final String ALIAS_DEVICE = "科室设备介绍";
	public static final String ALIAS_DESCRIPTION = "科室文字介绍";
	public static final String ALIAS_REGISTER_NUM = "日挂号数量";
	public static final String ALIAS_REGISTER_MONEY = "科室挂号费";
	public static final String ALIAS_LAST_UPDATE = "最后修改日期";
	public static final String FORMAT_LAST_UPDATE = "yyyy-MM-dd HH:mm:ss";
	public static final String ALIAS_HOSPITALID="医院编号";
	public static final String ALIAS_DEPARTMENTID="科室编号";
	public static final String ALIAS_IMGPATHS="科室图片";
	
	private Long id;
	private Long hospitalid;
	private String hospitalName;
	private Long departmentid;
	private String departmentName;
	/**
	 * Public and without accessors, unlike the other fields, but still read, written and copied
	 * under the JSON key hosDepId.
	 */
	public  String hosDepId;
	private String departmentNameLocal;
	private String device;
	private String description;
	private Integer registerNum;
	private Integer registerMoney;
	private String lastUpdate;
	/**
	 * Null until set, read or copied; ClassToJSON and CopyHospitalsDepartments treat null as an
	 * empty list.
	 */
	private ArrayList<String> imgPaths;

	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public HospitalsDepartments() {
	}
	
	public HospitalsDepartments(Long id)
	{
		this.id = id;
	}

	/**
	 * @return the hospitalName
	 */
	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * @param hospitalName the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * @return the departmentName
	 */
	public String getDepartmentName() {
		return departmentName;
	}

	/**
	 * @param departmentName the departmentName to set
	 */
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setId(Long value) {
		this.id = value;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setHospitalid(Long value) {
		this.hospitalid = value;
	}
	
	public Long getHospitalid() {
		return this.hospitalid;
	}
	
	public void setDepartmentid(Long value) {
		this.departmentid = value;
	}
	
	public Long getDepartmentid() {
		return this.departmentid;
	}

	public void setDepartmentNameLocal(String value) {
		this.departmentNameLocal = value;
	}
	
	public String getDepartmentNameLocal() {
		return this.departmentNameLocal;
	}
	
	public void setDevice(String value) {
		this.device = value;
	}
	
	public String getDevice() {
		return this.device;
	}
	
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setRegisterNum(Integer value) {
		this.registerNum = value;
	}
	
	public Integer getRegisterNum() {
		return this.registerNum;
	}
	
	public void setRegisterMoney(Integer value) {
		this.registerMoney = value;
	}
	
	public Integer getRegisterMoney() {
		return this.registerMoney;
	}
		
	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String time) {
		this.lastUpdate = time;
	}
	
	/**
	 * If the text is not valid JSON the stack trace is printed and no field changes.
	 */
	public void JSONToHospitalsDepartments(String aJson) {
		try {
			JSONObject jo = new JSONObject(aJson);
			JSONToHospitalsDepartments(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each key is read in its own try block, so a missing key or an unreadable value skips only
	 * that field and keeps its previous value; nothing but imgPaths is reset first. On a filled
	 * object this merges: reading {"id":5} changes only id. A null jo fails inside every block and
	 * is caught, leaving only imgPaths changed.
	 */
	public void JSONToHospitalsDepartments(JSONObject jo) {
		try {
			id = jo.getLong("id");
		} catch (Exception e) {
		}
		try {
			hospitalid = jo.getLong("hospitalid");
		} catch (Exception e) {
		}
		//得到医院名称
		try {
			hospitalName = jo.getString("hospitalName");
		} catch (Exception e) {
		}
		try {
			departmentid = jo.getLong("departmentid");
		} catch (Exception e) {
		}
		//获得科室名称
		try {
			departmentName = jo.getString("departmentName");
		} catch (Exception e) {
		}
		try {
			hosDepId = jo.getString("hosDepId");
		} catch (Exception e) {
		}
		try {
			departmentNameLocal = jo.getString("departmentNameLocal");
		} catch (Exception e) {
		}
		
		try {
			device = jo.getString("device");
		} catch (Exception e) {
		}
		
		try {
			description = jo.getString("description");
		} catch (Exception e) {
		}
		
		try {
			registerNum = jo.getInt("registerNum");
		} catch (Exception e) {
		}
		
		try {
			registerMoney = jo.getInt("registerMoney");
		} catch (Exception e) {
		}
		
		try {
			lastUpdate = jo.getString("lastUpdate");
		} catch (Exception e) {
		}
		try {
			// The list is replaced before the key is read, so a missing or non-array imgPaths
			// yields an empty list, and an element that fails to read ends the loop with earlier
			// elements kept.
			imgPaths = new ArrayList<String>();
			JSONArray jsarr = jo.getJSONArray("imgPaths");
			for (int i = 0; i < jsarr.length(); i++) {
				String imageUrl = jsarr.getString(i);
				imgPaths.add(imageUrl);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Strings and boxed numbers are shared, while imgPaths gets a new list of the same strings, so
	 * changing one list's contents leaves the other alone; a null source list becomes empty. A
	 * null argument throws NullPointerException before any field changes.
	 */
	public void CopyHospitalsDepartments(HospitalsDepartments aHospitalsDepartments) {
		this.id = aHospitalsDepartments.id;
		this.hospitalid = aHospitalsDepartments.hospitalid;
		this.hospitalName=aHospitalsDepartments.hospitalName;
		this.departmentid = aHospitalsDepartments.departmentid;
		this.departmentName = aHospitalsDepartments.departmentName;
		this.hosDepId=aHospitalsDepartments.hosDepId;
		this.departmentNameLocal = aHospitalsDepartments.departmentNameLocal;
		this.device = aHospitalsDepartments.device;
		this.description = aHospitalsDepartments.description;
		this.registerNum = aHospitalsDepartments.registerNum;
		this.registerMoney = aHospitalsDepartments.registerMoney;
		this.lastUpdate = aHospitalsDepartments.lastUpdate;
		this.imgPaths=new ArrayList<String>();
		if(aHospitalsDepartments.imgPaths!=null)
			for(int i=0;i<aHospitalsDepartments.imgPaths.size();i++) {
				imgPaths.add(aHospitalsDepartments.imgPaths.get(i));
			}
	}
	
	/**
	 * With org.json, putting a null value removes the key, so unset fields are absent rather than
	 * written as null; imgPaths is always present, as an empty array when the list is null.
	 */
	public JSONObject ClassToJSON() {
		JSONObject js = new JSONObject();
		try {
			js.put("id", this.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			js.put("hospitalid", this.hospitalid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			js.put("hospitalName", this.hospitalName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			js.put("departmentid", this.departmentid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//传入科室名称
		try {
			js.put("departmentName", this.departmentName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("hosDepId", hosDepId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			js.put("departmentNameLocal", this.departmentNameLocal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("device", this.device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("description", this.description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("registerNum", this.registerNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("registerMoney", this.registerMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			js.put("lastUpdate", this.lastUpdate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsarr = new JSONArray();
		if (imgPaths != null) {
			for (int i = 0; i < imgPaths.size(); i++) {
				String imageUrl = imgPaths.get(i);
				jsarr.put(imageUrl);
			}
		}
		try {
			js.put("imgPaths", jsarr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
	
	 @Override
	 public String toString(){
		 
		 StringBuilder sb=new  StringBuilder();
		 sb.append("HospitalsDepartments [id=");
		 sb.append(id);
		 sb.append(", hospitalid=");
		 sb.append(hospitalid);
		 sb.append(", hospitalName=");
		 sb.append(hospitalName);
		 sb.append(", departmentid=");
		 sb.append(departmentid);
		 sb.append(", departmentName=");
		 sb.append(departmentName);
		 sb.append(", departmentNameLocal=");
		 sb.append(departmentNameLocal);
		 sb.append(", device=");
		 sb.append(device);
		 sb.append(", description=");
		 sb.append(description);
		 sb.append(", registerNum=");
		 sb.append(registerNum);
		 sb.append(", registerMoney=");
		 sb.append(registerMoney);
		 sb.append(", lastUpdate=");
		 sb.append(lastUpdate);
		 sb.append(", imgPaths=");
		 // Prints through ArrayList.toString, for example [a.jpg, b.jpg], or null.
		 sb.append(imgPaths);
		 sb.append("]");
		return sb.toString(); 
		 
	 }
}
