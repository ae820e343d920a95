package com.evrobex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evrobex.app.PageTitle;

/**
 * Base class for all fragments in the app which provide common functionality
 * for fragments of the app.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener
{

	@SuppressWarnings("unused")
	private static final String TAG = "BaseFragment";

	private String fragmentName;

	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		initFragmentName();
	}

	private void initFragmentName()
	{
		PageTitle title = this.getClass().getAnnotation(PageTitle.class);
		if (title == null)
		{
			fragmentName = this.getClass().getSimpleName();
		}
		else
		{
			fragmentName = title.value();
		}
	}

	@Override
	public void I()
	{
		super.I();
		com.umeng.analytics.MobclickAgent.onPageStart(fragmentName);
		com.umeng.analytics.MobclickAgent.onResume(q());
	}

	@Override
	public void J()
	{
		super.J();
		com.umeng.analytics.MobclickAgent.onPageEnd(fragmentName);
		com.umeng.analytics.MobclickAgent.onPause(q());
	}

}
