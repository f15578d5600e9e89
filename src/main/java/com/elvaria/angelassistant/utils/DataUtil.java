/*
 * Has two roles. initProvinceDatas parses a JSON asset into static lookup tables (province names,
 * province→cities, city→districts, district→zip code) and sets the current-selection fields. The
 * other methods return a new mutable list of fixed filter strings on each call. The static fields
 * are global state that other code reads and writes. All maps are keyed by name alone, so when a
 * city or district name repeats, the later entry overwrites the earlier one.
 */
package com.elvaria.angelassistant.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选条件等固定数据. 列表中的文字与各页面比较用的文字一致, 不能随意修改.
 */
public class DataUtil {

	/** 省市区数据文件(assets) */
	private static final String PROVINCE_ASSET = "province_data.json";

	/** 所有省 */
	public static String[] mProvinceDatas = new String[0];
	/** 省 - 市 */
	public static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	public static Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 - 邮编 */
	public static Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	/** 当前省的名称 */
	public static String mCurrentProviceName = "";
	/** 当前市的名称 */
	public static String mCurrentCityName = "";
	/** 当前区的名称 */
	public static String mCurrentDistrictName = "";
	/** 当前区的邮编 */
	public static String mCurrentZipCode = "";

	/**
	 * 读取 assets 中的省市区数据, 当前选中项为第一个省的第一个市的第一个区
	 */
	public static void initProvinceDatas(Context context) {
		InputStream is = null;
		try {
			is = context.getAssets().open(PROVINCE_ASSET);
			// The whole asset is collected as bytes before decoding, so a multibyte UTF-8
			// character split across two reads still decodes correctly.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The expected shape is an array of provinces, each {name, city:[{name,
			// district:[{name, zipcode}]}]}. A missing key throws JSONException, which the catch
			// below handles.
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			String[] provinceNames = new String[provinces.length()];
			Map<String, String[]> citis = new HashMap<String, String[]>();
			Map<String, String[]> districts = new HashMap<String, String[]>();
			Map<String, String> zipcodes = new HashMap<String, String>();
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject province = provinces.getJSONObject(i);
				provinceNames[i] = province.getString("name");
				JSONArray cityArray = province.getJSONArray("city");
				String[] cityNames = new String[cityArray.length()];
				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject city = cityArray.getJSONObject(j);
					cityNames[j] = city.getString("name");
					JSONArray districtArray = city.getJSONArray("district");
					String[] districtNames = new String[districtArray.length()];
					for (int k = 0; k < districtArray.length(); k++) {
						JSONObject district = districtArray.getJSONObject(k);
						districtNames[k] = district.getString("name");
						// Keyed by district name only, so of two districts with the same name, the
						// later one wins.
						zipcodes.put(districtNames[k], district.getString("zipcode"));
					}
					districts.put(cityNames[j], districtNames);
				}
				citis.put(provinceNames[i], cityNames);
			}
			// The tables are replaced only after the whole file has parsed, so a parse failure
			// leaves the previous data in place.
			mProvinceDatas = provinceNames;
			mCitisDatasMap = citis;
			mDistrictDatasMap = districts;
			mZipcodeDatasMap = zipcodes;
			if (provinceNames.length > 0) {
				mCurrentProviceName = provinceNames[0];
				// If the first province has no cities, or its first city has no districts, index 0
				// throws here. By then the tables are already replaced and the current names are
				// only partly updated.
				mCurrentCityName = citis.get(mCurrentProviceName)[0];
				mCurrentDistrictName = districts.get(mCurrentCityName)[0];
				mCurrentZipCode = zipcodes.get(mCurrentDistrictName);
			}
		} catch (Exception e) {
			// Any failure during reading or parsing ends up here; nothing is rethrown to the
			// caller.
			LogUtil.e("DataUtil", "initProvinceDatas", e);
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored.
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Copies into an ArrayList, so callers can add or remove entries; each call returns a separate
	 * list.
	 */
	private static List<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	/** 身份类型 */
	public static List<String> getIdentfyList() {
		return list("全部", "住院医", "进修生", "实习生", "本科生", "研究生");
	}

	/** 评价类型 */
	public static List<String> getevluaTypeList() {
		return list("全部", "学评教", "教评学", "第三方评价");
	}

	/** 评价状态 */
	public static List<String> getevluaStateList() {
		return list("全部", "进行中", "已结束");
	}

	/** 请假类型 */
	public static List<String> getLeaveTypeList() {
		return list("事假", "病假", "丧假", "产假", "探亲假", "婚假", "其他");
	}

	/** 月份 01-12 */
	public static List<String> getMonthList() {
		List<String> months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			// Zero-pads to two digits: 1 becomes "01", 10 stays "10".
			months.add(i < 10 ? "0" + i : "" + i);
		}
		return months;
	}

	/** 年份: 今年前后各三年, 第四项(下标 3)为今年 */
	public static List<String> getYearList() {
		// For year Y this yields the seven strings Y-3 through Y+3, in ascending order.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		List<String> years = new ArrayList<String>();
		for (int i = year - 3; i <= year + 3; i++) {
			years.add("" + i);
		}
		return years;
	}

	/** 审核状态 */
	public static List<String> getAppStateList() {
		return list("全部", "已审核", "未审核");
	}

	/** 奖惩类型 */
	public static List<String> getRewardList() {
		return list("全部", "奖励", "惩罚");
	}

	/** 事务类型 */
	public static List<String> getAffairList() {
		return list("集中培训", "零散培训", "考核", "其他");
	}

	/** 大病历/手术审核状态 */
	public static List<String> getLargeCaseType() {
		return list("全部", "通过", "待审核");
	}

	/** 术中职务 */
	public static List<String> getOperationJobList() {
		return list("术者", "一助", "二助");
	}

	/** 专业 */
	public static List<String> getMajorList() {
		return list("内科学", "外科学", "妇产科学", "儿科学", "神经病学", "麻醉学", "急诊医学", "影像医学与核医学");
	}

	/** 职称 */
	public static List<String> getJobList() {
		return list("全部", "住院医师", "主治医师", "副主任医师", "主任医师");
	}

	/** 开题状态(研究生) */
	public static List<String> getOpenSubjectYJSList() {
		return list("全部", "导师审核中", "导师驳回", "教研室审核中", "教研室驳回", "教育处审核中", "教育处驳回", "通过");
	}

	/** 开题状态(教研室主任) */
	public static List<String> getOpenSubjectJYSList() {
		return list("全部", "待审核", "驳回", "通过", "教育处驳回", "教育处通过");
	}

	/** 开题状态(导师) */
	public static List<String> getOpenSubjectDSList() {
		return list("全部", "导师未审核", "导师驳回", "导师通过", "教研室驳回", "教研室通过", "教育处通过");
	}

	/** 开题状态(教育处) */
	public static List<String> getOpenSubjectJYCList() {
		return list("全部", "待审核", "驳回", "通过");
	}

	/** 病种审核状态 */
	public static List<String> getStateList() {
		return list("全部", "待审核", "已通过");
	}

	/** 是否报到 */
	public static List<String> getDepReportList() {
		return list("全部", "已报到", "未报到");
	}

	/** 通知发布状态 */
	public static List<String> getOpenSubjectList() {
		return list("全部", "已发布", "未发布");
	}

	/** 通知类型 */
	public static List<String> getopenSubjectNoticeTypeList() {
		return list("开题通知", "开题报告通知", "中期考核通知", "答辩通知");
	}

	/** 中期考核评级 */
	public static List<String> getMetaphaseGradeList() {
		return list("优", "良", "中", "差");
	}
}
