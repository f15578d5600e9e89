/*
 * Orders rotation departments by begin date. Each "yyyy-MM-dd" begin time is parsed to epoch
 * milliseconds and the two are compared, so the earlier begin sorts first.
 */
package com.elvaria.angelassistant.plugins.rotate;

import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * <p/>
 * 轮转计划比较
 * 
 */

public class RotateComparator implements Comparator<RotaryDept> {

	@Override
	public int compare(RotaryDept frontDept, RotaryDept afterDept) {
		// A null on either side orders as -1.
		if (frontDept == null || afterDept == null)
			return -1;
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long frontOrder = 0L;
		Long afterOrder = 0L;
		Date frontDate = null;
		Date afterDate = null;
		try {
			frontDate = sdf.parse(frontDept.getBeginTime());
			afterDate = sdf.parse(afterDept.getBeginTime());
			// Both orders are set only after both parses succeed, so if either string fails to
			// parse both stay 0 and the pair compares as equal.
			frontOrder = frontDate.getTime();
			afterOrder = afterDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (frontOrder != null && afterOrder != null)
				? frontOrder.compareTo(afterOrder) : -1;
	}

}
