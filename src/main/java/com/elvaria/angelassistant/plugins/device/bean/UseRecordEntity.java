/*
 * Read-only borrowing record. Borrow and return times are millisecond strings that need parsing to
 * long before formatting.
 */
package com.elvaria.angelassistant.plugins.device.bean;

/**
 * 设备借用记录, 时间为毫秒数
 */
public class UseRecordEntity {
	private String borrower;// 借用人
	private String purpose;// 用途
	private String borrowTime;
	private String returnTime;

	public String getBorrower() {
		return borrower;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getBorrowTime() {
		return borrowTime;
	}

	public String getReturnTime() {
		return returnTime;
	}
}
