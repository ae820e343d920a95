package com.common.util;

/**
 * @ClassName: PageConfig
 * @Description: 分页配置
 */
public class PageConfig {
	/** 每页数量，与服务器每次返回的条数一致 */
	public static final int PAGE_SIZE = 20;
}
