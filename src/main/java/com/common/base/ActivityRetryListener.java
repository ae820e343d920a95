package com.common.base;

import android.view.View;

/**
 * 无网络页面的点击：重新加载列表
 */
class ActivityRetryListener implements View.OnClickListener {
	private final BaseAdapterViewActivity<?, ?, ?> activity;

	ActivityRetryListener(BaseAdapterViewActivity<?, ?, ?> activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
