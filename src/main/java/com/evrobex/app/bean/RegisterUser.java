package com.evrobex.app.bean;

/**
 * 已注册的联系人（relationv2/getRelation 返回）
 */
public class RegisterUser {

	private String userId;//用户id
	private String mobile;//手机号
	private String blocked;//是否被屏蔽

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}
}
