/*
 * Small working replacement for support-v4's FragmentTabHost, which the served support-v4 r7 jar
 * lacks. It is NOT the support library's class: a TabHost whose tabs each show a fragment in the
 * given container. When the tab changes, or the host is attached to its window, the other tabs'
 * fragments are detached and the current tab's is added (first time) or attached; a tab change
 * then goes on to the app's tab-change listener. Only the members that the app calls are here.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private OnTabChangeListener listener;
	private TabInfo current;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/** 应用的监听在切换fragment之后收到通知 */
	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		listener = l;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		info.fragment = manager.findFragmentByTag(info.tag);
		tabs.add(info);
		addTab(tabSpec);
	}

	/** 挂到窗口时显示当前页签的fragment（第一个页签不一定经过 onTabChanged） */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showTab(getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		showTab(tabId);
		if (listener != null) {
			listener.onTabChanged(tabId);
		}
	}

	private void showTab(String tabId) {
		TabInfo next = null;
		for (TabInfo info : tabs) {
			if (info.tag.equals(tabId)) {
				next = info;
			}
		}
		if (next == null || next == current) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		for (TabInfo info : tabs) {
			if (info != next && info.fragment != null && !info.fragment.isDetached()) {
				ft.detach(info.fragment);
			}
		}
		if (next.fragment == null) {
			next.fragment = Fragment.instantiate(context, next.clss.getName(), next.args);
			ft.add(containerId, next.fragment, next.tag);
		} else {
			ft.attach(next.fragment);
		}
		current = next;
		ft.commit();
	}
}
