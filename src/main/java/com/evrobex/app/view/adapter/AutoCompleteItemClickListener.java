/*
 * Copies the Suggestion_Info held in a tapped row's tag into the owner's anchorView. Its name
 * becomes the text, the object is kept under a keyed tag, and the drop-down then closes.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.R;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.util.Logger;

class AutoCompleteItemClickListener implements View.OnClickListener {
	final AutoCompleteAdapter owner;

	AutoCompleteItemClickListener(AutoCompleteAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
		Suggestion_Info info = (Suggestion_Info)v.getTag();
		Logger.d("AutoCompleteAdapter"," adapter info:"+JSON.toJSONString(info));
		this.owner.anchorView.setText(info.getName());
		// The cursor goes to the trimmed length, so a name "Tea " of 4 characters puts it at 3,
		// before the trailing space.
		this.owner.anchorView.setSelection(this.owner.anchorView.getText().toString().trim().length());
		this.owner.anchorView.setSelected(true);
		this.owner.anchorView.setTag(R.id.at_smartremindtext, info);
		this.owner.anchorView.dismissDropDown();
	}
}
