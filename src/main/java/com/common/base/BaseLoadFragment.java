package com.common.base;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 通过LoaderManager加载数据的Fragment，加载完成交给onDataLoaded
 * @param <L> 加载的数据类型
 */
public abstract class BaseLoadFragment<L> extends BaseFragment implements LoaderManager.LoaderCallbacks<L> {

	/**
	 * 加载完成
	 * @param loaderId 启动Loader时的id
	 */
	protected abstract void onDataLoaded(int loaderId, L data);

	@Override
	public void onLoadFinished(Loader<L> loader, L data) {
		onDataLoaded(loader.getId(), data);
	}

	@Override
	public void onLoaderReset(Loader<L> loader) {
	}
}
