package com.common.util;

/**
 * @ClassName: ResourceReleaser
 * @Description: 页面销毁时释放资源，目前没有登记任何资源
 */
public class ResourceReleaser {

	public void release() {
	}
}
