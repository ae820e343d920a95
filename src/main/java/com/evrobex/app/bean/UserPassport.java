package com.evrobex.app.bean;

/**
 * 用户凭证（登录、注册返回的 userPassport）
 */
public class UserPassport {

	private String ticket;//会话票据，请求参数 _t
	private String userSecretKey;//签名密钥

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getUserSecretKey() {
		return userSecretKey;
	}

	public void setUserSecretKey(String userSecretKey) {
		this.userSecretKey = userSecretKey;
	}
}
