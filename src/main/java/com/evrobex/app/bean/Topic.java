package com.evrobex.app.bean;

import java.io.Serializable;

/**
 * 话题（发现页的横幅），创建提醒时整个对象作为 topicData 传回
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//名称
	private String title;//标题
	private String backgroundImg;//背景图url
	private int topicType;//0 普通，1 天气
	private String clickContent;//点击后预填的提醒内容
	private int clickTimeType;//1 clickRemindTime 为距现在的毫秒数，2 为绝对时间
	private long clickRemindTime;//点击后预填的提醒时间
	private TopicPayload payload;//天气数据

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getClickContent() {
		return clickContent;
	}

	public void setClickContent(String clickContent) {
		this.clickContent = clickContent;
	}

	public int getClickTimeType() {
		return clickTimeType;
	}

	public void setClickTimeType(int clickTimeType) {
		this.clickTimeType = clickTimeType;
	}

	public long getClickRemindTime() {
		return clickRemindTime;
	}

	public void setClickRemindTime(long clickRemindTime) {
		this.clickRemindTime = clickRemindTime;
	}

	public TopicPayload getPayload() {
		return payload;
	}

	public void setPayload(TopicPayload payload) {
		this.payload = payload;
	}

	/**
	 * 天气话题的数据
	 */
	public static class TopicPayload implements Serializable {

		private static final long serialVersionUID = 1L;

		private String city;//城市
		private String weather;//天气
		private String wind;//风向
		private String temperature;//温度
		private String pm25;//PM2.5

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getWeather() {
			return weather;
		}

		public void setWeather(String weather) {
			this.weather = weather;
		}

		public String getWind() {
			return wind;
		}

		public void setWind(String wind) {
			this.wind = wind;
		}

		public String getTemperature() {
			return temperature;
		}

		public void setTemperature(String temperature) {
			this.temperature = temperature;
		}

		public String getPm25() {
			return pm25;
		}

		public void setPm25(String pm25) {
			this.pm25 = pm25;
		}
	}
}
