package com.evrobex.app.bean;

/**
 * 消息
 */
public class MessageInfo {

	private String msgId;//消息id
	private String payload;//JSON 字符串，如 {"remindId":"..."}
	private String content;//消息内容

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
