package com.common.base;

import android.view.View;

/**
 * 无网络页面的点击：重新加载列表
 */
class FragmentRetryListener implements View.OnClickListener {
	private final BaseAdapterViewFragment<?, ?, ?> fragment;

	FragmentRetryListener(BaseAdapterViewFragment<?, ?, ?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reload();
	}
}
