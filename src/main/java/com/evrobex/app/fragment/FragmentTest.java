package com.evrobex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.app.R;

/**
 * The constructor takes arguments, which the ValidFragment lint check flags. That check is
 * suppressed here; the number is also kept in the arguments, so the fragment the system recreates
 * through the empty constructor shows it again.
 */
@SuppressLint("ValidFragment")
public class FragmentTest extends Fragment{
	
	private Context context;
	private View rootView;
	private TextView label;
	private int number;

	public FragmentTest() {
	}

	public FragmentTest(Context context, int number) {
		this.context =context;
		this.number = number;
		Bundle args = new Bundle();
		args.putInt("number", number);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			number = getArguments().getInt("number");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused on later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.test, container, false);
			label = (TextView) rootView
					.findViewById(R.id.tv);
			label.setText(String.valueOf(number));
		}
		// A view that still has a parent cannot be added again; the container would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
}
