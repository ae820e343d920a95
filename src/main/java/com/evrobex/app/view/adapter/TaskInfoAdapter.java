/*
 * Lists TaskInfo items, one lv_whitelist row each, showing the task name after one of two fixed
 * prefixes.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.TaskInfo;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

public class TaskInfoAdapter extends BaseAdapter {
	private Context context;
	private List<TaskInfo> tasks;

	public TaskInfoAdapter(Context context, List<TaskInfo> tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	public List<TaskInfo> getTasks() {
		return this.tasks;
	}

	public void setTasks(List<TaskInfo> tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		// tasks must be non-null; there is no guard.
		return this.tasks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TaskInfo task = (TaskInfo) this.tasks.get(arg0);
		if (arg1 == null) {
			arg1 = View.inflate(this.context, R.layout.lv_whitelist, null);
		}
		TextView tv_appname = (TextView) ViewFinder.findViewCached(arg1,
				R.id.tv_appname);
		// An exact match of the package name against the fixed string picks the first prefix. Any
		// other value, null included, gets the second.
		if ("miui".equals(task.getPackname()))
			tv_appname.setText("已使用" + task.getName());
		else {
			tv_appname.setText("已安装" + task.getName());
		}
		return arg1;
	}
}
