/*
 * Holds one int count per student category; the int fields start at 0 until set.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

public class StudentTypeEntity {
	/**
	 * 实习生
	 */
	private int sxs;
	/**
	 * 住院医
	 */
	private int zyy;
	/**
	 * 进修生
	 */
	private int jxs;
	/**
	 * 研究生
	 */
	private int yjs;

	public int getSxs() {
		return sxs;
	}

	public void setSxs(int sxs) {
		this.sxs = sxs;
	}

	public int getZyy() {
		return zyy;
	}

	public void setZyy(int zyy) {
		this.zyy = zyy;
	}

	public int getJxs() {
		return jxs;
	}

	public void setJxs(int jxs) {
		this.jxs = jxs;
	}

	public int getYjs() {
		return yjs;
	}

	public void setYjs(int yjs) {
		this.yjs = yjs;
	}

}
