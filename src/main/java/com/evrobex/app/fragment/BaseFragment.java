/*
 * Gives each fragment an analytics page name: the value of its class's PageTitle annotation, or
 * else its simple class name. The name is reported to the analytics agent as page start on resume
 * and page end on pause, and is resolved in onCreate, which the fragment lifecycle runs before
 * onResume.
 */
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

	/**
	 * Stays null until onCreate has run.
	 */
	private String fragmentName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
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
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(fragmentName);
		com.umeng.analytics.MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(fragmentName);
		com.umeng.analytics.MobclickAgent.onPause(getActivity());
	}

}
