package com.evrobex.app.bean;

/**
 * 账单
 */
public class BillSheetList {

	private String title;//标题
	private String amount;//点数
	private String createTime;//时间
	private String io;//1 收入，2 支出

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIo() {
		return io;
	}

	public void setIo(String io) {
		this.io = io;
	}
}
