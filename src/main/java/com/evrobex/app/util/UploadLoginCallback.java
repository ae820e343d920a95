/*
 * Receives the reply to an upload request, logging the response text under the LoginUtils tag and
 * printing the stack trace of any request error.
 */
package com.evrobex.app.util;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;

class UploadLoginCallback implements ResponseListener {

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();		
	}

	@Override
	public void onResponse(String result) {
		 Logger.info("LoginUtils", " logutils upload clientid:"+result);
	} 	


	
}
